/*
 * A broadcast receiver that starts the daily weather fetch when its alarm fires. It reads one
 * boolean preference and hands all the work to AppGlobals.getMapDataAsync, with the "daily" tag.
 */
package teltara.aajkimausam.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import teltara.aajkimausam.globals.AppGlobals;

/**
 * Receives the daily alarm set by AppGlobals.setAlarm. Unless the daily notification is off, it
 * fetches the first stored location and posts its weather.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppGlobals.getBooleanPreferences(context, "isDailyNotificationOff")) {
            // Runs as an async task, so onReceive returns at once and the network work happens off
            // the main thread.
            new AppGlobals.getMapDataAsync(context, "daily").execute();
        }
    }
}
