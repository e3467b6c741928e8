/*
 * A minimal started service whose only job is to hold a notification in the foreground. The caller
 * puts a built Notification in the "note" extra and starts the service. Destroying the service
 * removes the notification again.
 */
package teltara.aajkimausam.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the notification passed in the "note" extra as a foreground notification with id 1. A
 * new start replaces it; stopService takes it down.
 */
public class ForegroundEnablingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification note = intent.getParcelableExtra("note");
        // The fixed id 1 is why a later start updates the same notification instead of adding a
        // second one.
        startForeground(1, note);
        // START_NOT_STICKY means that if the system kills the service, it is not restarted, so the
        // notification is not brought back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // true removes the notification as well as leaving the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }
}
