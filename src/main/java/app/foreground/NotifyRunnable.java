/*
 * Posts or updates one notification through the system NotificationManager taken from the given
 * work service.
 */
package app.foreground;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.impl.foreground.SystemForegroundService;

public final class NotifyRunnable implements Runnable {

    public final SystemForegroundService service;

    /**
     * Posting again with the same id replaces the earlier notification instead of adding a second
     * one.
     */
    public final int notificationId;
    public final Notification notification;

    public NotifyRunnable(SystemForegroundService service, int notificationId, Notification notification) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public final void run() {
        ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(this.notificationId, this.notification);
    }
}
