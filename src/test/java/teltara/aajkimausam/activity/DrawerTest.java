/*
 * Robolectric tests of the main screen's side drawer: listing cities, removing a city or making it
 * the default, and adding a city by place search or by current location. Each test first calls
 * start, which stores the given places in preferences and in AppGlobals.locationArray, builds
 * MainActivity, waits for one pager page per place and opens the drawer. Three readers then
 * compare the screen with the stored data: rowCities reads the drawer rows, pageCities the pager
 * pages and storedCities the preference list, and all three must agree in content and order.
 * Weather data comes from a stub server that is started before each test and stopped after it.
 * Place names resolve through the static PLACES map of ShadowPlaceGeocoder, which setUp empties.
 */
package teltara.aajkimausam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import teltara.aajkimausam.AppHost;
import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.LocationLatLong;
import weatherstub.WeatherStubServer;

/**
 * The fixed 480 by 800 dp screen gives the drawer rows and pager pages a set size, and native
 * graphics mode lets centre read real pixels from drawn drawables.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = DrawerTest.ShadowPlaceGeocoder.class)
public class DrawerTest {

    /** The device's geocoder: finds the addresses a test gives for a place name. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Keyed by the exact query text, so a name not in the map gets an empty result. It is
         * static and outlives a test unless cleared, which setUp does.
         */
        static final Map<String, Address> PLACES = new HashMap<>();

        /**
         * Reports a geocoder as present, so the code under test goes on to call
         * getFromLocationName.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address address = PLACES.get(name);
            // Returns a new mutable list holding the single registered address, or an empty list.
            // maxResults is ignored, so at most one address ever comes back.
            return address == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(address));
        }
    }

    /**
     * Cities fed to start; rows, pages and the stored list must keep their order.
     */
    private static final LocationLatLong DELHI = place("New Delhi", 28.6139, 77.2090);
    private static final LocationLatLong LONDON = place("London", 51.5074, -0.1278);
    private static final LocationLatLong TOKYO = place("Tokyo", 35.6762, 139.6503);

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherStubServer server;
    private MainActivity activity;
    private ViewPager pager;
    private RecyclerView rows;

    @Before
    public void setUp() throws IOException {
        // Each test gets a fresh stub weather server. The geocoder map is cleared so that places
        // registered by an earlier test no longer resolve.
        server = AppHost.startService();
        ShadowPlaceGeocoder.PLACES.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawerListsEachCityWithTemperatureAndIconAndTapOpensItsPage() {
        start(DELHI, LONDON, TOKYO);
        assertEquals(Arrays.asList("New Delhi", "London", "Tokyo"), rowCities());
        // Checks all three rows. The temperature label is the first current condition's metric
        // value rounded, so 27.6 shows as "28°C". The icon is compared by the centre pixel of both
        // drawings, because the two Drawable objects are distinct instances.
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            double celsius = activity.allModelData.get(i).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue();
            assertEquals(Math.round(celsius) + "°C", ((TextView) row.findViewById(R.id.tvCityTemp)).getText().toString());
            int icon = activity.allModelData.get(i).getCurrentConditionModels().get(0).getWeatherIcon();
            assertEquals(centre(ContextCompat.getDrawable(activity, AppGlobals.setWeatherResIconByNo(activity, icon))),
                    centre(((ImageView) row.findViewById(R.id.ivWeatherIcon)).getDrawable()));
        }

        // Tapping the third row must move the pager to index 2 and close the drawer on the END
        // side; the one-second idle lets the page change and the drawer close run.
        rows.getChildAt(2).performClick();
        AppHost.idle(1000);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void optionsRemoveTheChosenCityEverywhereAndSetItAsDefault() {
        start(DELHI, LONDON, TOKYO);
        // Option 0 on row 1 removes London, and the drawer rows, the pages and the stored list
        // must all drop it while keeping the rest in order.
        chooseOption(1, 0);
        assertEquals(Arrays.asList("New Delhi", "Tokyo"), rowCities());
        assertEquals(Arrays.asList("New Delhi", "Tokyo"), pageCities());
        assertEquals(Arrays.asList("New Delhi", "Tokyo"), storedCities());

        // Option 1 now acts on row 1, which after the removal is Tokyo, so the stored default is
        // 1, the row position.
        chooseOption(1, 1);
        assertEquals(1, AppGlobals.getIntPreferences(app, "SetDefault"));
    }

    @Test
    public void theLastCityIsNotRemoved() {
        // With one city, the remove option is refused with a toast, and both the row and the
        // stored entry stay.
        start(DELHI);
        chooseOption(0, 0);
        assertEquals("You need to add new location before remove this item...!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("New Delhi"), rowCities());
        assertEquals(Arrays.asList("New Delhi"), storedCities());
    }

    @Test
    public void aSearchedCityIsLookedUpStoredAndFetched() {
        start(DELHI);
        // As when a widget opens the main screen in a new process, without the splash.
        AppGlobals.locationArray = new ArrayList<>();
        // The stored city comes out as "Mumbai", not the search text, so the name is not copied
        // from the query; the coordinates registered here are what the lookup yields.
        ShadowPlaceGeocoder.PLACES.put("Mumbai Maharashtra India", address(19.0760, 72.8777));
        pickPlace(Activity.RESULT_OK, "Mumbai Maharashtra India");
        assertAdded("Mumbai");
    }

    @Test
    public void aKnownCityIsRefusedAndACancelledSearchAddsNothing() {
        start(DELHI);
        // A cancelled search must leave no loading dialog up.
        pickPlace(Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Latitude 95 lies outside the valid range of -90 to 90. After the lookup fails, nothing
        // is stored and the loading dialog closes; the three-second idle gives the request time to
        // fail.
        ShadowPlaceGeocoder.PLACES.put("Atlantis", address(95.0, 77.23));
        pickPlace(Activity.RESULT_OK, "Atlantis");
        AppHost.idle(3000);
        assertEquals(Arrays.asList("New Delhi"), storedCities());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // These coordinates differ slightly from DELHI's, yet the city is refused as a duplicate,
        // so the check does not rest on exact coordinates.
        ShadowPlaceGeocoder.PLACES.put("Delhi India", address(28.65, 77.23));
        pickPlace(Activity.RESULT_OK, "Delhi India");
        AppHost.idle(3000);
        assertEquals("This city is already selected...!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("New Delhi"), storedCities());
    }

    @Test
    public void theCurrentLocationIsLookedUpStoredAndFetched() {
        // The device position is set before the activity starts, so the GPS tap alone must look up
        // and add Mumbai.
        AppHost.placeDevice(19.0760, 72.8777);
        start(DELHI);
        activity.findViewById(R.id.iv_gps).performClick();
        assertAdded("Mumbai");
    }

    @Test
    public void withoutLocationPermissionTheGpsButtonAsksForItAndGoesOnOnceGranted() {
        start(DELHI);
        activity.findViewById(R.id.iv_gps).performClick();
        AppHost.idle(500);
        // A GPS tap without permission must request ACCESS_FINE_LOCATION and show no loading
        // dialog while it waits.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AppHost.placeDevice(19.0760, 72.8777);
        // Answering the request with every permission granted must resume the lookup and add
        // Mumbai, as the GPS tap would have.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertAdded("Mumbai");
    }

    @Test
    public void withLocationOffTheSettingsOpenAndTheirResultRetries() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, so no location source is on, and the GPS tap must send the user
        // to the system location settings instead.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start(DELHI);
        activity.findViewById(R.id.iv_gps).performClick();
        AppHost.idle(500);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The settings screen is started for result with request code 1000, and nothing is stored
        // while it is open.
        assertEquals(1000, settings.requestCode);
        assertEquals(Arrays.asList("New Delhi"), storedCities());

        AppHost.placeDevice(19.0760, 72.8777);
        // Coming back from settings with the device now placed must retry the lookup and add
        // Mumbai.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertAdded("Mumbai");
    }

    /**
     * Builds the main screen for the given places and opens the drawer; every test calls it first.
     */
    private void start(LocationLatLong... places) {
        // The list is copied twice, so the preference list and locationArray are separate lists
        // and a change to one does not alter the other.
        ArrayList<LocationLatLong> list = new ArrayList<>(Arrays.asList(places));
        AppGlobals.setObjectPreferences(app, "locationlatlong", list);
        // SplashActivity hands the stored list on in AppGlobals.locationArray.
        AppGlobals.locationArray = new ArrayList<>(list);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.viewPager);
        rows = activity.findViewById(R.id.rvNavCity);
        // Waits up to a minute for one page per place. The further four seconds cover the loading
        // dialog, which MainScreenTest shows closing about three seconds after the pages appear,
        // before the menu tap opens the drawer.
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getCount() == places.length, 60000));
        AppHost.idle(4000);
        activity.findViewById(R.id.menu).performClick();
        AppHost.idle(1000);
    }

    /**
     * Taps the add button and checks that it launched the place-search screen. It then hands that
     * request back with the given result code and an EXTRA_PLACE_NAME of name, which is null for a
     * cancel.
     */
    private void pickPlace(int resultCode, String name) {
        activity.findViewById(R.id.iv_add).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlaceAutocomplete.ACTION_SEARCH_PLACE, search.intent.getAction());
        shadowOf(activity).receiveResult(search.intent, resultCode, new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, name));
    }

    /**
     * Waits until the stored list holds two cities, then requires the new city after New Delhi in
     * preferences, pages and rows alike. The pager and the rows are awaited separately because
     * they update after the store.
     */
    private void assertAdded(String city) {
        assertTrue(AppHost.idleUntil(() -> storedCities().size() == 2, 30000));
        assertEquals(Arrays.asList("New Delhi", city), storedCities());
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getCount() == 2 && rows.getChildCount() == 2, 60000));
        AppHost.idle(4000);
        assertEquals(Arrays.asList("New Delhi", city), pageCities());
        assertEquals(Arrays.asList("New Delhi", city), rowCities());
    }

    /**
     * Opens the options popup of the given drawer row and clicks the item at the given index; in
     * these tests item 0 removes the city and item 1 makes it the default. The popup is found as
     * the application's latest popup window, whose content is a ListView.
     */
    private void chooseOption(int row, int item) {
        rows.getChildAt(row).findViewById(R.id.ivNavOptions).performClick();
        AppHost.idle(500);
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(item), item, menu.getAdapter().getItemId(item));
        AppHost.idle(1000);
    }

    /**
     * Reads only the row views attached to the RecyclerView, in child order.
     */
    private List<String> rowCities() {
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            cities.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvCityName)).getText().toString());
        }
        return cities;
    }

    /**
     * Steps the pager to each page without animation and keeps the child whose left edge equals
     * the scroll position, which is the page in view; the pager also holds neighbouring pages as
     * children. Names are trimmed of surrounding whitespace.
     */
    private List<String> pageCities() {
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            AppHost.idle(200);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                if (page.getLeft() == pager.getScrollX()) {
                    cities.add(((TextView) page.findViewById(R.id.tvCityName)).getText().toString().trim());
                }
            }
        }
        return cities;
    }

    /**
     * Reads the list back from preferences, so it shows what was stored rather than what the
     * screen holds.
     */
    private List<String> storedCities() {
        List<String> cities = new ArrayList<>();
        for (LocationLatLong place : AppGlobals.getObjectPreferences(app, "locationlatlong")) {
            cities.add(place.getCity());
        }
        return cities;
    }

    /**
     * Draws the drawable into a 48 by 48 bitmap and returns its centre pixel, a cheap check that
     * two drawables show the same picture.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    /**
     * Only latitude and longitude are set, and the shadow geocoder returns this address as it is.
     */
    private static Address address(double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    private static LocationLatLong place(String city, double latitude, double longitude) {
        LocationLatLong place = new LocationLatLong();
        place.setCity(city);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        return place;
    }
}
