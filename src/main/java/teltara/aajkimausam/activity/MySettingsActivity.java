/*
 * Settings screen that sends taps on its rows to other settings screens, to a browser view of the
 * policy page, or to a dialog for choosing how often updates run. The update period is kept as an
 * int preference under AppConstants.FREQ_UPDATE_PERIOD, in milliseconds. init() and the cancel
 * button turn that value into a label, and the dialog's radio group writes it back. The weather
 * list received in the launching intent is only passed on to the notification screen.
 */
package teltara.aajkimausam.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;

public class MySettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled in init() from the "allModelData" intent extra and forwarded under the same extra
     * name when the notification screen is opened.
     */
    public ArrayList<MainHourlyDailyCurrModel> allModelData;
    private Toolbar toolbar;
    private TextView tvTitle;
    private LinearLayout llUnits, llNotifications, PRIVACY, llbackground;
    private LinearLayout llUpdateFreq, llUsername, llAlerts, llAbout;
    private TextView tvFreqMinuts;
    /**
     * Last period picked in the dialog, in milliseconds; it starts at 0 and keeps its previous
     * value when a picked label matches none of the four known texts.
     */
    private int freqPeriod;
    /**
     * Created anew by each setFreqDialog() call and dismissed by CancelClickListener, which
     * reaches it through this field.
     */
    private Dialog dialog;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(R.color.colorBlack);
        setContentView(R.layout.activity_my_settings);
        init();

    }

    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("SETTING");
        tvTitle.setTextColor(getResources().getColor(R.color.white));

        PRIVACY = (LinearLayout) findViewById(R.id.PRIVACY);
        PRIVACY.setOnClickListener(this);


    }


    /**
     * Must run after setContentView(), since every findViewById here depends on the inflated
     * layout; setToolbarData() also wires the PRIVACY row.
     */
    public void init() {
        setToolbarData();
        allModelData = (ArrayList<MainHourlyDailyCurrModel>) getIntent().getSerializableExtra("allModelData");
        llUnits = (LinearLayout) findViewById(R.id.llUnits);
        llNotifications = (LinearLayout) findViewById(R.id.llNotifications);
        llbackground = (LinearLayout) findViewById(R.id.llbackground);
        llUpdateFreq = (LinearLayout) findViewById(R.id.llUpdateFreq);
        tvFreqMinuts = (TextView) findViewById(R.id.tvFreqMinuts);
        // The stored value is milliseconds: 30 * 60 * 1000 = 1800000 gives "30 minutes", and 3 *
        // 3600000 = 10800000 gives "3 hours". Any other value leaves the label as the layout set
        // it.
        int frq = AppGlobals.getIntPreferences(this, AppConstants.FREQ_UPDATE_PERIOD);
        if (frq == 1800000) {
            tvFreqMinuts.setText("30 minutes");
        } else if (frq == 3600000) {
            tvFreqMinuts.setText("1 hour");
        } else if (frq == 7200000) {
            tvFreqMinuts.setText("2 hours");
        } else if (frq == 10800000) {
            tvFreqMinuts.setText("3 hours");
        }
        llUnits.setOnClickListener(this);
        llNotifications.setOnClickListener(this);
        llUpdateFreq.setOnClickListener(this);
        llbackground.setOnClickListener(this);

    }

    /**
     * Builds a fresh dialog on each tap, pre-checks the radio button matching the stored period,
     * and shows it at full width.
     */
    public void setFreqDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_freq_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RadioGroup rgFreq = (RadioGroup) dialog.findViewById(R.id.rgFreq);
        RadioButton rd30 = (RadioButton) dialog.findViewById(R.id.rd30Min);
        RadioButton rd1h = (RadioButton) dialog.findViewById(R.id.rd1h);
        RadioButton rd2h = (RadioButton) dialog.findViewById(R.id.rd2h);
        RadioButton rd3h = (RadioButton) dialog.findViewById(R.id.rd3h);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        int freqPrefs = AppGlobals.getIntPreferences(this, AppConstants.FREQ_UPDATE_PERIOD);
        if (freqPrefs == 1800000) {
            rd30.setChecked(true);
        } else if (freqPrefs == 3600000) {
            rd1h.setChecked(true);
        } else if (freqPrefs == 7200000) {
            rd2h.setChecked(true);
        } else if (freqPrefs == 10800000) {
            rd3h.setChecked(true);
        }
        // Registered after the pre-check, so checking the stored option does not fire the listener
        // and rewrite the preference.
        rgFreq.setOnCheckedChangeListener(new FreqCheckedChangeListener());

        btnCancel.setOnClickListener(new CancelClickListener());

        // Width and height are applied after show(), and the current window attributes are copied
        // first so that only the size changes.
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each row id maps to one action; taps from views with other ids fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llUnits:
                startActivity(new Intent(this, UnitsActivity.class));
                break;
            case R.id.llNotifications:
                startActivity(new Intent(this, NotificationSettingActivity.class).putExtra("allModelData", allModelData));
                break;

            case R.id.PRIVACY:

                privacy();
                break;
            case R.id.llUpdateFreq:
                setFreqDialog();
                break;
            case R.id.llbackground:
                startActivity(new Intent(this, BackgroundActivity.class));
                break;
        }

    }

    /**
     * OPEN PRIVACY POLICY LINK METHOD
     */
    public void privacy() {
        // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
        // for this URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://policy.example/weather/"));
        startActivity(intent);
    }

    /**
     * Writes the new period to preferences as soon as a radio button is checked, before the dialog
     * is closed; the on-screen label is refreshed only by CancelClickListener.
     */
    class FreqCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Resolves the checked button through its index in the group and reads the period from
            // its text, so the four labels in layout_freq_dialog must match the strings compared
            // below exactly.
            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
            int idx = group.indexOfChild(radioButton);
            RadioButton r = (RadioButton) group.getChildAt(idx);
            r.setChecked(true);
            String selected = r.getText().toString();

            if (selected.equals("30 minutes"))
                freqPeriod = 1800000;
            else if (selected.equals("1 hour"))
                freqPeriod = 3600000;
            else if (selected.equals("2 hours"))
                freqPeriod = 7200000;
            else if (selected.equals("3 hours"))
                freqPeriod = 10800000;

            AppGlobals.setIntPreferences(MySettingsActivity.this, AppConstants.FREQ_UPDATE_PERIOD, freqPeriod);

        }
    }

    /**
     * Closes the dialog and re-reads the stored period so the settings row shows whatever the
     * radio group last saved.
     */
    class CancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int freqPrefs = AppGlobals.getIntPreferences(MySettingsActivity.this, AppConstants.FREQ_UPDATE_PERIOD);
            if (freqPrefs == 1800000) {
                tvFreqMinuts.setText("30 minutes");
            } else if (freqPrefs == 3600000) {
                tvFreqMinuts.setText("1 hour");
            } else if (freqPrefs == 7200000) {
                tvFreqMinuts.setText("2 hours");
            } else if (freqPrefs == 10800000) {
                tvFreqMinuts.setText("3 hours");
            }
            dialog.dismiss();
        }
    }
}
