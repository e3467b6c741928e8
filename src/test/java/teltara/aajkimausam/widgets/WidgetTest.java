/*
 * Robolectric tests of the two home-screen widget providers. Each test runs against a
 * WeatherStubServer that is started before it and stopped after it, with one saved location.
 * placeAndUpdate carries the shared path: it places the widget, checks the empty first render and
 * the minute-aligned update alarm, and waits for the fetch to fill AppGlobals.allModelData1. It
 * then hands the alarm's intent to the provider and checks the city, temperature, condition text,
 * time, icon and the tap that opens MainActivity. Each test then checks what its own layout shows
 * in its date and update lines.
 */
package teltara.aajkimausam.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import teltara.aajkimausam.AppHost;
import teltara.aajkimausam.R;
import teltara.aajkimausam.activity.MainActivity;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.CurrentConditionModel;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Application app;
    private WeatherStubServer server;
    private ShadowAlarmManager alarms;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Cleared because the helper waits for this shared list to become non-empty, and results
        // kept from an earlier test would let it read stale data.
        AppGlobals.allModelData1 = new ArrayList<>();
        server = AppHost.startService();
        LocationLatLong delhi = new LocationLatLong();
        delhi.setLatitude(28.6139);
        delhi.setLongitude(77.2090);
        // This is the only saved location, and the checks below read the first fetched model as
        // its weather.
        AppGlobals.setObjectPreferences(app, "locationlatlong", new ArrayList<>(Collections.singletonList(delhi)));
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Places the widget, checks that its first pass schedules the next update, lets the fetch
     * finish and hands that update to the provider it names (Robolectric would also deliver it to
     * the other provider, by its action); returns the widget's view, with the weather shown.
     */
    private View placeAndUpdate(Class<? extends AppWidgetProvider> provider, int layout) {
        int id = widgets.createWidget(provider, layout);
        View view = widgets.getViewFor(id);
        assertEquals("", text(view, R.id.widgetCity));

        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        long now = System.currentTimeMillis();
        assertEquals(AlarmManager.RTC, next.type);
        // The next update is set for the start of the coming minute: at 12:00:30 it is 12:01:00,
        // which is 30 s ahead and within the 60 s bound.
        assertEquals(0, next.triggerAtTime % 60000);
        assertTrue(next.triggerAtTime > now && next.triggerAtTime <= now + 60000);
        Intent update = shadowOf(next.operation).getSavedIntent();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        // The intent names the provider under test and carries only this widget's id.
        assertEquals(provider.getName(), update.getComponent().getClassName());
        assertArrayEquals(new int[]{id}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

        // The alarm is only scheduled and never fired, so once the fetch has stored data within 20
        // s, its intent is delivered by hand.
        assertTrue(AppHost.idleUntil(() -> !AppGlobals.allModelData1.isEmpty(), 20000));
        widgets.getAppWidgetProviderFor(id).onReceive(app, update);
        AppHost.idle(200);
        view = widgets.getViewFor(id);

        MainHourlyDailyCurrModel data = AppGlobals.allModelData1.get(0);
        CurrentConditionModel current = data.getCurrentConditionModels().get(0);
        assertEquals("New Delhi", text(view, R.id.widgetCity));
        // The metric value is rounded to a whole degree, so 31.6 gives "32°C".
        assertEquals(Math.round(current.getTemperature().getMetric().getValue()) + "\u00b0C", text(view, R.id.widgetTemperature));
        assertEquals(current.getWeatherText(), text(view, R.id.widgetDescription));
        // Two-digit 12-hour time followed by AM or PM, such as "09:05 PM".
        assertTrue(text(view, R.id.txttime).matches("\\d\\d:\\d\\d (AM|PM)"));
        ImageView icon = view.findViewById(R.id.widgetIcon);
        // The icon must be the resource that the app maps the current icon number to.
        assertEquals(AppGlobals.setWeatherResIconByNo(app, current.getWeatherIcon()), shadowOf(icon.getDrawable()).getCreatedFromResId());

        view.findViewById(R.id.widgetRoot).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        return view;
    }

    private static String today() {
        // Same form as the widgets' date text: short weekday, unpadded day, short month and
        // four-digit year, in the default locale and time zone.
        return new SimpleDateFormat("EEE, d MMM yyyy").format(new Date());
    }

    @Test
    public void simpleWidgetShowsTheFirstCitysWeatherWithDateAndDayText() {
        View view = placeAndUpdate(SimpleWidgetProvider.class, R.layout.simple_widget);
        // In this layout, widgetLastUpdate holds the first daily forecast's daytime phrase, not an
        // update time.
        assertEquals(today(), text(view, R.id.widgetDay));
        assertEquals(AppGlobals.allModelData1.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase(),
                text(view, R.id.widgetLastUpdate));
    }

    @Test
    public void lineWidgetShowsTheFirstCitysWeatherWithDate() {
        View view = placeAndUpdate(LineWidgetProvider.class, R.layout.line_widget);
        // The line layout puts the date in widgetLastUpdate instead.
        assertEquals(today(), text(view, R.id.widgetLastUpdate));
    }
}
