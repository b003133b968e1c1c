/*
 * Holds two constants, CLIENT and SERVER, and no other members or state.
 */
package com.obnevio.agentcore;

public enum ReceiverRole {

    CLIENT, SERVER

}
