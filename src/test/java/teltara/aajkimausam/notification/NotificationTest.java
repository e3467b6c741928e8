/*
 * Tests the two notification features driven from NotificationSettingActivity: a daily alarm at a
 * chosen time, and an ongoing notification kept up by ForegroundEnablingService. setUp stores New
 * Delhi as the only place and 8:00 as the daily time, starts the stub server, and clears the
 * AppGlobals statics that hold fetched data and the alarm intent, so each test begins with nothing
 * fetched. The alarm checks compare against the next calendar occurrence of the chosen time, and
 * the notification checks read the weather the app fetched into AppGlobals.allModelData1.
 */
package teltara.aajkimausam.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import teltara.aajkimausam.AppHost;
import teltara.aajkimausam.R;
import teltara.aajkimausam.activity.MainActivity;
import teltara.aajkimausam.activity.NotificationSettingActivity;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.CurrentConditionModel;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Application app;
    private WeatherStubServer server;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.allModelData1 = new ArrayList<>();
        AppGlobals.pendingIntent = null;
        server = AppHost.startService();
        LocationLatLong delhi = new LocationLatLong();
        delhi.setLatitude(28.6139);
        delhi.setLongitude(77.2090);
        delhi.setCity("New Delhi");
        // New Delhi is the only stored place, so it is the first city that both notifications must
        // show.
        AppGlobals.setObjectPreferences(app, "locationlatlong", new ArrayList<>(Collections.singletonList(delhi)));
        // The daily time is stored as strings, hour and minute separately.
        AppGlobals.setStringPreferences(app, AppConstants.sHour, "8");
        AppGlobals.setStringPreferences(app, AppConstants.sMinute, "0");
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NotificationSettingActivity open() {
        return Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives the next moment this wall-clock time occurs: today if it is still ahead, otherwise
     * tomorrow. For example, at 09:00, 7:30 falls a day later.
     */
    private static long next(int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_YEAR, 1);
        }
        return at.getTimeInMillis();
    }

    /**
     * Exactly one alarm must be set, repeating every day and firing MyReceiver, so moving the time
     * replaces the old alarm rather than adding another.
     */
    private void assertDailyAlarmAt(int hour, int minute) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(next(hour, minute), alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(MyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Rounds the Celsius reading to a whole number and adds the city, for example 24.6 gives "25°
     * - New Delhi".
     */
    private static String temperatureAndCity(MainHourlyDailyCurrModel data) {
        CurrentConditionModel current = data.getCurrentConditionModels().get(0);
        return Math.round(current.getTemperature().getMetric().getValue()) + "\u00b0 - " + data.getCityName();
    }

    @Test
    public void timePickerAndDailySwitchMoveAndCancelTheAlarm() {
        NotificationSettingActivity activity = open();
        // Daily notifications start switched on when nothing has been stored yet.
        assertTrue(activity.switchDailyNotify.isChecked());
        assertEquals("On", text(activity.getWindow().getDecorView(), R.id.tvNotifyOnOffVal));

        activity.findViewById(R.id.llTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle(200);
        // The chosen 7:30 is shown in 12-hour form and the alarm moves to the next 7:30.
        assertEquals("7:30 am", text(activity.getWindow().getDecorView(), R.id.tvTimeVal));
        assertDailyAlarmAt(7, 30);

        activity.switchDailyNotify.performClick();
        assertEquals("Off", text(activity.getWindow().getDecorView(), R.id.tvNotifyOnOffVal));
        assertTrue(AppGlobals.getBooleanPreferences(app, "isDailyNotificationOff"));
        // Switching off both stores isDailyNotificationOff and cancels the alarm, while switching
        // back on reschedules it at the kept 7:30.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        activity.switchDailyNotify.performClick();
        assertDailyAlarmAt(7, 30);
        activity.switchDailyNotify.performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Opening the activity again must read the stored state: the switch comes up off and the
        // time row is disabled until the switch is turned back on.
        activity = open();
        assertFalse(activity.switchDailyNotify.isChecked());
        assertFalse(activity.findViewById(R.id.llTime).isEnabled());
        activity.switchDailyNotify.performClick();
        assertFalse(AppGlobals.getBooleanPreferences(app, "isDailyNotificationOff"));
        assertDailyAlarmAt(7, 30);
    }

    @Test
    public void ongoingSwitchShowsTheFirstCityInTheStickyNotificationAndOffTakesItDown() {
        NotificationSettingActivity activity = open();
        activity.switchOnGoing.performClick();
        assertTrue(AppGlobals.getBooleanPreferences(app, "isNotifyOnGoingOn"));

        // The app is not exempt from battery optimisation by default here, so turning on the
        // ongoing notification shows a prompt whose OK button opens the battery settings screen.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Find " + app.getString(R.string.app_name) + " " + app.getString(R.string.battery_optimize_msg),
                ((TextView) prompt.findViewById(R.id.msg)).getText().toString());
        prompt.findViewById(R.id.ok_btn).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // The service start can wait for the weather fetch, so this polls up to 20000 for it.
        assertTrue(AppHost.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 20000));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundEnablingService.class.getName(), start.getComponent().getClassName());
        // Starting a service is only recorded here, so the service is built and started by hand
        // with the recorded intent.
        ServiceController<ForegroundEnablingService> service =
                Robolectric.buildService(ForegroundEnablingService.class, start).create().startCommand(0, 1);
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification note = shadowOf(notifications).getNotification(1);
        assertTrue((note.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Inflating the notification's RemoteViews gives a real view whose texts can be read.
        View sticky = note.contentView.apply(app, null);
        MainHourlyDailyCurrModel data = AppGlobals.allModelData1.get(0);
        assertEquals("New Delhi", data.getCityName());
        assertEquals(temperatureAndCity(data), text(sticky, R.id.tvTempCity));
        // The forecast maximum goes through convertFtoC before it is shown, so the daily values
        // are handled as Fahrenheit.
        int max = data.getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue();
        assertTrue(text(sticky, R.id.tvMaxMin).startsWith(AppGlobals.convertFtoC(max) + "\u00b0 / "));
        assertTrue(text(sticky, R.id.tvRain).startsWith("Rain: "));

        activity.switchOnGoing.performClick();
        assertFalse(AppGlobals.getBooleanPreferences(app, "isNotifyOnGoingOn"));
        // Switching off stops the service and removes notification 1.
        assertEquals(ForegroundEnablingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void noBatteryPromptWhenTheAppIsAlreadyExempt() {
        // Marking the app exempt must skip the battery prompt entirely.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        open().switchOnGoing.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dailyAlarmPostsTheFirstCitysWeatherUnlessSwitchedOff() {
        // Firing the alarm directly triggers its receiver without waiting for 8:00.
        AppGlobals.setAlarm(app, 8, 0);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertTrue(AppHost.idleUntil(() -> shadowOf(notifications).getNotification(2) != null, 20000));
        Notification note = shadowOf(notifications).getNotification(2);
        MainHourlyDailyCurrModel data = AppGlobals.allModelData1.get(0);
        CurrentConditionModel current = data.getCurrentConditionModels().get(0);
        assertEquals("New Delhi", data.getCityName());
        // The title is the rounded temperature and city followed by two spaces and the weather
        // text, and the small icon comes from the same icon-number mapping the screens use.
        assertEquals(temperatureAndCity(data) + "  " + current.getWeatherText(), shadowOf(note).getContentTitle().toString());
        assertEquals(AppGlobals.setWeatherResIconByNo(app, current.getWeatherIcon()), note.getSmallIcon().getResId());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());

        notifications.cancel(2);
        // The fetched data is cleared, so an empty list after the second alarm shows that no new
        // fetch ran while the switch was off.
        AppGlobals.allModelData1 = new ArrayList<>();
        AppGlobals.setBooleanPreferences(app, "isDailyNotificationOff", true);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppHost.idle(3000);
        assertTrue(AppGlobals.allModelData1.isEmpty());
        assertNull(shadowOf(notifications).getNotification(2));
    }
}
