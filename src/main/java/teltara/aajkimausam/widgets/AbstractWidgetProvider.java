/*
 * scheduleNextUpdate looks up every widget id of the concrete subclass and builds an update
 * broadcast addressed to that same subclass. It then sets a one-shot wall-clock alarm that
 * delivers the broadcast.
 */
package teltara.aajkimausam.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Base of the home-screen widgets. Each update schedules the next one at the start of the next
 * minute, so the time the widgets show stays current. The alarm does not wake the device.
 */
public abstract class AbstractWidgetProvider extends AppWidgetProvider {

    protected void scheduleNextUpdate(Context context) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass()));
        Intent intent = new Intent(context, getClass());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent per subclass and
        // refreshes its id list. Setting an alarm again with that intent replaces the earlier
        // alarm, so repeated calls leave only one alarm pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Example: called at 10:41:37.250, adding a minute gives 10:42:37.250, and zeroing the
        // seconds and milliseconds gives 10:42:00.000.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 1);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is one-shot, so the updates continue only as long as each update calls this
        // method again.
        alarmManager.set(AlarmManager.RTC, next.getTimeInMillis(), pendingIntent);
    }
}
