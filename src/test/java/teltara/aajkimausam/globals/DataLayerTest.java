/*
 * Tests the data layer behind the screens: preferences kept in one shared file, the Fahrenheit to
 * Celsius conversion, the icon and image lookups, WebServiceOperations error handling, the full
 * fetch that fills MainHourlyDailyCurrModel, and two adapters. Network tests start the stub server
 * themselves and tearDown stops it only when one was started. Several static fields in AppGlobals
 * and Day7Adapter outlive a single test, so setUp resets the one that a later assertion depends
 * on.
 */
package teltara.aajkimausam.globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import teltara.aajkimausam.AppHost;
import teltara.aajkimausam.R;
import teltara.aajkimausam.adapter.Day7Adapter;
import teltara.aajkimausam.adapter.Hour24Adapter;
import teltara.aajkimausam.model.CurrentConditionModel;
import teltara.aajkimausam.model.DailyForecast;
import teltara.aajkimausam.model.Hour24Model;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;
import teltara.aajkimausam.model.WeatherDailymodel;
import teltara.aajkimausam.model.WeatherHourlyModel;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Requests are built against this host and answered by the stub server while it runs;
     * getImageUrlByWeather results are also expected to start with it.
     */
    private static final String HOST = "https://api.accuweather.com";

    private final Application app = RuntimeEnvironment.getApplication();
    private WeatherStubServer server;

    @Before
    public void setUp() {
        // Day7Adapter.currentConditionModel is static, so clearing it here stops a value left by
        // an earlier test from satisfying the assertSame check.
        Day7Adapter.currentConditionModel = null;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void preferencesShareOneFileAndGiveUsableDefaults() {
        // The file is opened by name and read directly, so the test proves the AppGlobals setters
        // write into this one preferences file.
        SharedPreferences file = app.getSharedPreferences("DailyWeatherPreferences", Context.MODE_PRIVATE);
        final List<String> changed = new ArrayList<>();
        file.registerOnSharedPreferenceChangeListener((prefs, key) -> changed.add(key));

        // With nothing stored yet, the list comes back empty rather than null, and the update
        // period defaults to 30*60*1000 = 1800000.
        assertTrue(AppGlobals.getObjectPreferences(app, "locationlatlong").isEmpty());
        assertEquals(30 * 60 * 1000, AppGlobals.getIntPreferences(app, AppConstants.FREQ_UPDATE_PERIOD));

        AppGlobals.setStringPreferences(app, AppConstants.SPEED_MEASURE_KEY, "mph");
        AppGlobals.setBooleanPreferences(app, "isFerenhit", true);
        AppGlobals.setIntPreferences(app, AppConstants.FREQ_UPDATE_PERIOD, 60 * 60 * 1000);
        ArrayList<LocationLatLong> places = new ArrayList<>(Arrays.asList(place(28.61, 77.2, "New Delhi"), place(19.07, 72.87, "Mumbai")));
        AppGlobals.setObjectPreferences(app, "locationlatlong", places);
        // Change listeners can be notified through the main looper, so the looper is drained
        // before the order of changed keys is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // One callback per setter, in call order, so each setter makes exactly one change.
        assertEquals(Arrays.asList(AppConstants.SPEED_MEASURE_KEY, "isFerenhit", AppConstants.FREQ_UPDATE_PERIOD, "locationlatlong"), changed);
        assertEquals("mph", file.getString(AppConstants.SPEED_MEASURE_KEY, null));
        assertTrue(AppGlobals.getBooleanPreferences(app, "isFerenhit"));
        assertEquals(60 * 60 * 1000, AppGlobals.getIntPreferences(app, AppConstants.FREQ_UPDATE_PERIOD));
        ArrayList<LocationLatLong> stored = AppGlobals.getObjectPreferences(app, "locationlatlong");
        assertEquals(2, stored.size());
        assertEquals("Mumbai", stored.get(1).getCity());
        // The list survives a store-and-load round trip in order, with its double values exact.
        assertEquals(72.87, stored.get(1).getLongitude(), 0);
    }

    @Test
    public void convertFtoCRoundsToWholeDegrees() {
        // Rounds to the nearest whole degree: 75 F gives (75-32)*5/9 = 23.89, shown as 24; 33 F
        // gives 0.56, shown as 1; 0 F gives -17.78, shown as -18.
        assertEquals("24", AppGlobals.convertFtoC(75));
        assertEquals("0", AppGlobals.convertFtoC(32));
        assertEquals("1", AppGlobals.convertFtoC(33));
        assertEquals("-18", AppGlobals.convertFtoC(0));
        assertEquals("100", AppGlobals.convertFtoC(212));
    }

    @Test
    public void iconsAndImageSetsTellKindsOfWeatherApart() {
        // Icon numbers 1 and 2 share one drawable, while the eleven numbers below must each map to
        // a different one.
        assertEquals(AppGlobals.setWeatherResIconByNo(app, 1), AppGlobals.setWeatherResIconByNo(app, 2));
        Set<Integer> kinds = new HashSet<>();
        for (int icon : new int[]{1, 3, 7, 11, 12, 15, 18, 22, 24, 33, 38}) {
            kinds.add(AppGlobals.setWeatherResIconByNo(app, icon));
        }
        assertEquals(11, kinds.size());
        // Loading each drawable throws if any number from 1 to 44 maps to a resource id that does
        // not exist.
        for (int icon = 1; icon <= 44; icon++) {
            app.getResources().getDrawable(AppGlobals.setWeatherResIconByNo(app, icon), null);
        }

        // Phrases are matched by weather kind, and a phrase with both cloud and t-storm words must
        // map to thunder, not cloudy.
        assertEquals(HOST + "/images/thunder.json", AppGlobals.getImageUrlByWeather("Mostly cloudy w/ t-storms"));
        assertEquals(HOST + "/images/snow.json", AppGlobals.getImageUrlByWeather("Snow"));
        assertEquals(HOST + "/images/rain.json", AppGlobals.getImageUrlByWeather("Showers"));
        assertEquals(HOST + "/images/fog.json", AppGlobals.getImageUrlByWeather("Fog"));
        assertEquals(HOST + "/images/cloudy.json", AppGlobals.getImageUrlByWeather("Mostly cloudy"));
        assertEquals(HOST + "/images/clear.json", AppGlobals.getImageUrlByWeather("Sunny"));
    }

    @Test
    public void serviceErrorsGiveEmptyBodyAndMessageOnMainThread() throws Exception {
        server = AppHost.startService();
        final List<String> messages = new ArrayList<>();
        final WebServiceOperations wsr = new WebServiceOperations(app);
        // The listener also checks that every error message is delivered on the main thread.
        wsr.setOnEventListener(message -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            messages.add(message);
        });
        final List<String> bodies = new ArrayList<>();
        // Requests run on a separate thread, the way callers run them off the main thread.
        Thread worker = new Thread(() -> {
            bodies.add(wsr.getGETResponse(HOST + "/currentconditions/v1/2800.json"));
            // The first URL has no apikey and must give 401, this one an unknown location key and
            // 404, and the next a non-numeric geoposition query and 400.
            bodies.add(wsr.getGETResponse(HOST + "/currentconditions/v1/9999.json?apikey=K"));
            bodies.add(wsr.getGETResponse(HOST + "/locations/v1/cities/geoposition/search.json?q=north&apikey=K"));
        });
        worker.start();
        worker.join();
        // Every failed request returns an empty string, and no message has arrived yet because
        // messages are posted to the main looper.
        assertEquals(Arrays.asList("", "", ""), bodies);
        assertTrue(messages.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("401"));
        assertTrue(messages.get(1), messages.get(1).contains("404"));
        assertTrue(messages.get(2), messages.get(2).contains("400"));
        // A failing request on an instance with no listener set still returns an empty string
        // instead of throwing.
        assertEquals("", new WebServiceOperations(app).getGETResponse(HOST + "/nothing.json"));
    }

    @Test
    public void fetchForAPlaceFillsTheModels() throws Exception {
        server = AppHost.startService();
        // The geoposition lookup for these coordinates must give location key 2800, the same key
        // used for current conditions above.
        String lookup = new WebServiceOperations(app).getGETResponse(HOST + "/locations/v1/cities/geoposition/search.json?q=28.61,77.2&apikey=K");
        assertEquals("2800", new JSONObject(lookup).getString("Key"));
        AppGlobals.setObjectPreferences(app, "locationlatlong", new ArrayList<>(Arrays.asList(place(28.61, 77.2, "New Delhi"))));

        // Calling doInBackground directly runs the whole fetch on the test thread and returns its
        // result, with no AsyncTask scheduling involved.
        MainHourlyDailyCurrModel data = new AppGlobals.getMapDataAsync(app, "").doInBackground();

        assertEquals("New Delhi", data.getCityName());
        assertEquals("Asia/Kolkata", data.getTimwZoneName());
        ArrayList<WeatherHourlyModel> hours = data.getWeatherHourlyModels();
        // 72 hourly entries one hour apart: the last epoch minus the first must be exactly 71*3600
        // seconds, so there are no gaps or duplicates.
        assertEquals(72, hours.size());
        assertTrue(hours.get(0).getTemperature().getValue() > -60);
        assertTrue(hours.get(71).getEpochDateTime() - hours.get(0).getEpochDateTime() == 71 * 3600);
        WeatherDailymodel daily = data.getWeatherDailymodel();
        assertEquals(15, daily.getDailyForecasts().size());
        DailyForecast today = daily.getDailyForecasts().get(0);
        assertTrue(today.getTemperature().getMaximum().getValue() >= today.getTemperature().getMinimum().getValue());
        assertTrue(today.getSun().getEpochRise() < today.getSun().getEpochSet());
        assertEquals("Grass", today.getAirAndPollen().get(1).getName());
        assertTrue(today.getDay().getRainProbability() >= 0 && today.getNight().getLongPhrase().length() > 0);
        CurrentConditionModel current = data.getCurrentConditionModels().get(0);
        CurrentConditionModel.MetricImperial temperature = current.getTemperature();
        // The 0.6 tolerance lets the two separately reported readings differ by rounding; for
        // example 24.4 C converts to 75.92 F, which may be reported as 76.
        assertEquals(temperature.getMetric().getValue() * 9 / 5 + 32, temperature.getImperial().getValue(), 0.6);
        assertEquals("C", temperature.getMetric().getUnit());
        assertTrue(current.getPressure().getMetric().getValue() > 900 && current.getWind().getDirection().getEnglish().length() > 0);
        // Strips the path up to /images/ and the .json suffix, so a rain result leaves just rain.
        String kind = AppGlobals.getImageUrlByWeather(current.getWeatherText()).replaceAll(".*/images/|\\.json", "");
        // The chosen background must be one of four numbered pictures in the folder for that same
        // kind, for example rain/rain-3.jpg.
        assertTrue(data.getImage(), data.getImage().matches(".*/images/" + kind + "/" + kind + "-[1-4]\\.jpg"));
    }

    @Test
    public void day7AdapterKeepsTheCurrentConditions() {
        Activity activity = Robolectric.buildActivity(teltara.aajkimausam.MainActivity.class).setup().get();
        CurrentConditionModel current = new CurrentConditionModel();
        // Passing the conditions through setAllHourDegreeData must store that same instance in the
        // static field.
        new Day7Adapter(activity, new WeatherDailymodel(), null).setAllHourDegreeData(new WeatherDailymodel(), current);
        assertSame(current, Day7Adapter.currentConditionModel);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void hour24AdapterNamesTheChosenUnit() {
        Activity activity = Robolectric.buildActivity(teltara.aajkimausam.MainActivity.class).setup().get();
        Hour24Model hour = new Hour24Model();
        hour.setHourDegree(97);
        hour.setTime("3 PM");
        hour.setWeatherIcon(3);
        hour.setPrecipitation(0);
        // The raw adapter type allows createViewHolder and bindViewHolder to be called without
        // knowing the adapter's holder class.
        RecyclerView.Adapter adapter = new Hour24Adapter(activity, new ArrayList<>(Arrays.asList(hour)), null);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);

        // The same row is bound twice with the preference flipped in between, so the unit is read
        // at bind time; the number 97 is shown unchanged and only the unit letter follows the
        // setting.
        AppGlobals.setBooleanPreferences(activity, "isFerenhit", true);
        adapter.bindViewHolder(row, 0);
        assertEquals("97° F", ((TextView) row.itemView.findViewById(R.id.tvHourDegree)).getText().toString());
        AppGlobals.setBooleanPreferences(activity, "isFerenhit", false);
        adapter.bindViewHolder(row, 0);
        assertEquals("97° C", ((TextView) row.itemView.findViewById(R.id.tvHourDegree)).getText().toString());
    }

    /**
     * Builds a saved-place entry from coordinates and a city name.
     */
    private static LocationLatLong place(double latitude, double longitude, String city) {
        LocationLatLong place = new LocationLatLong();
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setCity(city);
        return place;
    }
}
