/*
 * Robolectric tests of the main weather screen: one page per stored place in the chosen units, the
 * loading dialog, errors and retries, a lost network, the sticky notification and the back button.
 * store writes place triples to preferences before an activity is built, and load waits until the
 * pager has the expected number of pages. pages then reads each built page's temperature, pressure
 * and wind text for the assertions. Before each test, static AppGlobals state is reset, the units
 * are set to kph and inHg, and a stub weather server is started; the server is stopped after the
 * test.
 */
package teltara.aajkimausam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import teltara.aajkimausam.AppHost;
import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.notification.ForegroundEnablingService;
import teltara.aajkimausam.splashappdevelopers.Activitiess.Splash_Activity_2;
import teltara.aajkimausam.utils.CustomDialogClass;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherStubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        // locationArray and notificationManager are static, so they are reset to keep one test's
        // places or notification manager from reaching the next.
        AppGlobals.locationArray = new ArrayList<>();
        AppGlobals.notificationManager = null;
        server = AppHost.startService();
        // The page checks below expect these units: " inHg" for pressure and " kph" for wind.
        AppGlobals.setStringPreferences(app, AppConstants.SPEED_MEASURE_KEY, "kph");
        AppGlobals.setStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY, "inHg");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes places as flat triples of latitude, longitude and city. A count that is not a multiple
     * of three throws, and each number must be a Double literal such as 95.0, because an int would
     * fail the cast.
     */
    private void store(Object... places) {
        ArrayList<LocationLatLong> list = new ArrayList<>();
        for (int i = 0; i < places.length; i += 3) {
            LocationLatLong place = new LocationLatLong();
            place.setLatitude((Double) places[i]);
            place.setLongitude((Double) places[i + 1]);
            place.setCity((String) places[i + 2]);
            list.add(place);
        }
        AppGlobals.setObjectPreferences(app, "locationlatlong", list);
    }

    /**
     * Builds the screen and waits up to a minute until the pager has the given number of pages; it
     * does not wait for the loading dialog to close.
     */
    private MainActivity load(int pages) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getCount() == pages, 60000));
        return activity;
    }

    /** City name to the texts of temperature, pressure and wind of each page built. */
    private static TreeMap<String, List<String>> pages(MainActivity activity) {
        // A TreeMap sorts by city name, so the key list is alphabetical whatever the page order,
        // for example "[London, New Delhi]". Only pages the pager has built as children are read.
        TreeMap<String, List<String>> pages = new TreeMap<>();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            List<String> values = new ArrayList<>();
            for (int id : new int[]{R.id.tvTemp, R.id.tvPressureVal, R.id.tvWindSpeed}) {
                values.add(((TextView) page.findViewById(id)).getText().toString());
            }
            pages.put(((TextView) page.findViewById(R.id.tvCityName)).getText().toString().trim(), values);
        }
        return pages;
    }

    /** Draws the screen for a second of frames, so that the drawer's slide runs its course. */
    private static void frames(MainActivity activity) {
        // Each of the ten steps advances the clock by 100 ms and draws the whole window into a 480
        // by 800 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            AppHost.idle(100);
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachStoredPlaceGetsItsOwnPageInTheChosenUnits() throws Exception {
        store(28.6139, 77.2090, "New Delhi", 51.5074, -0.1278, "London");
        MainActivity activity = load(2);
        // The 3.5 seconds outlast the loading dialog, which closes about 3.2 seconds after the
        // pages appear.
        AppHost.idle(3500);
        TreeMap<String, List<String>> pages = pages(activity);
        assertEquals("[London, New Delhi]", pages.keySet().toString());
        String celsius = pages.get("London").get(0);
        // A temperature is an optional minus sign and digits followed by °C, for example "-3°C" or
        // "14°C".
        assertTrue(celsius, celsius.matches("-?\\d+°C"));
        assertTrue(pages.get("London").get(1).matches("\\d+ inHg"));
        assertTrue(pages.get("New Delhi").get(2).matches("\\d+ kph"));
        // The first model's image URL must point under the stub server's /images/ path, taken from
        // the serviceUrl preference. The served picture's corner pixel must match the centre pixel
        // of the image shown on the first built page.
        String picture = activity.allModelData.get(0).getImage();
        assertTrue(picture, picture.startsWith(AppGlobals.getStringPreferences(app, "serviceUrl") + "/images/"));
        Bitmap served = BitmapFactory.decodeStream(new URL(picture).openStream());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(0).findViewById(R.id.ivLargeImage)).getDrawable()).getBitmap();
        assertEquals(served.getPixel(0, 0), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Switching on the Fahrenheit preference must redraw the page within half a second. The
        // check allows 2 degrees because both values are rounded: 14.4°C shows as "14°C" and its
        // 57.92°F shows as "58°F", while 14 × 1.8 + 32 gives 57.2.
        AppGlobals.setBooleanPreferences(app, "isFerenhit", true);
        AppHost.idle(500);
        String fahrenheit = pages(activity).get("London").get(0);
        assertTrue(fahrenheit, fahrenheit.matches("-?\\d+°F"));
        int c = Integer.parseInt(celsius.replace("°C", ""));
        assertEquals(c * 1.8 + 32, Integer.parseInt(fahrenheit.replace("°F", "")), 2);
    }

    @Test
    public void loadingDialogShowsWhileFetchingAndGoesAfter() {
        store(28.6139, 77.2090, "New Delhi");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loading dialog is up as soon as setup returns. It must be a CustomDialogClass with a
        // transparent window background and its indicator visible.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass);
        assertTrue(dialog.isShowing());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.avi).getVisibility());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getCount() == 1, 60000));
        // The dialog stays up after the page appears and must close within a further 3.2 seconds.
        assertTrue(dialog.isShowing());
        AppHost.idle(3200);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rejectedLookupShowsTheErrorAndTheRetryLoadsOnceTheServerAnswers() {
        // Threads alive before the activity are recorded, so that only the timers the activity
        // starts are counted at the end.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        // Latitude 95 is out of range, so the stub server rejects the lookup, and error text
        // starting "Server error 400" must appear somewhere under the coordinator layout.
        store(95.0, 77.2090, "Nowhere");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View coordinator = activity.findViewById(R.id.layout_coordinator);
        assertTrue(AppHost.idleUntil(() -> AppHost.texts(coordinator).stream()
                .anyMatch(text -> text.startsWith("Server error 400")), 30000));
        // The stored place is replaced while the screen keeps retrying, which lets a later retry
        // succeed; the page that appears must be Tokyo's alone.
        store(35.6762, 139.6503, "Tokyo");
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getCount() == 1, 60000));
        AppHost.idle(3500);
        assertEquals("[Tokyo]", pages(activity).keySet().toString());
        // Each retry made a new refresh timer: only the last one may still be running.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !threads.contains(t)).count());
    }

    @Test
    public void networkLostBeforeARefreshShowsTheNoticeAndThePanel() {
        // A 2000 ms update period makes a refresh come soon after the first load.
        AppGlobals.setIntPreferences(app, AppConstants.FREQ_UPDATE_PERIOD, 2000);
        store(28.6139, 77.2090, "New Delhi");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getCount() == 1, 60000));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next refresh must show the no-internet panel and a toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        View panel = controller.get().findViewById(R.id.no_internet);
        assertTrue(AppHost.idleUntil(() -> panel.getVisibility() == View.VISIBLE, 60000));
        assertEquals("Network issue, please check connection...!", ShadowToast.getTextOfLatestToast());
        // Takes the activity through to destroyed before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void offlineShowsThePanelAndTryAgainReopensTheSplash() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When the screen starts offline, the panel is already visible once setup returns, with no
        // waiting.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet).getVisibility());
        // Try again must start SplashActivity and finish this screen.
        activity.findViewById(R.id.tryagian).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Back once the network is back, on the screen that started offline, only closes it.
        shadowOf(manager).setActiveNetworkInfo(online);
        activity.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refreshHandsTheStickyNotificationToItsService() {
        // With the ongoing-notification preference on and a NotificationManager set, the first
        // refresh must start ForegroundEnablingService with the notification in the "note" extra.
        AppGlobals.setBooleanPreferences(app, "isNotifyOnGoingOn", true);
        AppGlobals.notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        store(-33.8688, 151.2093, "Sydney");
        MainActivity activity = load(1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundEnablingService.class.getName(), started.getComponent().getClassName());
        Notification note = started.getParcelableExtra("note");
        // The notification's remote view is inflated into a throwaway FrameLayout so its text can
        // be read, for example "24° - Sydney".
        View sticky = note.contentView.apply(app, new FrameLayout(app));
        String tempCity = ((TextView) sticky.findViewById(R.id.tvTempCity)).getText().toString();
        assertTrue(tempCity, tempCity.matches("-?\\d+° - Sydney"));

        // With no NotificationManager, a direct call to getOnGoingNotify must start no service.
        AppGlobals.notificationManager = null;
        activity.getOnGoingNotify();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backClosesTheDrawerThenTheSharePreviewThenOpensTheExitScreen() {
        store(55.7558, 37.6173, "Moscow");
        MainActivity activity = load(1);
        AppHost.idle(3500);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The menu button opens the drawer from the END side, and frames draws it through its
        // slide before the check. The first back closes it and starts no activity.
        activity.findViewById(R.id.menu).performClick();
        frames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        activity.onBackPressed();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The share button shows the llShare preview. Started activities are cleared so that the
        // check after back sees only what back itself starts, and back must hide the preview.
        activity.findViewById(R.id.ivShare1).performClick();
        View preview = activity.findViewById(R.id.llShare);
        assertEquals(View.VISIBLE, preview.getVisibility());
        shadowOf(app).clearNextStartedActivities();
        activity.onBackPressed();
        assertEquals(View.GONE, preview.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the drawer and the preview both closed, back opens Splash_Activity_2.
        activity.onBackPressed();
        assertEquals(Splash_Activity_2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
