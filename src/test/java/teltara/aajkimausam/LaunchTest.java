/*
 * Robolectric tests of the launch path. setUp pauses frames, clears the in-memory places, starts
 * the stub server and places the device in Mumbai. Each test then starts SplashActivity from the
 * launcher intent and checks, through the shadows of the application, the activity, the alarms and
 * the location service, what the splash asks for, stores and schedules. opensMainAfterTwoSeconds
 * is the shared check that MainActivity opens only after the splash delay.
 */
package teltara.aajkimausam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import teltara.aajkimausam.activity.SplashActivity;
import teltara.aajkimausam.aview.SecondActivity;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.notification.MyReceiver;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherStubServer server;

    @Before
    public void setUp() throws Exception {
        // Frames come only as the test lets time pass, so the loading indicator's endless
        // animation does not run the clock on by itself.
        ShadowChoreographer.setPaused(true);
        // AppGlobals.locationArray is static, so a list left from an earlier test would leak into
        // this one.
        AppGlobals.locationArray = new ArrayList<>();
        server = AppHost.startService();
        // Mumbai's coordinates; the first-run test expects exactly these numbers to be stored with
        // the city.
        AppHost.placeDevice(19.0760, 72.8777);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SplashActivity launch() {
        // Resolving through the package manager also checks that the manifest makes SplashActivity
        // the launcher entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Nothing opens before the 2 s of the splash, MainActivity opens then and the splash ends. */
    private void opensMainAfterTwoSeconds(SplashActivity splash) {
        // 1800 ms of idling is 18 looper steps with nothing started. The next 300 ms brings the
        // total to 2100 ms, just past the 2 s delay.
        AppHost.idle(1800);
        assertNull(shadowOf(app).peekNextStartedActivity());
        AppHost.idle(300);
        assertEquals(teltara.aajkimausam.activity.MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunAsksForLocationStoresTheCityAndDefaultsThenOpensMain() {
        // With location denied, the splash has to ask for the permissions itself.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = launch();
        assertTrue(AppHost.idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 5000));
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Clears earlier starts, so the later check sees only MainActivity.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Four results of 0 (PERMISSION_GRANTED), one for each permission the splash asked for.
        splash.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0, 0, 0, 0});
        assertEquals("kph", AppGlobals.getStringPreferences(app, AppConstants.SPEED_MEASURE_KEY));
        assertEquals("mBar", AppGlobals.getStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The first run also sets a daily repeating alarm aimed at MyReceiver.
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(MyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Hour and minute are joined without padding, so 08:00 reads "8:0".
        assertEquals("8:0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));

        opensMainAfterTwoSeconds(splash);
        // The place lookup goes through the stub server on a background thread, so this allows up
        // to 30 s.
        assertTrue(AppHost.idleUntil(() -> AppGlobals.getObjectPreferences(app, "locationlatlong").size() == 1, 30000));
        LocationLatLong stored = AppGlobals.getObjectPreferences(app, "locationlatlong").get(0);
        // Double.toString drops the trailing zero, so the latitude set as 19.0760 prints as
        // 19.076.
        assertEquals("Mumbai 19.076 72.8777", stored.getCity() + " " + stored.getLatitude() + " " + stored.getLongitude());
    }

    /** Denied, declined, offline or with the lookup service down, the splash still opens MainActivity once. */
    @Test
    public void splashGoesOnToMainOnceWhenNoPlaceIsFound() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS off and no passive position: the splash has nothing to use and sends the user to the
        // location settings.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        SplashActivity declined = launch();
        assertTrue(AppHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, prompt.getAction());
        // Returning from the settings with RESULT_CANCELED acts as the user declining to switch
        // location on.
        shadowOf(declined).receiveResult(prompt, Activity.RESULT_CANCELED, null);
        opensMainAfterTwoSeconds(declined);

        // With the server stopped, the place lookup fails while the location itself is available
        // again.
        server.stop();
        AppHost.placeDevice(19.0760, 72.8777);
        SplashActivity splash = launch();
        opensMainAfterTwoSeconds(splash);
        // A further 3 s with nothing started shows that MainActivity opened only once.
        AppHost.idle(3000);
        assertNull(shadowOf(app).peekNextStartedActivity());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity denied = launch();
        assertTrue(AppHost.idleUntil(() -> shadowOf(denied).getLastRequestedPermission() != null, 5000));
        shadowOf(app).clearNextStartedActivities();
        // -1 is PERMISSION_DENIED for each of the four requested permissions.
        denied.onRequestPermissionsResult(100, shadowOf(denied).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1, -1, -1});
        opensMainAfterTwoSeconds(denied);

        // The permissions are still denied from the step before, so this splash asks again.
        SplashActivity offline = launch();
        assertTrue(AppHost.idleUntil(() -> shadowOf(offline).getLastRequestedPermission() != null, 5000));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes away after the request and before the answer, so the lookup meets no
        // active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        offline.onRequestPermissionsResult(100, shadowOf(offline).getLastRequestedPermission().requestedPermissions, new int[]{0, 0, 0, 0});
        opensMainAfterTwoSeconds(offline);
    }

    @Test
    public void laterRunKeepsTheStoredPlacesAndSettings() {
        // With "isFirstTime" true the splash takes the later-run path: the stored unit, places and
        // alarms are left as they are.
        AppGlobals.setBooleanPreferences(app, "isFirstTime", true);
        AppGlobals.setStringPreferences(app, AppConstants.SPEED_MEASURE_KEY, "mph");
        LocationLatLong london = new LocationLatLong();
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        london.setCity("London");
        ArrayList<LocationLatLong> places = new ArrayList<>(Arrays.asList(london));
        AppGlobals.setObjectPreferences(app, "locationlatlong", places);
        SplashActivity splash = launch();
        opensMainAfterTwoSeconds(splash);
        assertEquals("London", AppGlobals.locationArray.get(0).getCity());
        assertEquals(1, AppGlobals.getObjectPreferences(app, "locationlatlong").size());
        assertEquals("mph", AppGlobals.getStringPreferences(app, AppConstants.SPEED_MEASURE_KEY));
        // A later run sets no daily alarm.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void offlineLaunchOpensMainAfterTwoSeconds() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network info is present but DISCONNECTED, which counts as offline.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashActivity splash = launch();
        opensMainAfterTwoSeconds(splash);
        // Offline, the splash never asks for location.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // The hour setting is still written as "8" even when no location step runs.
        assertEquals("8", AppGlobals.getStringPreferences(app, AppConstants.sHour));
    }

    @Test
    public void helperOpensTheSecondScreenAndTheRootScreenShowsItsLayout() {
        // HelperActivity starts SecondActivity straight from setup and finishes.
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
        assertEquals(SecondActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(helper.isFinishing());

        // This is teltara.aajkimausam.MainActivity, a different class from activity.MainActivity
        // that the splash opens.
        MainActivity root = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Its content holds one visible text, the app name.
        assertEquals(Arrays.asList(app.getString(R.string.app_name)),
                AppHost.texts(root.findViewById(android.R.id.content)));
    }
}
