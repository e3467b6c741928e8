/*
 * Notification settings screen with two switches and a time row. One switch turns the daily
 * notification on or off, and the other turns the ongoing notification on or off. Both choices and
 * the daily time are kept in preferences through AppGlobals, where the daily flag is stored
 * inverted as "isDailyNotificationOff". init() reads these values into the views before it
 * attaches listeners. The listeners then save changes, reschedule or cancel the daily alarm
 * through AppGlobals.setAlarm and the AlarmManager, and start or stop the ongoing notification
 * work.
 */
package teltara.aajkimausam.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;
import teltara.aajkimausam.notification.ForegroundEnablingService;

public class NotificationSettingActivity extends AppCompatActivity implements View.OnClickListener {
    public Switch switchDailyNotify, switchOnGoing;
    /**
     * Obtained in onCreate() before init(), so it is set before any listener can call cancel on
     * it.
     */
    public AlarmManager am;
    private Toolbar toolbar;
    private TextView tvTitle;
    private LinearLayout llTime;
    private TextView tvNotifyOnOffVal, tvTimeTitle;
    private String hourText, minuteText;
    private TextView tvTimeVal;
    private Calendar calSet;
    /**
     * Stays null until the daily switch is turned off, when it is copied from
     * AppGlobals.pendingIntent; setNotification() cancels whatever it holds.
     */
    private PendingIntent pendingIntent;
    private ArrayList<MainHourlyDailyCurrModel> allModelData;
    private Calendar mCurrentTime;
    /**
     * Hour (0 to 23) and minute of the daily notification, shared by the time picker callback and
     * the daily switch so that a re-enabled switch reuses the last time.
     */
    private int ho, mo;
    private Intent intent1;

    /**
     * Shows a non-cancelable dialog whose OK button opens the system battery-optimization settings
     * list, only when PowerManager reports the app is not already exempt; otherwise it does
     * nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void battryOptimize() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isIgnoringBatteryOptimizations(getPackageName())) {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dilog_battery_optimize);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // With cancel disabled, back presses and outside taps do not close the dialog, so the
            // OK handler below is the only way out.
            dialog.setCancelable(false);
            dialog.show();

            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            Button ok = (Button) dialog.findViewById(R.id.ok_btn);

            // The message is the app name placed between "Find" and the battery_optimize_msg
            // string.
            msg.setText("Find " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.battery_optimize_msg));

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is dismissed in both paths, so if the settings screen cannot be
                    // opened, for example because no activity handles the action, the dialog still
                    // closes.
                    try {
                        startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {
                        dialog.dismiss();
                    }
                }
            });

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        // Must come before init(), because the listeners attached there use am.
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        init();
    }


    /**
     * Installs the toolbar as the action bar so the back arrow is delivered as android.R.id.home
     * to onOptionsItemSelected().
     */
    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.title_notification));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlackTransparent)));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void init() {
        setToolbarData();
        allModelData = (ArrayList<MainHourlyDailyCurrModel>) getIntent().getSerializableExtra("allModelData");
        llTime = (LinearLayout) findViewById(R.id.llTime);
        tvTimeVal = (TextView) findViewById(R.id.tvTimeVal);
        tvNotifyOnOffVal = (TextView) findViewById(R.id.tvNotifyOnOffVal);
        tvTimeTitle = (TextView) findViewById(R.id.tvTimeTitle);
        switchDailyNotify = (Switch) findViewById(R.id.switchDailyNotify);
        switchOnGoing = (Switch) findViewById(R.id.switchOnGoing);
        // The stored flag means off when true, so the switch is checked when it is false.
        boolean isTrue = AppGlobals.getBooleanPreferences(this, "isDailyNotificationOff");
        if (isTrue) {
            llTime.setEnabled(false);
            llTime.setClickable(false);
            switchDailyNotify.setChecked(false);
            switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorGrey500), PorterDuff.Mode.MULTIPLY);
            switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.text_dark), PorterDuff.Mode.MULTIPLY);
            tvNotifyOnOffVal.setText("Off");
        } else {
            llTime.setEnabled(true);
            llTime.setClickable(true);
            switchDailyNotify.setChecked(true);
            switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.map3), PorterDuff.Mode.MULTIPLY);
            switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.text_dark), PorterDuff.Mode.MULTIPLY);
            tvNotifyOnOffVal.setText("On");
        }
        // For a stored hour "7" and minute "5", the label reads "7:05 am".
        tvTimeVal.setText(timeLabel(Integer.parseInt(AppGlobals.getStringPreferences(this, AppConstants.sHour)), Integer.parseInt(AppGlobals.getStringPreferences(this, AppConstants.sMinute))));
        isTrue = AppGlobals.getBooleanPreferences(this, "isNotifyOnGoingOn");
        if (isTrue) {
            switchOnGoing.setChecked(true);
            switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.map3), PorterDuff.Mode.MULTIPLY);
            switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.text_dark), PorterDuff.Mode.MULTIPLY);
        } else {
            switchOnGoing.setChecked(false);
            switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorGrey500), PorterDuff.Mode.MULTIPLY);
            switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.text_dark), PorterDuff.Mode.MULTIPLY);
        }
        // Both preferences must hold integer strings, since Integer.parseInt throws
        // NumberFormatException on anything else. ho and mo are read here and follow the time
        // picked in TimeSetListener.
        ho = Integer.parseInt(AppGlobals.getStringPreferences(this, AppConstants.sHour));
        mo = Integer.parseInt(AppGlobals.getStringPreferences(this, AppConstants.sMinute));
        switchDailyNotify.setOnCheckedChangeListener(new DailyCheckedListener());

        switchOnGoing.setOnCheckedChangeListener(new OnGoingCheckedListener());
        llTime.setOnClickListener(this);
    }

    /**
     * The picker opens at the current clock time in 24-hour mode, not at the saved time;
     * TimeSetListener receives the choice.
     */
    public void setTime() {
        mCurrentTime = Calendar.getInstance();
        TimePickerDialog timePicker = new TimePickerDialog(this, new TimeSetListener(), mCurrentTime.get(Calendar.HOUR_OF_DAY), mCurrentTime.get(Calendar.MINUTE), true);
        timePicker.setTitle("Set Time");
        timePicker.show();
    }

    /**
     * Schedules the alarm through AppGlobals in both cases; when the daily flag says off, it then
     * cancels the pendingIntent field with am, which holds whatever the last switch-off copied in.
     */
    public void setNotification(int ho, int mo) {

        boolean isTrue = AppGlobals.getBooleanPreferences(this, "isDailyNotificationOff");
        if (isTrue) {
            AppGlobals.setAlarm(this, ho, mo);
            am.cancel(pendingIntent);
        } else {
            AppGlobals.setAlarm(this, ho, mo);
        }
    }

    // The picker works in 24-hour time; the label shows 12-hour time with am or pm and two-digit
    // minutes.
    private static String timeLabel(int hour, int minute) {
        // Worked values: hour 0 gives (0 + 11) % 12 + 1 = 12, so "12:xx am"; hour 12 gives 12 with
        // "pm"; hour 13 gives 24 % 12 + 1 = 1, so "1:xx pm".
        return (hour + 11) % 12 + 1 + ":" + (minute < 10 ? "0" : "") + minute + (hour < 12 ? " am" : " pm");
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llTime) {
            setTime();
        }

    }

    /**
     * Saves the inverted flag, enables or greys out the time row, and tints the switch to match
     * its state.
     */
    class DailyCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                AppGlobals.setBooleanPreferences(NotificationSettingActivity.this, "isDailyNotificationOff", false);
                tvNotifyOnOffVal.setText("On");
                llTime.setEnabled(true);
                llTime.setClickable(true);
                switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.map3), PorterDuff.Mode.MULTIPLY);
                switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.text_dark), PorterDuff.Mode.MULTIPLY);
                tvTimeTitle.setTextColor(getResources().getColor(R.color.text_dark));
                // Reschedules with ho and mo: the time read in init() or picked since.
                AppGlobals.setAlarm(NotificationSettingActivity.this, ho, mo);
            } else {
                AppGlobals.setBooleanPreferences(NotificationSettingActivity.this, "isDailyNotificationOff", true);
                tvNotifyOnOffVal.setText("Off");
                llTime.setEnabled(false);
                llTime.setClickable(false);
                switchDailyNotify.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorGrey500), PorterDuff.Mode.MULTIPLY);
                switchDailyNotify.getTrackDrawable().setColorFilter(getResources().getColor(R.color.text_dark), PorterDuff.Mode.MULTIPLY);
                tvTimeTitle.setTextColor(getResources().getColor(R.color.colorGrey700));
                // setAlarm runs before AppGlobals.pendingIntent is read, so the field takes the
                // value present after that call, which am then cancels.
                AppGlobals.setAlarm(NotificationSettingActivity.this, ho, mo);
                pendingIntent = AppGlobals.pendingIntent;
                am.cancel(pendingIntent);
            }
        }
    }

    /**
     * Saves the choice as decimal strings, the format init() parses on the next visit, updates ho
     * and mo, then reschedules through setNotification().
     */
    class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            AppGlobals.setStringPreferences(NotificationSettingActivity.this, AppConstants.sHour, hourOfDay + "");
            AppGlobals.setStringPreferences(NotificationSettingActivity.this, AppConstants.sMinute, minute + "");

            tvTimeVal.setText(timeLabel(hourOfDay, minute));
            ho = hourOfDay;
            mo = minute;
            setNotification(hourOfDay, minute);
        }

    }

    /**
     * Turning on asks for the battery exemption first on Android O and later, saves the flag and
     * runs getMapDataAsync with "ongoing". Turning off saves the flag, stops
     * ForegroundEnablingService and cancels the notification with id 1.
     */
    class OnGoingCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // This SDK check also meets battryOptimize()'s API M requirement, since O is above
                // M.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    battryOptimize();
                }
                AppGlobals.setBooleanPreferences(NotificationSettingActivity.this, "isNotifyOnGoingOn", true);
                switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.map3), PorterDuff.Mode.MULTIPLY);
                switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.text_dark), PorterDuff.Mode.MULTIPLY);
                new AppGlobals.getMapDataAsync(NotificationSettingActivity.this, "ongoing").execute();

            } else {
                AppGlobals.setBooleanPreferences(NotificationSettingActivity.this, "isNotifyOnGoingOn", false);
                switchOnGoing.getThumbDrawable().setColorFilter(getResources().getColor(R.color.colorGrey500), PorterDuff.Mode.MULTIPLY);
                switchOnGoing.getTrackDrawable().setColorFilter(getResources().getColor(R.color.text_dark), PorterDuff.Mode.MULTIPLY);
                NotificationSettingActivity.this.stopService(new Intent(NotificationSettingActivity.this, ForegroundEnablingService.class));
                AppGlobals.cancelOnGoingNotification(NotificationSettingActivity.this, 1);
            }
        }
    }

}
