/*
 * Promotes the given work service to a foreground service that shows the given notification,
 * choosing the startForeground overload the running platform supports.
 */
package app.foreground;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class StartForegroundRunnable implements Runnable {

    public final SystemForegroundService service;

    /**
     * The id under which the notification is shown while the service stays in the foreground.
     */
    public final int notificationId;
    public final Notification notification;

    /**
     * Passed only on the API 29 branch of run(); on older releases it has no effect.
     */
    public final int foregroundServiceType;

    public StartForegroundRunnable(SystemForegroundService service, int notificationId, Notification notification, int foregroundServiceType) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
        this.foregroundServiceType = foregroundServiceType;
    }

    @Override
    public final void run() {
        // The service type argument is only available from API 29 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.service.startForeground(this.notificationId, this.notification, this.foregroundServiceType);
        } else {
            this.service.startForeground(this.notificationId, this.notification);
        }
    }
}
