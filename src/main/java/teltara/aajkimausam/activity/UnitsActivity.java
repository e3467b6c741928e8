/*
 * Lets the user pick four display units with radio groups and keeps each choice in the shared
 * preferences. init first restores every group from the stored values, then attaches one shared
 * listener. That listener maps the checked button id to a key and value and writes them.
 * Temperature and visibility are booleans whose false value is the metric choice. Speed and
 * pressure are strings that must match the exact spellings init compares, and the listener writes
 * those same spellings back.
 */
package teltara.aajkimausam.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;

/**
 * Units of the pages: temperature ("isFerenhit"), wind speed (SPEED_MEASURE_KEY), pressure
 * (PRESSURE_MEASURE_KEY) and visibility ("isMi"). Each change is stored at once; MainActivity's
 * preference listener redraws the pages.
 */
public class UnitsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tvTitle;
    /**
     * Kept only to attach the listener; which button is checked is set by button id through check.
     */
    private RadioGroup rgTemp, rgSpeed, rgPressure, rgVisibility;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_units);
        init();
    }

    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        // The title sits in the toolbar's own TextView; the action bar's title is hidden below so
        // that only this one shows.
        tvTitle.setText("UNITS");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlackTransparent)));
    }

    public void init() {
        setToolbarData();
        rgTemp = (RadioGroup) findViewById(R.id.rgTemp);
        rgSpeed = (RadioGroup) findViewById(R.id.rgSpeed);
        rgPressure = (RadioGroup) findViewById(R.id.rgPressure);
        rgVisibility = (RadioGroup) findViewById(R.id.rgVisibility);

        // A missing boolean reads as false, so a fresh install starts on Celsius and km.
        check(AppGlobals.getBooleanPreferences(this, "isFerenhit") ? R.id.rbFahrenheit : R.id.rbCelsius);
        check(AppGlobals.getBooleanPreferences(this, "isMi") ? R.id.rbMi : R.id.rbKm);

        // An unset string reads as empty and matches no case, so no speed button is checked until
        // the user picks one. The comparison is case-sensitive: "Mph" checks nothing.
        String speed = AppGlobals.getStringPreferences(this, AppConstants.SPEED_MEASURE_KEY);
        if ("kph".equals(speed)) {
            check(R.id.rbKph);
        } else if ("mph".equals(speed)) {
            check(R.id.rbMph);
        } else if ("kmph".equals(speed)) {
            check(R.id.rbKmph);
        } else if ("mps".equals(speed)) {
            check(R.id.rbMps);
        } else if ("beaufort".equals(speed)) {
            check(R.id.rbBeaufort);
        }

        // As with speed, only these exact spellings restore a button. "mBar" and "bar" are
        // distinct values, each with its own button.
        String pressure = AppGlobals.getStringPreferences(this, AppConstants.PRESSURE_MEASURE_KEY);
        if ("mBar".equals(pressure)) {
            check(R.id.rbMbar);
        } else if ("inHg".equals(pressure)) {
            check(R.id.rbInHg);
        } else if ("psi".equals(pressure)) {
            check(R.id.rbPsi);
        } else if ("bar".equals(pressure)) {
            check(R.id.rbBar);
        } else if ("mmHg".equals(pressure)) {
            check(R.id.rbMmHg);
        }

        // The listener is attached after the preselection above, so restoring the stored choices
        // does not write them again.
        UnitCheckedChangeListener listener = new UnitCheckedChangeListener();
        rgTemp.setOnCheckedChangeListener(listener);
        rgSpeed.setOnCheckedChangeListener(listener);
        rgPressure.setOnCheckedChangeListener(listener);
        rgVisibility.setOnCheckedChangeListener(listener);
    }

    /**
     * Checking one button in a RadioGroup unchecks the group's others, so a single call per group
     * is enough to set the choice.
     */
    private void check(int radioButtonId) {
        ((RadioButton) findViewById(radioButtonId)).setChecked(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and closes the screen like back.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the unit of the button just checked under its group's key.
     */
    class UnitCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // One listener serves all four groups, so it switches on the button id alone. The ids
            // must differ across groups, and an id not listed here writes nothing.
            switch (checkedId) {
                case R.id.rbCelsius:
                    // Celsius and Fahrenheit share one boolean key: false is Celsius, true is
                    // Fahrenheit.
                    AppGlobals.setBooleanPreferences(UnitsActivity.this, "isFerenhit", false);
                    break;
                case R.id.rbFahrenheit:
                    AppGlobals.setBooleanPreferences(UnitsActivity.this, "isFerenhit", true);
                    break;
                case R.id.rbKph:
                    // Every speed value written here must equal a string init compares, or the
                    // choice is not restored the next time the screen opens.
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "kph");
                    break;
                case R.id.rbMph:
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "mph");
                    break;
                case R.id.rbKmph:
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "kmph");
                    break;
                case R.id.rbMps:
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "mps");
                    break;
                case R.id.rbBeaufort:
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.SPEED_MEASURE_KEY, "beaufort");
                    break;
                case R.id.rbMbar:
                    // As with speed, these strings must match the ones compared in init, including
                    // case.
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "mBar");
                    break;
                case R.id.rbInHg:
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "inHg");
                    break;
                case R.id.rbPsi:
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "psi");
                    break;
                case R.id.rbBar:
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "bar");
                    break;
                case R.id.rbMmHg:
                    AppGlobals.setStringPreferences(UnitsActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "mmHg");
                    break;
                case R.id.rbKm:
                    // Visibility is a boolean: false is km, true is mi.
                    AppGlobals.setBooleanPreferences(UnitsActivity.this, "isMi", false);
                    break;
                case R.id.rbMi:
                    AppGlobals.setBooleanPreferences(UnitsActivity.this, "isMi", true);
                    break;
            }
        }
    }
}
