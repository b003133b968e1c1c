package com.daldevel.clean;

import android.service.notification.NotificationListenerService;

/**
 * The listener behind the notification access that NotificationMonitor asks for; it hands itself
 * to the monitor while it is connected.
 */
public class NotificationCleanService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        // From here on the monitor can read and cancel notifications.
        NotificationMonitor.getInstance(this).setListener(this);
    }

    @Override
    public void onListenerDisconnected() {
        // Cleared so the monitor stops using a listener that the system has disconnected.
        NotificationMonitor.getInstance(this).setListener(null);
    }
}
