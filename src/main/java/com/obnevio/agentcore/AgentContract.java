package com.obnevio.agentcore;

/**
 * The columns of the messenger provider's cursors.
 */
public interface AgentContract {

    /**
     * Index 0 is action, 1 message and 2 receiver in every row.
     */
    String[] COLUMNS = {"action", "message", "receiver"};
}
