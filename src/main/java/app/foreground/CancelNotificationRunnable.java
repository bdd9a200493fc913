/*
 * Removes one posted notification, identified by its id, through the system NotificationManager
 * taken from the given work service.
 */
package app.foreground;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CancelNotificationRunnable implements Runnable {

    public final SystemForegroundService service;

    /**
     * Must equal the id the notification was posted under. An id with no posted notification is
     * ignored.
     */
    public final int notificationId;

    public CancelNotificationRunnable(SystemForegroundService service, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    @Override
    public final void run() {
        ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(this.notificationId);
    }
}
