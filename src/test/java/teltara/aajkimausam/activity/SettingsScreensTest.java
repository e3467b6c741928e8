/*
 * Robolectric tests of the settings screens and their effect on the main screen: background
 * choice, update frequency, units, the city list adapter and the custom-font text view. setUp
 * stores New Delhi as the only place, in AppGlobals.locationArray and in preferences, sets the
 * units to kph and mBar, and starts the stub weather server. mainScreen builds MainActivity and
 * waits until its pages are loaded and its loading dialog is gone. opened takes the activity the
 * app started last, checks its class and builds it from that same intent. A choice made on one
 * screen is checked through the stored preferences and through another screen reading it back.
 */
package teltara.aajkimausam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import teltara.aajkimausam.AppHost;
import teltara.aajkimausam.R;
import teltara.aajkimausam.adapter.CityAdapter;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.CurrentConditionModel;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.utils.CustomFontTextView;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SettingsScreensTest {

    private Application app;
    private WeatherStubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.startService();
        LocationLatLong delhi = new LocationLatLong();
        delhi.setLatitude(28.6139);
        delhi.setLongitude(77.2090);
        delhi.setCity("New Delhi");
        AppGlobals.locationArray = new ArrayList<>(Arrays.asList(delhi));
        AppGlobals.setObjectPreferences(app, "locationlatlong", AppGlobals.locationArray);
        AppGlobals.setStringPreferences(app, AppConstants.SPEED_MEASURE_KEY, "kph");
        // The main screen labels mBar pressure as " mb", as the first check in
        // mainPageRedrawsPressureAndWindInTheUnitsChosen expects.
        AppGlobals.setStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY, "mBar");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for an adapter with at least one page, then four seconds more so the loading dialog
     * has closed before any tap.
     */
    private ActivityController<MainActivity> mainScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 60000));
        AppHost.idle(4000);
        return controller;
    }

    /**
     * Building from the very intent that was started keeps any extras it carries; the short idle
     * lets the screen fill its list.
     */
    private <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppHost.idle(300);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the names of the rows whose R.id.frame marker is visible. Each row is mapped through
     * its adapter position, so the result follows the data order rather than the child order.
     */
    private static List<String> marked(RecyclerView list, String[] names) {
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.frame).getVisibility() == View.VISIBLE) {
                marked.add(names[list.getChildAdapterPosition(row)]);
            }
        }
        return marked;
    }

    @Test
    public void backgroundChosenOnItsScreenShowsOnTheMainScreen() {
        ActivityController<MainActivity> main = mainScreen();
        main.get().findViewById(R.id.chngbg).performClick();
        BackgroundActivity screen = opened(BackgroundActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvBackground);
        String[] names = app.getResources().getStringArray(R.array.backgrounds);
        // Every background has a row, and with nothing chosen yet "ic_bg6" is the one marked.
        assertEquals(names.length, list.getChildCount());
        assertEquals(Arrays.asList("ic_bg6"), marked(list, names));

        // Tapping the third row stores "ic_bg3" under "name" in the "Prefbackground" preferences
        // and moves the mark to that row alone.
        list.getChildAt(2).performClick();
        AppHost.idle(300);
        assertEquals("ic_bg3", app.getSharedPreferences("Prefbackground", Context.MODE_PRIVATE).getString("name", null));
        assertEquals(Arrays.asList("ic_bg3"), marked(list, names));

        screen.finish();
        // Taking the main screen through stop and restart back to resumed must make it show the
        // stored background.
        main.pause().stop().restart().start().resume();
        ImageView background = main.get().findViewById(R.id.imgebg);
        assertEquals(R.drawable.ic_bg3, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheFrequencyDialogStoresThePeriod() {
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.tvFreqMinuts);
        // The default period reads as "30 minutes".
        assertEquals("30 minutes", label.getText().toString());

        // Each settings row must start its own screen, in the same order as screens.
        int[] rows = {R.id.llUnits, R.id.llNotifications, R.id.llbackground};
        Class<?>[] screens = {UnitsActivity.class, NotificationSettingActivity.class, BackgroundActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        settings.findViewById(R.id.PRIVACY).performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy row opens a link with ACTION_VIEW over https.
        assertEquals("https", privacy.getData().getScheme());

        settings.findViewById(R.id.llUpdateFreq).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rd30Min)).isChecked());
        dialog.findViewById(R.id.rd2h).performClick();
        // Choosing the 2-hour option stores the period at once, in milliseconds: 2 × 60 × 60 ×
        // 1000 = 7200000. Cancel closes the dialog but keeps the stored value, and the label
        // updates to "2 hours".
        assertEquals(7200000, AppGlobals.getIntPreferences(app, AppConstants.FREQ_UPDATE_PERIOD));
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2 hours", label.getText().toString());

        // When reopened, the dialog presets the stored choice, and a new settings screen reads "2
        // hours" from preferences.
        settings.findViewById(R.id.llUpdateFreq).performClick();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rd2h)).isChecked());
        MySettingsActivity again = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        assertEquals("2 hours", text(again.getWindow().getDecorView(), R.id.tvFreqMinuts));
    }

    @Test
    public void unitsScreenPresetsTheStoredUnitsAndStoresEachChoice() {
        AppGlobals.setBooleanPreferences(app, "isFerenhit", true);
        AppGlobals.setBooleanPreferences(app, "isMi", true);
        AppGlobals.setStringPreferences(app, AppConstants.SPEED_MEASURE_KEY, "mps");
        AppGlobals.setStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY, "inHg");
        UnitsActivity units = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        // All four stored choices must be preset as checked radio buttons.
        for (int id : new int[]{R.id.rbFahrenheit, R.id.rbMi, R.id.rbMps, R.id.rbInHg}) {
            assertTrue(((RadioButton) units.findViewById(id)).isChecked());
        }

        // Choosing Celsius and km clears the two boolean preferences.
        units.findViewById(R.id.rbCelsius).performClick();
        units.findViewById(R.id.rbKm).performClick();
        assertFalse(AppGlobals.getBooleanPreferences(app, "isFerenhit"));
        assertFalse(AppGlobals.getBooleanPreferences(app, "isMi"));
        int[] speeds = {R.id.rbKph, R.id.rbMph, R.id.rbKmph, R.id.rbMps, R.id.rbBeaufort};
        int[] pressures = {R.id.rbMbar, R.id.rbInHg, R.id.rbPsi, R.id.rbBar, R.id.rbMmHg};
        String[] speedUnits = {"kph", "mph", "kmph", "mps", "beaufort"};
        String[] pressureUnits = {"mBar", "inHg", "psi", "bar", "mmHg"};
        // Each pair of taps stores the speed and pressure strings at the same index; for example,
        // index 4 gives "beaufort" and "mmHg".
        for (int i = 0; i < 5; i++) {
            units.findViewById(speeds[i]).performClick();
            units.findViewById(pressures[i]).performClick();
            assertEquals(speedUnits[i], AppGlobals.getStringPreferences(app, AppConstants.SPEED_MEASURE_KEY));
            assertEquals(pressureUnits[i], AppGlobals.getStringPreferences(app, AppConstants.PRESSURE_MEASURE_KEY));
        }
    }

    @Test
    public void mainPageRedrawsPressureAndWindInTheUnitsChosen() {
        MainActivity main = mainScreen().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        CurrentConditionModel now = main.allModelData.get(0).getCurrentConditionModels().get(0);
        // Pressure and wind show the metric values rounded, labelled " mb" and " kph".
        assertEquals(Math.round(now.getPressure().getMetric().getValue()) + " mb", text(pager.getChildAt(0), R.id.tvPressureVal));
        assertEquals(Math.round(now.getWind().getSpeed().getMetric().getValue()) + " kph", text(pager.getChildAt(0), R.id.tvWindSpeed));

        // The units screen is built while the main screen stays alive, and after its choices the
        // main page must redraw within a second. mmHg is the mb value × 0.750061576, so 1013 mb
        // gives 759.8, shown as "760 mmHg". m/s is kph × 0.277778, so 18 kph gives "5 m/s"; the
        // stored "mps" is shown as "m/s".
        UnitsActivity units = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        units.findViewById(R.id.rbMmHg).performClick();
        units.findViewById(R.id.rbMps).performClick();
        AppHost.idle(1000);
        // The page is looked up again, because the redraw may have replaced the one read before.
        View page = pager.getChildAt(0);
        assertEquals(Math.round(now.getPressure().getMetric().getValue() * 0.750061576) + " mmHg", text(page, R.id.tvPressureVal));
        assertEquals(Math.round(now.getWind().getSpeed().getMetric().getValue() * 0.277778) + " m/s", text(page, R.id.tvWindSpeed));
    }

    @Test
    public void cityListShowsNamesAndHighlightsAndReportsTheTappedRow() {
        // CityAdapter is tested alone, in a bare Activity with a RecyclerView built in code; the
        // listener records the tag of each clicked view.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        List<Object> reported = new ArrayList<>();
        list.setAdapter(new CityAdapter(host, new ArrayList<>(Arrays.asList("Pune", "Agra")), view -> reported.add(view.getTag())));
        host.setContentView(list);
        AppHost.idle(300);
        assertEquals(Arrays.asList("Pune", "Agra"), AppHost.texts(list));

        TextView agra = (TextView) list.getChildAt(1);
        // Tapping Agra must report its tag "Agra" and draw the row white on black, while Pune's
        // row keeps a background other than plain black.
        agra.performClick();
        assertEquals(Arrays.asList("Agra"), reported);
        assertEquals(Color.BLACK, ((ColorDrawable) agra.getBackground()).getColor());
        assertEquals(Color.WHITE, agra.getCurrentTextColor());
        assertFalse(list.getChildAt(0).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) list.getChildAt(0).getBackground()).getColor() == Color.BLACK);
    }

    @Test
    public void customFontTextUsesTheNamedAssetAndKeepsTheDefaultWhenItIsMissing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A view without the attribute keeps the default typeface. A font asset that exists
        // changes it, while a missing asset leaves the default and makes setCustomFont return
        // false.
        CustomFontTextView plain = new CustomFontTextView(host);
        CustomFontTextView styled = new CustomFontTextView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontAsset, "fonts/DejaVuSans-ExtraLight.ttf").build());
        CustomFontTextView missing = new CustomFontTextView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontAsset, "fonts/None.ttf").build());
        assertNotEquals(plain.getTypeface(), styled.getTypeface());
        assertEquals(plain.getTypeface(), missing.getTypeface());
        assertFalse(missing.setCustomFont(host, "fonts/None.ttf"));
    }
}
