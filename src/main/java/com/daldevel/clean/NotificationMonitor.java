package com.daldevel.clean;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification access of this app: whether it is granted, and the notifications that the app's
 * listener, NotificationCleanService, sees while it is connected.
 */
public class NotificationMonitor {

    private static NotificationMonitor instance;

    private final Context context;
    private NotificationCleanService listener;

    private NotificationMonitor(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    public static synchronized NotificationMonitor getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so the singleton never holds an activity.
            instance = new NotificationMonitor(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * True when this app is among the enabled notification listeners.
     */
    public boolean isPermissionGranted() {
        return NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
    }

    /**
     * Opens the system's notification-listener settings.
     */
    public void requestPermission() {
        // NEW_TASK is needed because the context here is the application, not an activity.
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void setListener(NotificationCleanService listener) {
        this.listener = listener;
    }

    /**
     * The notifications the connected listener sees; none while it is not connected.
     */
    public StatusBarNotification[] getNotifications() {
        // A null from the listener is read as no notifications, like a missing listener.
        StatusBarNotification[] active = listener == null ? null : listener.getActiveNotifications();
        return active == null ? new StatusBarNotification[0] : active;
    }

    public void cancel(StatusBarNotification notification) {
        if (listener != null) {
            // Without a connected listener the cancel is dropped.
            listener.cancelNotification(notification.getKey());
        }
    }
}
