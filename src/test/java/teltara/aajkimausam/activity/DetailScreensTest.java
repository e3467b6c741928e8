/*
 * Robolectric tests of the detail screens reached from the weather pages: the 15-day, 72-hour and
 * 7-day lists and the city fragment. setUp fixes the device zone to Kolkata, stores New Delhi as
 * the only place with kph and mBar, and clears the static caches the adapters and fragment share.
 * mainPage or firstOfTwoPages builds MainActivity and waits for its pages. open clicks a view,
 * builds the started activity from the same intent, and row and rows force RecyclerView layout to
 * read each bound row. Expected strings are built from the loaded models and compared with the
 * rows as "a | b" joins.
 */
package teltara.aajkimausam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import teltara.aajkimausam.AppHost;
import teltara.aajkimausam.R;
import teltara.aajkimausam.adapter.Day7Adapter;
import teltara.aajkimausam.adapter.MainPagerAdapter;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.DailyForecast;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;
import teltara.aajkimausam.model.WeatherHourlyModel;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class DetailScreensTest {

    private Application app;
    private WeatherStubServer server;
    /**
     * Saved before the zone is changed, so tearDown can restore the JVM-wide default for other
     * tests.
     */
    private TimeZone deviceZone;
    /**
     * Set by mainPage; the tests read the loaded models from main.allModelData.
     */
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        deviceZone = TimeZone.getDefault();
        // Kolkata is New Delhi's zone, so the device's day boundaries match the city's.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startService();
        LocationLatLong delhi = new LocationLatLong();
        delhi.setLatitude(28.6139);
        delhi.setLongitude(77.2090);
        delhi.setCity("New Delhi");
        AppGlobals.locationArray = new ArrayList<>(Arrays.asList(delhi));
        // Both the in-memory list and the stored preference hold the one place, since the app may
        // read either.
        AppGlobals.setObjectPreferences(app, "locationlatlong", AppGlobals.locationArray);
        AppGlobals.setStringPreferences(app, AppConstants.SPEED_MEASURE_KEY, "kph");
        AppGlobals.setStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY, "mBar");
        // These caches are static and survive between tests; clearing them keeps a previous test's
        // lists out of this one's screens.
        AppGlobals.allModelData1 = new ArrayList<>();
        MainPagerAdapter.mainDay15DescArray.clear();
        MainPagerAdapter.mainHour72Array.clear();
        ArrayListFragment.mainHour72Array.clear();
        Day7Adapter.dailyData = null;
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(deviceZone);
    }

    private View mainPage() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = main.findViewById(R.id.viewPager);
        // Pages appear once the stub server's data has loaded, which can take up to 60 s.
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 60000));
        // The extra 4 s lets the loading indicator go and the first page finish binding.
        AppHost.idle(4000);
        return pager.getChildAt(0);
    }

    /** New Delhi's page with Los Angeles' built beside it, on a device in a third zone. */
    private View firstOfTwoPages() {
        // New York differs from both cities' zones, so any use of the device zone instead of the
        // city's shows up in the rows.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        LocationLatLong losAngeles = new LocationLatLong();
        losAngeles.setLatitude(34.0522);
        losAngeles.setLongitude(-118.2437);
        losAngeles.setCity("Los Angeles");
        AppGlobals.locationArray.add(losAngeles);
        AppGlobals.setObjectPreferences(app, "locationlatlong", AppGlobals.locationArray);
        mainPage();
        // The second page arrives separately, so this waits until the adapter counts two.
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getCount() == 2, 60000));
        AppHost.idle(4000);
        return pager.getChildAt(0);
    }

    private <T extends Activity> T open(View row, Class<T> type) {
        row.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent, so it gets the extras the page put in.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.idle(300);
        return activity;
    }

    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // Scrolling alone does not bind the row under Robolectric; measuring and laying out at the
        // list's current size makes a view holder exist for that position.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T> List<T> rows(Activity screen, int listId, Function<View, T> read) {
        List<T> rows = new ArrayList<>();
        // Reads every adapter position one at a time, scrolling to each, so rows outside the first
        // screenful are included.
        int count = ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            rows.add(read.apply(row(screen, listId, i)));
        }
        return rows;
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A hidden or gone text reads as "", so a suppressed header compares equal to an empty
        // expected header.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void fifteenDayScreenListsTheDaysOfThePage() {
        View page = mainPage();
        // The expected list comes from the first page's loaded daily forecasts, so it holds
        // whatever the stub server returned.
        List<DailyForecast> days = main.allModelData.get(0).getWeatherDailymodel().getDailyForecasts();
        Activity screen = open(page.findViewById(R.id.ll15DayDesc), Day15DescActivity.class);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            DailyForecast day = days.get(i);
            // Row 0 is labelled "Today - " and every later row "Day - ". Maximum and minimum both
            // go through convertFtoC, since units are kph and mBar and "isFerenhit" is not set.
            expected.add((i == 0 ? "Today - " : "Day - ") + day.getDay().getLongPhrase() + " | "
                    + AppGlobals.convertFtoC(day.getTemperature().getMaximum().getValue()) + "° / "
                    + AppGlobals.convertFtoC(day.getTemperature().getMinimum().getValue()) + "°");
        }
        assertEquals(expected, rows(screen, R.id.rvDay15, row -> text(row, R.id.tv15DayDesc) + " | " + text(row, R.id.tvMaxMinDegree)));
        // The "next 7 days" title opens the same 15-day screen.
        open(page.findViewById(R.id.llTitleNext7Days), Day15DescActivity.class);
    }

    @Test
    public void seventyTwoHourScreenListsTheHoursUnderOneHeaderPerDay() {
        View page = firstOfTwoPages();
        List<WeatherHourlyModel> hours = main.allModelData.get(0).getWeatherHourlyModels();
        Activity screen = open(page.findViewById(R.id.llTitle24Hour), Hours72DescActivity.class);
        // The device is in New York, yet the headers must follow New Delhi's dates as hourRows
        // computes them.
        assertEquals(hourRows(hours), rows(screen, R.id.rvHour72, row -> text(row, R.id.tvHeaderDay) + " | " + text(row, R.id.tvHourDesc)));
    }

    /** Each hour's phrase, under a header where New Delhi's day changes. */
    private static List<String> hourRows(List<WeatherHourlyModel> hours) {
        // Both formats use Kolkata, so "today" and "tomorrow" are New Delhi's and not the
        // device's.
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat weekday = new SimpleDateFormat("EEEE, MMM dd");
        day.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        weekday.setTimeZone(day.getTimeZone());
        String today = day.format(new Date());
        // Tomorrow is now plus 86400000 ms, which is 24 hours later in the same zone.
        String tomorrow = day.format(new Date(System.currentTimeMillis() + 86400000L));
        List<String> expected = new ArrayList<>();
        String previous = "";
        for (WeatherHourlyModel hour : hours) {
            // Epoch times are in seconds, so ×1000 gives milliseconds for Date.
            Date time = new Date(hour.getEpochDateTime() * 1000L);
            String date = day.format(time);
            // A header appears only when the date differs from the previous hour's, and always on
            // the first hour because previous starts as "". Example: 22:00 and 23:00 today, then
            // 00:00, give "Today", "", "Tomorrow".
            String header = date.equals(previous) ? "" : date.equals(today) ? "Today"
                    : date.equals(tomorrow) ? "Tomorrow" : weekday.format(time);
            previous = date;
            expected.add(header + " | " + hour.getIconPhrase());
        }
        return expected;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dayOfTheSevenDayStripOpensTheDaysWithDetailCardsForTheFirstThree() {
        View page = firstOfTwoPages();
        MainHourlyDailyCurrModel data = main.allModelData.get(0);
        RecyclerView strip = page.findViewById(R.id.rv7Day);
        List<DailyForecast> days = data.getWeatherDailymodel().getDailyForecasts();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // The strip on the page shows each day's raw maximum with "° F", unconverted.
            assertEquals(days.get(i).getTemperature().getMaximum().getValue() + "° F", text(strip.getChildAt(i), R.id.tvHourDegree));
        }
        // Clicking the second day's label opens the full 7-day screen.
        Activity screen = open(strip.getChildAt(1).findViewById(R.id.tvHour), Day7DescActivity.class);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            // The first three rows carry a "Details" label in the night-description view and the
            // rest show nothing. The feel temperature is converted and given "°C", and the icon is
            // compared by its centre pixel.
            expected.add((i == 0 ? "Today - " : "Day - ") + days.get(i).getDay().getLongPhrase() + (i < 3 ? " | Details" : " | ")
                    + " | " + AppGlobals.convertFtoC(days.get(i).getRealFeelTemperature().getMaximum().getValue()) + "°C"
                    + " | " + centre(ContextCompat.getDrawable(app, AppGlobals.setWeatherResIconByNo(app, days.get(i).getDay().getIcon()))));
        }
        assertEquals(expected, rows(screen, R.id.rvDay7, row -> text(row, R.id.tv15DayDesc) + " | " + text(row, R.id.tv7NightDesc)
                + " | " + text(row, R.id.tvFeelTemp) + " | " + icon(row)));

        View first = row(screen, R.id.rvDay7, 0);
        // Tapping "Details" on the first row shows its detail card and a second tap hides it
        // again.
        first.findViewById(R.id.tv7NightDesc).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.detail).getVisibility());
        // The detail card shows the current humidity, not a per-day value.
        assertEquals(data.getCurrentConditionModels().get(0).getRelativeHumidity() + " %", text(first, R.id.tvHumidityVal));
        first.findViewById(R.id.tv7NightDesc).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.detail).getVisibility());

        first.findViewById(R.id.tv7NightDesc).performClick();
        // After expanding once more, every row is rebound while scrolling. Only row 0 stays open,
        // so the expanded state does not spread to reused views.
        List<Integer> shown = rows(screen, R.id.rvDay7, row -> row.findViewById(R.id.detail).getVisibility());
        assertEquals(Integer.valueOf(View.VISIBLE), shown.remove(0));
        assertEquals(Collections.nCopies(days.size() - 1, View.GONE), shown);
    }

    private static int icon(View row) {
        // Lets the main looper run for 100 ms before the row's drawable is read.
        AppHost.idle(100);
        return centre(((ImageView) row.findViewById(R.id.ivDaytype)).getDrawable());
    }

    private static int centre(Drawable drawable) {
        // Drawing into a fixed 48x48 bitmap and taking pixel (24,24) gives one int per icon, so
        // two drawables match when their centres do.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    @Test
    public void detailScreensOpenedAfterAUnitChangeShowThePageAsRedrawn() {
        mainPage();
        MainHourlyDailyCurrModel data = main.allModelData.get(0);
        // Choosing Fahrenheit in UnitsActivity must redraw the open page within the following
        // second.
        Robolectric.buildActivity(UnitsActivity.class).setup().get().findViewById(R.id.rbFahrenheit).performClick();
        AppHost.idle(1000);
        View page = pager.getChildAt(0);
        assertTrue(text(page, R.id.tvTemp).endsWith("°F"));

        DailyForecast today = data.getWeatherDailymodel().getDailyForecasts().get(0);
        Activity days = open(page.findViewById(R.id.ll15DayDesc), Day15DescActivity.class);
        // After the switch, the 15-day screen shows the raw maximum and minimum with no
        // conversion.
        assertEquals(today.getTemperature().getMaximum().getValue() + "° / " + today.getTemperature().getMinimum().getValue() + "°",
                text(row(days, R.id.rvDay15, 0), R.id.tvMaxMinDegree));
        Activity week = open(((RecyclerView) page.findViewById(R.id.rv7Day)).getChildAt(0).findViewById(R.id.tvHour), Day7DescActivity.class);
        // The 7-day screen's first row must show the same max/min text as the 15-day screen's.
        assertEquals(text(row(days, R.id.rvDay15, 0), R.id.tvMaxMinDegree), text(row(week, R.id.rvDay7, 0), R.id.tvMaxMinDegree));
        WeatherHourlyModel hour = data.getWeatherHourlyModels().get(0);
        Activity hours = open(page.findViewById(R.id.llTitle24Hour), Hours72DescActivity.class);
        // The hourly real-feel text starts with the raw hour temperature followed by "° - ".
        assertTrue(text(row(hours, R.id.rvHour72, 0), R.id.tvRealFeelTemp).startsWith(hour.getTemperature().getValue() + "° - "));
    }

    @Test
    public void cityFragmentShowsThePageAndOpensItsListsFromTheirExtras() {
        // Loads the data through the app's own background task and waits until it fills the static
        // allModelData1.
        new AppGlobals.getMapDataAsync(app, "page").execute();
        assertTrue(AppHost.idleUntil(() -> !AppGlobals.allModelData1.isEmpty(), 30000));
        MainHourlyDailyCurrModel data = AppGlobals.allModelData1.get(0);
        // The zone changes only after loading, so the fragment's rows are formatted on a New York
        // device.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ArrayListFragment fragment = ArrayListFragment.newInstance(0, data);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost.idle(500);
        View page = fragment.getView();
        // A page built by MainPagerAdapter from the same data; the fragment must match it field by
        // field.
        View pagerPage = (View) new MainPagerAdapter(host, AppGlobals.allModelData1).instantiateItem(new FrameLayout(host), 0);
        // The city name is shown with two trailing spaces.
        assertEquals(data.getCityName() + "  ", text(page, R.id.tvCityName));
        for (int id : new int[]{R.id.tvTemp, R.id.tvFeelTemp, R.id.tvDewPointVal, R.id.tvHumidityVal, R.id.tvUVIndexVal,
                R.id.tvVisibilityVal, R.id.tvPressureVal, R.id.tvWindSpeed, R.id.tvWindDirection, R.id.tvDayType,
                R.id.tvDayDesc, R.id.tvMaxTemp, R.id.tvMinTemp, R.id.tvMoonPhase, R.id.tvPollenLevel1}) {
            assertEquals(text(pagerPage, id), text(page, id));
        }
        // Math.round of the metric wind speed, then " kph"; for example 12.6 shows as "13 kph".
        assertEquals(Math.round(data.getCurrentConditionModels().get(0).getWind().getSpeed().getMetric().getValue()) + " kph",
                text(page, R.id.tvWindSpeed));

        // With the static arrays empty, the detail screens can only show what came from the
        // fragment's own extras.
        MainPagerAdapter.mainDay15DescArray.clear();
        MainPagerAdapter.mainHour72Array.clear();
        Activity days = open(page.findViewById(R.id.ll15DayDesc), Day15DescActivity.class);
        assertEquals(data.getWeatherDailymodel().getDailyForecasts().size(), rows(days, R.id.rvDay15, row -> row).size());
        Activity hours = open(page.findViewById(R.id.llTitle24Hour), Hours72DescActivity.class);
        assertEquals(hourRows(data.getWeatherHourlyModels()), rows(hours, R.id.rvHour72, row -> text(row, R.id.tvHeaderDay) + " | " + text(row, R.id.tvHourDesc)));
        // The first hourly row on the page also opens the 72-hour screen.
        open(((RecyclerView) page.findViewById(R.id.rv24Hour)).getChildAt(0), Hours72DescActivity.class);

        // The second city's page, built under a decimal-comma locale, then rebuilt in Fahrenheit by
        // its host's recreation: its lists are the rebuilt ones.
        AppGlobals.locationArray.add(AppGlobals.locationArray.get(0));
        AppGlobals.setObjectPreferences(app, "locationlatlong", AppGlobals.locationArray);
        ActivityController<AppCompatActivity> second = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Locale locale = Locale.getDefault();
        // Germany's decimal comma is in effect only while the fragment is built, and finally
        // restores the locale even if the commit fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            second.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ArrayListFragment.newInstance(1, data)).commitNow();
        } finally {
            Locale.setDefault(locale);
        }
        // "isFerenhit" true, then recreating the host rebuilds the fragment in Fahrenheit.
        AppGlobals.setBooleanPreferences(app, "isFerenhit", true);
        second.recreate();
        AppHost.idle(500);
        // Recreation replaces the fragment and its view, so the page is looked up again.
        page = second.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        WeatherHourlyModel hour = data.getWeatherHourlyModels().get(0);
        // The rebuilt page's first hourly row shows the raw temperature with "° F".
        assertEquals(hour.getTemperature().getValue() + "° F", text(((RecyclerView) page.findViewById(R.id.rv24Hour)).getChildAt(0), R.id.tvHourDegree));
        DailyForecast today = data.getWeatherDailymodel().getDailyForecasts().get(0);
        days = open(page.findViewById(R.id.ll15DayDesc), Day15DescActivity.class);
        assertEquals(today.getTemperature().getMaximum().getValue() + "° / " + today.getTemperature().getMinimum().getValue() + "°",
                text(row(days, R.id.rvDay15, 0), R.id.tvMaxMinDegree));
        hours = open(page.findViewById(R.id.llTitle24Hour), Hours72DescActivity.class);
        assertTrue(text(row(hours, R.id.rvHour72, 0), R.id.tvRealFeelTemp).startsWith(hour.getTemperature().getValue() + "° - "));
    }
}
