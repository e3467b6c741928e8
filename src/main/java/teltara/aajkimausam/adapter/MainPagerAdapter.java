/*
 * Builds one ViewPager page per city from a MainHourlyDailyCurrModel. instantiateItem inflates the
 * layout, looks up every widget into fields, loads the wind map, creates the hourly and 7-day list
 * adapters, runs setData and then setPieChart for that position, and wires the three title rows to
 * onClick. setData fills the current conditions, today's forecast, the moon dates, a 7-bar
 * temperature range chart, the 72-hour list and the 24-hour precipitation line, and stores the
 * 15-day and 72-hour lists in static arrays at the page index. Values pass between helpers through
 * shared fields: ConvertCurrentTimeZoneFormat leaves its result in convertedFormat, getTime splits
 * text into strHour, day1 and similar fields, and formatDate writes newFormatData and strdate, so
 * each caller reads them right after the call that set them. setAllData swaps the data and
 * notifies the pager after a delay, and the pager then rebuilds every page because getItemPosition
 * returns POSITION_NONE.
 */
package teltara.aajkimausam.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.hadiidbouk.charts.BarData;
import com.hadiidbouk.charts.ChartProgressBar;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;

import teltara.aajkimausam.R;
import teltara.aajkimausam.activity.Day15DescActivity;
import teltara.aajkimausam.activity.Hours72DescActivity;
import teltara.aajkimausam.activity.PrefManager;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.CurrentConditionModel;
import teltara.aajkimausam.model.Daily.RangeBarModel;
import teltara.aajkimausam.model.Days15DescModel;
import teltara.aajkimausam.model.Hour24Model;
import teltara.aajkimausam.model.HourDesc72Model;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;
import teltara.aajkimausam.model.WeatherDailymodel;
import teltara.aajkimausam.model.WeatherHourlyModel;
import teltara.aajkimausam.utils.kenburnsview.KenBurnsView;

public class MainPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Scratch text fields filled by getTime, formatDate and formatDate1 and read by setData right
     * after each call. Every new call overwrites them, so they describe only the most recent
     * input. timeZoneName is the zone of the page being built, and every conversion helper reads
     * it.
     */
    private String strHour, strMinute, strSecond, strDateDay, strDateMonth, strDateYear, curDate, curTime, dayStatus, timeZoneName, newFormatData;
    /**
     * Each setData call stores its page's list at the page's position, where the 15-day and
     * 72-hour screens read it.
     */
    public static ArrayList<ArrayList<Days15DescModel>> mainDay15DescArray = new ArrayList<>();
    public static ArrayList<ArrayList<HourDesc72Model>> mainHour72Array = new ArrayList<>();
    private Activity ctx;
    /**
     * The widget fields below are reassigned on every instantiateItem. Once the pager has built
     * neighbouring pages, they refer to the page inflated last, so setData and setPieChart must
     * run inside the same instantiateItem call that looked them up.
     */
    private KenBurnsView ivKBV;
    private ImageView iv15DayDescArrow, ivNext7Arrow, ivWindGif, ivWindGif1, ivLargeImage, ivFullNewMoon, ivFullNewMoon1, ivSeekthumb;
    private TextView tvFeelTemp, tvHumidityVal, tvVisibilityVal, tvUVIndexVal, tvDewPointVal, tvPressureVal,
            tvWindSpeed, tvWindDirection, tvMoonPhase, tvMoonPhase1, tvMoonPhase2, tvPollenType1, tvPollenType2, tvPollenType3,
            tvPollenLevel1, tvPollenLevel2, tvPollenLevel3, tv_sunset, tv_sunrise;
    private LinearLayoutManager manager, manager1;
    private int day, month, year, hour, minute, count;
    private long miliSeconds;
    public ValueLineSeries series, series1;
    public List<ValueLinePoint> pointList, pointList1;
    private RecyclerView rv24Hour, rv7Day;
    Day7Adapter day7Adapter;
    private SimpleDateFormat output, input;
    private Date inputDate;
    /**
     * daysCount is the number of daily forecasts the last setData call turned into 15-day entries,
     * and onClick passes it as the count extra.
     */
    private int daysCount, mChartHeight = 0;
    RelativeLayout amNative;
    private PieChart mChart;
    /**
     * All three values are epoch seconds, the unit setPieChart uses when it subtracts them.
     */
    private long epocTime, sunSetSeconds, sunRiseSeconds;
    private ArrayList<CurrentConditionModel> currConditionData;
    private ArrayList<WeatherHourlyModel> hourlyData;
    private ArrayList<BarData> rangeList;
    private Hour24Adapter hour24Adapter;
    private HourDesc72Adapter hourDesc72Adapter;
    /**
     * Created fresh for each page in instantiateItem and filled by setData with the first 24
     * hourly entries. The Hour24Adapter is handed this same list.
     */
    private ArrayList<Hour24Model> hour24Array;
    private ArrayList<Days15DescModel> day15DescArray;
    private ArrayList<HourDesc72Model> hour72Array;
    private ChartProgressBar mChartRange;
    private RangeBarModel rangeBarModelData;
    TextClock digitalClock1;
    private String strCurrentDate, newDate, strNewdate, newday, newmonth,
            strSunRiseDate, strSunSetDate, strdate1, year1, month1, day1,
            strCurrHour, strCurrMinute, strtime, strSunHour, strSunMinute, strSunSecond;
    private WeatherDailymodel dailyData;
    private String strdate, dailyDate;
    private TextView tv_currenttime;
    private Calendar cal;
    private View view1;
    FrameLayout llPagerMain;
    public TextView tvPrecipitationNoData;
    public ValueLineChart mCubicValueLineChart;
    private long currentMillis;
    private TextView tvTemp, tvMaxTemp, tvMinTemp, tvTime, tvCityName, tvDayType, tvDayDesc, tvMoonPhaseDate, tvMoonDate, tvMoonDate1;
    private Calendar calendar, calendar1;
    /**
     * The pattern is chosen in setData by API level. ConvertCurrentTimeZoneFormat,
     * getEpocTimeFromDate and the hourly loop all parse with it, so it must be set before any of
     * them runs.
     */
    private String inputFormat, inputFormat1;
    private ArrayList<MainHourlyDailyCurrModel> allMainData;
    private ArrayList<LocationLatLong> arrLatlong;
    private WebView myWebView;
    private int currentAPIVersion;

    /**
     * todayAsString and tomorrowAsString are the city-local yyyy/MM/dd strings that each hourly
     * entry's day is compared with.
     */
    private String todayAsString, tomorrowAsString, direction, newResultFormat, newResultFormat1;
    /**
     * Header flags for the 72-hour list, reset at the start of the hourly loop. Each one records
     * that the first entry of today, of tomorrow or of a later day has already been given type 1.
     */
    private Boolean isTodayFlag, isTomorrowFlag, isOtherFlag;
    private Double pressureVal;
    private LinearLayout ll15DayDesc, llTitle24Hour, llTitleNext7Days;
    PrefManager prefManager;

    private String futureDateAsString;

    private String realFeelTemp, temp;
    private long diffMillis, value1;
    private String convertedFormat;
    private String receivedDate;

    /**
     * The list is stored by reference and its size is logged at once, so it must not be null.
     */
    public MainPagerAdapter(Activity ctx, ArrayList<MainHourlyDailyCurrModel> allData) {
        this.ctx = ctx;
        allMainData = allData;
        Log.e("rrr", "MainPagerAdapter: " + allMainData.size());

        prefManager = new PrefManager(ctx);
    }

    @Override
    public int getCount() {
        // One page per city entry. After setAllData the count follows the new list straight away.
        return allMainData.size();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching so it can be filled first. It is added to the
        // container at the end and returned as the page key that isViewFromObject compares.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);

        ivKBV = (KenBurnsView) view.findViewById(R.id.ivKBV);
        llPagerMain = (FrameLayout) view.findViewById(R.id.llPagerMain);

        // A return value of 0 picks the ic_bg background, and any other value picks ic_night11.
        if (prefManager.getTimeFromAndroid() == 0) {
            ivKBV.setImageResource(R.drawable.ic_bg);
        } else {
            ivKBV.setImageResource(R.drawable.ic_night11);
        }
        amNative = (RelativeLayout) view.findViewById(R.id.ad_container);
        tvTemp = (TextView) view.findViewById(R.id.tvTemp);
        tvMaxTemp = (TextView) view.findViewById(R.id.tvMaxTemp);
        tvMinTemp = (TextView) view.findViewById(R.id.tvMinTemp);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvCityName = (TextView) view.findViewById(R.id.tvCityName);
        tvDayType = (TextView) view.findViewById(R.id.tvDayType);
        tvDayDesc = (TextView) view.findViewById(R.id.tvDayDesc);
        iv15DayDescArrow = (ImageView) view.findViewById(R.id.iv15DayDescArrow);
        ivNext7Arrow = (ImageView) view.findViewById(R.id.ivNext7Arrow);

        ivWindGif = (ImageView) view.findViewById(R.id.ivWindGif);
        ivWindGif1 = (ImageView) view.findViewById(R.id.ivWindGif1);
        ivLargeImage = (ImageView) view.findViewById(R.id.ivLargeImage);
        tvFeelTemp = (TextView) view.findViewById(R.id.tvFeelTemp);
        tvHumidityVal = (TextView) view.findViewById(R.id.tvHumidityVal);
        tvVisibilityVal = (TextView) view.findViewById(R.id.tvVisibilityVal);
        tvUVIndexVal = (TextView) view.findViewById(R.id.tvUVIndexVal);
        tvDewPointVal = (TextView) view.findViewById(R.id.tvDewPointVal);
        tvPressureVal = (TextView) view.findViewById(R.id.tvPressureVal);
        tvWindSpeed = (TextView) view.findViewById(R.id.tvWindSpeed);
        tvWindDirection = (TextView) view.findViewById(R.id.tvWindDirection);
        tvPollenType1 = (TextView) view.findViewById(R.id.tvPollenType1);
        tvPollenType2 = (TextView) view.findViewById(R.id.tvPollenType2);
        tvPollenType3 = (TextView) view.findViewById(R.id.tvPollenType3);
        tvPollenLevel1 = (TextView) view.findViewById(R.id.tvPollenLevel1);
        tvPollenLevel2 = (TextView) view.findViewById(R.id.tvPollenLevel2);
        tvPollenLevel3 = (TextView) view.findViewById(R.id.tvPollenLevel3);
        ll15DayDesc = (LinearLayout) view.findViewById(R.id.ll15DayDesc);
        llTitle24Hour = (LinearLayout) view.findViewById(R.id.llTitle24Hour);
        llTitleNext7Days = (LinearLayout) view.findViewById(R.id.llTitleNext7Days);
        mChart = (PieChart) view.findViewById(R.id.chart1);
        mChartRange = (ChartProgressBar) view.findViewById(R.id.ChartProgressBar);
        view1 = view.findViewById(R.id.view2);

        tv_currenttime = (TextView) view.findViewById(R.id.tv_currenttime);
        tv_sunrise = (TextView) view.findViewById(R.id.tv_sunrise);
        tv_sunset = (TextView) view.findViewById(R.id.tv_sunset);
        mCubicValueLineChart = (ValueLineChart) view.findViewById(R.id.cubiclinechart);
        tvPrecipitationNoData = (TextView) view.findViewById(R.id.tvPrecipitationNoData);

        tvMoonPhaseDate = (TextView) view.findViewById(R.id.tvMoonPhaseDate);
        tvMoonDate = (TextView) view.findViewById(R.id.tvMoonDate);
        tvMoonDate1 = (TextView) view.findViewById(R.id.tvMoonDate1);

        tvMoonPhase = (TextView) view.findViewById(R.id.tvMoonPhase);
        tvMoonPhase1 = (TextView) view.findViewById(R.id.tvMoonPhase1);
        tvMoonPhase2 = (TextView) view.findViewById(R.id.tvMoonPhase2);
        ivFullNewMoon = (ImageView) view.findViewById(R.id.ivFullNewMoon);
        ivFullNewMoon1 = (ImageView) view.findViewById(R.id.ivFullNewMoon1);

        myWebView = (WebView) view.findViewById(R.id.webview);
        // A failure while loading the map, such as no saved coordinates for this position, is
        // swallowed so the rest of the page is still built.
        try {
            startWebView(position);
        } catch (Exception e) {

        }

        rv24Hour = (RecyclerView) view.findViewById(R.id.rv24Hour);
        rv7Day = (RecyclerView) view.findViewById(R.id.rv7Day);

        manager1 = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        rv7Day.setLayoutManager(manager1);

        manager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        rv24Hour.setLayoutManager(manager);
        // Each page gets a new list. setData appends up to 24 entries to it and pushes it to the
        // adapter after each one.
        hour24Array = new ArrayList<>();
        hour24Adapter = new Hour24Adapter(ctx, hour24Array, MainPagerAdapter.this);
        rv24Hour.setAdapter(hour24Adapter);

        // dailyData here still holds the previously built page's forecast, or null for the first
        // page. setData replaces it and hands the current forecast to day7Adapter through
        // setAllHourDegreeData.
        day7Adapter = new Day7Adapter(ctx, dailyData, MainPagerAdapter.this);
        rv7Day.setAdapter(day7Adapter);

        // setData must come before setPieChart, which reads the sunrise, sunset, current-time and
        // zone fields that setData leaves behind.
        setData(position);
        setPieChart(position);

        // The tag carries the page index, so onClick can open the detail screens for this city.
        ll15DayDesc.setTag(position);
        ll15DayDesc.setOnClickListener(this);
        llTitle24Hour.setTag(position);
        llTitle24Hour.setOnClickListener(this);
        llTitleNext7Days.setTag(position);
        llTitleNext7Days.setOnClickListener(this);

        container.addView(view);

        return view;
    }


    class MeasureChartRunnable implements Runnable {
        @Override
        public void run() {
            mChartHeight = mChart.getMeasuredHeight();
            moveOffScreen();
        }
    }


    /**
     * Fills the page at index pos from allMainData.get(pos). The order matters. First the city's
     * current time is captured into strCurrHour and strCurrMinute, then the current conditions are
     * set, then today's forecast and the 15-day entries, then the 7-bar range chart, and last the
     * 72-hour list, 24-hour strip and precipitation line. Every step goes through the shared
     * helpers, so a call added between a helper and the line that reads its fields changes what
     * that line sees.
     */
    public void setData(int pos) {
        // The sun values are reset so a page built at night does not keep daylight values from the
        // page built before it. setPieChart reads both of them.
        miliSeconds = 0;
        sunRiseSeconds = 0;
        sunSetSeconds = 0;

        tvCityName.setText(allMainData.get(pos).getCityName() + "  " + allMainData.get(pos).getMainCity());
        // The city image is loaded at 500x500, with a placeholder while loading and an error
        // drawable on failure.
        Glide.with(ctx).load(allMainData.get(pos).getImage()).apply(new RequestOptions().override(500, 500).placeholder(R.drawable.placeholder1).error(R.drawable.error1)).into(ivLargeImage);

        // Every conversion helper reads this zone, so it must be set before the first
        // ConvertCurrentTimeZoneFormat call below.
        timeZoneName = allMainData.get(pos).getTimwZoneName();

        Date date = new Date();

        currentAPIVersion = android.os.Build.VERSION.SDK_INT;
        // The X pattern letter is accepted by SimpleDateFormat only from API 24, so older devices
        // use Z, which writes offsets as +0530 instead of +05:30. getTime splits both forms at the
        // '+' sign.
        if (currentAPIVersion >= Build.VERSION_CODES.N) {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
        } else {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
        }

        // The current instant is formatted in the device zone together with its offset. The offset
        // lets later parses recover the same instant whatever the default zone is, and setPieChart
        // reuses this text.
        newResultFormat = new SimpleDateFormat(inputFormat).format(date);
        Log.e("TAG", "newResultFormat => " + newResultFormat);

        // Converting to the city zone and then splitting gives the city's current date and time in
        // year1, month1, day1, strHour and strMinute.
        ConvertCurrentTimeZoneFormat(pos, newResultFormat);

        getTime(convertedFormat);

        // These are saved because every later getTime call overwrites strHour and strMinute. All
        // day, night and sunrise checks below compare against the saved pair.
        strCurrHour = strHour;
        strCurrMinute = strMinute;
        // day1 comes from text, so it is normally two digits already, and only a one-digit value
        // gets a leading zero. Example: "7" becomes "07", while "07" and "17" are kept as they
        // are. month1 follows the same rule.
        if (Integer.parseInt(day1) >= 10) {
            newday = day1 + "";
        } else if (day1.length() > 1) {
            newday = day1 + "";
        } else {
            newday = "0" + day1;
        }

        if (Integer.parseInt(month1) >= 10) {
            newmonth = month1 + "";
        } else if (month1.length() > 1) {
            newmonth = month1 + "";
        } else {
            newmonth = "0" + month1;
        }

        currConditionData = allMainData.get(pos).getCurrentConditionModels();
        // Each observation is moved into the city zone. formatDate then sets strdate to the
        // observation's city-local date and newFormatData to a "EEE, MMM d" label formatted in the
        // device zone.
        for (int i = 0; i < currConditionData.size(); i++) {
            strCurrentDate = currConditionData.get(i).getLocalObservationDateTime();

            ConvertCurrentTimeZoneFormat(pos, strCurrentDate);

            formatDate(convertedFormat, inputFormat, "EEE, MMM d");

            // curDate rebuilds the city's current date as yyyy-MM-dd from the saved parts. It has
            // the same shape as strdate, so the two can be compared as plain text.
            curDate = year1 + "-" + newmonth + "-" + newday;
            curTime = strHour + ":";

            // Only observations dated on the city's current day update the views. If several
            // match, the last one wins. If none match, the views keep their layout text.
            if (strdate.equals(curDate)) {

                // The isFerenhit preference picks the imperial or the metric reading for all three
                // values, and each is rounded to a whole number.
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                    tvTemp.setText(Math.round(currConditionData.get(i).getTemperature().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getTemperature().getImperial().getUnit());
                    tvFeelTemp.setText(Math.round(currConditionData.get(i).getRealFeelTemperature().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getRealFeelTemperature().getImperial().getUnit());
                    tvDewPointVal.setText(Math.round(currConditionData.get(i).getDewPoint().getImperial().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getDewPoint().getImperial().getUnit());
                } else {
                    tvTemp.setText(Math.round(currConditionData.get(i).getTemperature().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getTemperature().getMetric().getUnit());
                    tvFeelTemp.setText(Math.round(currConditionData.get(i).getRealFeelTemperature().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getRealFeelTemperature().getMetric().getUnit());
                    tvDewPointVal.setText(Math.round(currConditionData.get(i).getDewPoint().getMetric().getValue()) + ctx.getResources().getString(R.string.degree2) + currConditionData.get(i).getDewPoint().getMetric().getUnit());
                }

                Log.e("-------------------", tvTemp.getText().toString());

                // newFormatData is the label from the formatDate call for this observation.
                tvTime.setText(newFormatData + "");
                tvDayType.setText(currConditionData.get(i).getWeatherText());
                tvHumidityVal.setText(currConditionData.get(i).getRelativeHumidity() + " " + ctx.getResources().getString(R.string.percent));
                tvUVIndexVal.setText(currConditionData.get(i).getUVIndex() + "");

                // The isMi preference picks the imperial visibility reading. Otherwise the metric
                // reading is used, rounded in both cases.
                if (AppGlobals.getBooleanPreferences(ctx, "isMi")) {
                    tvVisibilityVal.setText(Math.round(currConditionData.get(i).getVisibility().getImperial().getValue()) + " " + currConditionData.get(i).getVisibility().getImperial().getUnit());
                } else {
                    tvVisibilityVal.setText(Math.round(currConditionData.get(i).getVisibility().getMetric().getValue()) + " " + currConditionData.get(i).getVisibility().getMetric().getUnit());
                }

                // The metric pressure is taken as millibars. Example with 1013 mb: psi = 1013 ×
                // 0.0145037738 = 14.69, shown as 15. bar = 1.013, shown to three decimals. mmHg =
                // 759.81, shown as 760. An unrecognised preference leaves the text unchanged. The
                // preference must not be null, because equals is called on it.
                if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mBar")) {
                    tvPressureVal.setText(String.valueOf(Math.round(currConditionData.get(i).getPressure().getMetric().getValue())) + " " + currConditionData.get(i).getPressure().getMetric().getUnit());
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("inHg")) {
                    tvPressureVal.setText(String.valueOf(Math.round(currConditionData.get(i).getPressure().getImperial().getValue())) + " " + currConditionData.get(i).getPressure().getImperial().getUnit());
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("psi")) {
                    pressureVal = currConditionData.get(i).getPressure().getMetric().getValue() * 0.0145037738;
                    tvPressureVal.setText(String.valueOf(Math.round(pressureVal)) + " " + "psi");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("bar")) {
                    pressureVal = currConditionData.get(i).getPressure().getMetric().getValue() * 0.001;
                    tvPressureVal.setText(String.valueOf(Math.round(pressureVal * 1000) / 1000.0) + " " + "bar");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mmHg")) {
                    pressureVal = currConditionData.get(i).getPressure().getMetric().getValue() * 0.750061576;
                    tvPressureVal.setText(String.valueOf(Math.round(pressureVal)) + " " + "mmHg");
                }


                // Only the eight compass codes are mapped. Any other code leaves direction at the
                // value it had from an earlier call.
                if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("E")) {
                    direction = "East";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("W")) {
                    direction = "West";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("N")) {
                    direction = "North";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("S")) {
                    direction = "South";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("SE")) {
                    direction = "SouthEast";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("SW")) {
                    direction = "SouthWest";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("NE")) {
                    direction = "NorthEast";
                } else if (currConditionData.get(i).getWind().getDirection().getEnglish().equals("NW")) {
                    direction = "NorthWest";
                }


                // Each speed option reads either the metric reading, shown as km/h, or the
                // imperial one. A preference that matches none of them leaves the text unchanged,
                // and a null preference throws on equals.
                if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("kph")) {
                    tvWindSpeed.setText(String.valueOf(Math.round(currConditionData.get(i).getWind().getSpeed().getMetric().getValue())) + " kph");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("mph")) {
                    tvWindSpeed.setText(String.valueOf(Math.round(currConditionData.get(i).getWind().getSpeed().getImperial().getValue())) + " mph");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("kmph")) {
                    tvWindSpeed.setText(String.valueOf(Math.round(currConditionData.get(i).getWind().getSpeed().getMetric().getValue())) + " km/h");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("mps")) {
                    // Converts km/h to m/s. Example: 36 km/h × 0.277778 = 10.0, shown as "10 m/s".
                    Double valueMps = currConditionData.get(i).getWind().getSpeed().getMetric().getValue() * 0.277778;
                    tvWindSpeed.setText(String.valueOf(Math.round(valueMps)) + " m/s");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("beaufort")) {
                    // The speed is first turned into m/s and then placed in a bucket. Ranges share
                    // their edges and the first match wins, so exactly 1.5 m/s counts as 1
                    // Beaufort. Example: 20 km/h gives 5.56 m/s, which falls in 5.5 to 8.0 and
                    // shows 4 Beaufort.
                    Double valueBeaufort = currConditionData.get(i).getWind().getSpeed().getMetric().getValue() * 0.277778;

                    if (valueBeaufort < 0.3) {
                        tvWindSpeed.setText("0 Beaufort");
                    } else if (valueBeaufort >= 0.3 && valueBeaufort <= 1.5) {
                        tvWindSpeed.setText("1 Beaufort");
                    } else if (valueBeaufort >= 1.5 && valueBeaufort <= 3.3) {
                        tvWindSpeed.setText("2 Beaufort");
                    } else if (valueBeaufort >= 3.3 && valueBeaufort <= 5.5) {
                        tvWindSpeed.setText("3 Beaufort");
                    } else if (valueBeaufort >= 5.5 && valueBeaufort <= 8.0) {
                        tvWindSpeed.setText("4 Beaufort");
                    } else if (valueBeaufort >= 8.0 && valueBeaufort <= 10.8) {
                        tvWindSpeed.setText("5 Beaufort");
                    } else if (valueBeaufort >= 10.8 && valueBeaufort <= 13.9) {
                        tvWindSpeed.setText("6 Beaufort");
                    } else if (valueBeaufort >= 13.9 && valueBeaufort <= 17.2) {
                        tvWindSpeed.setText("7 Beaufort");
                    } else if (valueBeaufort >= 17.2 && valueBeaufort <= 20.7) {
                        tvWindSpeed.setText("8 Beaufort");
                    } else if (valueBeaufort >= 20.7 && valueBeaufort <= 24.5) {
                        tvWindSpeed.setText("9 Beaufort");
                    } else if (valueBeaufort >= 24.5 && valueBeaufort <= 28.4) {
                        tvWindSpeed.setText("10 Beaufort");
                    } else if (valueBeaufort >= 28.4 && valueBeaufort <= 32.6) {
                        tvWindSpeed.setText("11 Beaufort");
                    } else if (valueBeaufort > 32.6) {
                        tvWindSpeed.setText("12 Beaufort");
                    }
                }

                tvWindDirection.setText(direction);

                // Both wind image views get the same wind3 drawable through Glide.
                Glide.with(ctx).load(R.drawable.wind3).into(ivWindGif);
                Glide.with(ctx).load(R.drawable.wind3).into(ivWindGif1);
            }

        }


        // A single pass over every daily forecast. The forecast that matches the current day fills
        // today's sections, and every forecast adds an entry to the 15-day list.
        dailyData = allMainData.get(pos).getWeatherDailymodel();
        daysCount = 0;
        day15DescArray = new ArrayList<>();
        for (int i = 0; i < dailyData.getDailyForecasts().size(); i++) {

            strSunRiseDate = dailyData.getDailyForecasts().get(i).getSun().getRise();
            strSunSetDate = dailyData.getDailyForecasts().get(i).getSun().getSet();

            // Sets strdate1 to the forecast's date text for the comparison below. It also sets
            // strHour and the other split fields.
            getTime(dailyData.getDailyForecasts().get(i).getDate());


            // strdate still holds the city-local date of the last observation, set by formatDate
            // in the loop above. This compares it with the forecast date as plain text.
            if (strdate.equals(strdate1)) {
                // Pollen entries are read at fixed indexes 1, 3 and 4, so a matching forecast
                // needs at least five AirAndPollen items.
                tvPollenType1.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(1).getName());
                tvPollenType2.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(3).getName());
                tvPollenType3.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(4).getName());
                tvPollenLevel1.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(1).getCategory());
                tvPollenLevel2.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(3).getCategory());
                tvPollenLevel3.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(4).getCategory());

                currentAPIVersion = android.os.Build.VERSION.SDK_INT;
                if (currentAPIVersion >= Build.VERSION_CODES.N) {
                    // Sun times are parsed without an offset, so parsing and formatting both use
                    // the device zone and the clock time given in the forecast is kept as it is.
                    inputFormat1 = "yyyy-MM-dd'T'HH:mm:ss";
                } else {
                    inputFormat1 = "yyyy-MM-dd'T'HH:mm:ss";
                }

                // newFormatData is overwritten by each formatDate call, so each result is copied
                // out immediately.
                formatDate(strSunRiseDate, inputFormat1, "HH:mm aa");
                String strNewSunRise = newFormatData;
                formatDate(strSunSetDate, inputFormat1, "hh:mm aa");
                String strNewSunSet = newFormatData;

                tv_sunrise.setText("Sunrise\n" + strNewSunRise);
                tv_sunset.setText("Sunset\n" + strNewSunSet);

                // sunRiseSeconds is set only when the city's current hour and minute are past
                // today's sunrise. sunSetSeconds is set only when they are before today's sunset.
                // Both are reset to 0 at the top of setData, so both are non-zero only during
                // daylight. The values are epoch seconds, which is the unit of epocTime in
                // setPieChart. intValue() holds them only while the seconds stay below 2^31.
                getTime(strSunRiseDate);

                if (Integer.parseInt(strCurrHour) > Integer.parseInt(strHour)) {
                    sunRiseSeconds = dailyData.getDailyForecasts().get(i).getSun().getEpochRise().intValue();
                } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)) {
                    if (Integer.parseInt(strCurrMinute) > Integer.parseInt(strMinute)) {
                        sunRiseSeconds = dailyData.getDailyForecasts().get(i).getSun().getEpochRise().intValue();
                    }
                }

                getTime(strSunSetDate);

                if (Integer.parseInt(strCurrHour) < Integer.parseInt(strHour)) {
                    sunSetSeconds = dailyData.getDailyForecasts().get(i).getSun().getEpochSet().intValue();
                } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)) {
                    if (Integer.parseInt(strCurrMinute) < Integer.parseInt(strMinute)) {
                        sunSetSeconds = dailyData.getDailyForecasts().get(i).getSun().getEpochSet().intValue();
                    }
                }

                // Rebuilds "now" as text in inputFormat, converts it to the city zone, and splits
                // it with getTime. After this block, year1, month1, day1, strHour and strMinute
                // describe the city's current local time rather than sunset.
                Calendar c = Calendar.getInstance();

                try {
                    output = new SimpleDateFormat(inputFormat);
                    Log.e("DATE => ", c.getTime() + "");

                    newFormatData = output.format(c.getTime());

                    Log.e("TAG - newFormatData => ", newFormatData);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG - Moon phase => ", e.getMessage());
                }


                ConvertCurrentTimeZoneFormat(pos, newFormatData);

                getTime(convertedFormat);

                c.setTime(new Date(Integer.parseInt(year1), Integer.parseInt(month1) - 1, Integer.parseInt(day1), Integer.parseInt(strHour), Integer.parseInt(strMinute)));
                Log.e("TAG", "TODAY => " + c.getTime());
                c.add(Calendar.DAY_OF_YEAR, 1);
                Date tomorrow = c.getTime();

                // The first moon label always reads Today, and its phase comes from this forecast.
                tvMoonPhaseDate.setText("Today");

                // Full and New are shown through string resources. Any other phase text is shown
                // as received.
                if (dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("Full")) {
                    tvMoonPhase.setText(ctx.getResources().getString(R.string.full_moon));
                } else if (dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("New")) {
                    tvMoonPhase.setText(ctx.getResources().getString(R.string.new_moon));
                } else {
                    tvMoonPhase.setText(dailyData.getDailyForecasts().get(i).getMoon().getPhase());
                }

                /*Calculate current full moon*/
                if (dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("Full")) {
                    // The moonrise is moved into the city zone, and formatDate1 splits its date
                    // into strDateYear, strDateMonth and strDateDay, which are the start point for
                    // the next two labels.
                    ConvertCurrentTimeZoneFormat(pos, dailyData.getDailyForecasts().get(i).getMoon().getRise());
                    formatDate1(convertedFormat, inputFormat, "MM/dd");

                    try {
                        c.setTime(new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay)));

                        // The labels use fixed 15-day steps: the first is shown as the next new
                        // moon, and the second, 15 days after that, as the next full moon.
                        // Example: a moonrise on the 1st of a 31-day month gives the 16th and then
                        // the 31st, both as MM/dd.
                        c.add(Calendar.DAY_OF_YEAR, 15);
                        Date inputDate = c.getTime();

                        futureDateAsString = new SimpleDateFormat("MM/dd").format(inputDate);
                        tvMoonDate.setText(futureDateAsString);
                        tvMoonPhase1.setText(ctx.getResources().getString(R.string.new_moon));
                        ivFullNewMoon.setImageResource(R.drawable.new_moon);

                        /*Other moon*/
                        DateFormat sdf;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date(inputDate.getYear(), inputDate.getMonth(), inputDate.getDate()));
                        calendar.add(Calendar.DAY_OF_YEAR, 15);

                        sdf = new SimpleDateFormat("MM/dd");
                        futureDateAsString = sdf.format(calendar.getTime());
                        tvMoonDate1.setText(futureDateAsString);
                        tvMoonPhase2.setText(ctx.getResources().getString(R.string.full_moon));
                        ivFullNewMoon1.setImageResource(R.drawable.moon_new1);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
                /*Calculate current new moon*/
                else if (dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("New")) {
                    // Same steps as the full-moon branch with the phases swapped: 15 days ahead is
                    // labelled as a full moon and 30 days ahead as a new moon.
                    ConvertCurrentTimeZoneFormat(pos, dailyData.getDailyForecasts().get(i).getMoon().getRise());
                    formatDate1(dailyData.getDailyForecasts().get(i).getMoon().getRise(), inputFormat, "MM/dd");
                    try {
                        c.setTime(new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay)));

                        c.add(Calendar.DAY_OF_YEAR, 15);
                        Date inputDate = c.getTime();

                        futureDateAsString = new SimpleDateFormat("MM/dd").format(inputDate);
                        tvMoonDate.setText(futureDateAsString);
                        tvMoonPhase1.setText(ctx.getResources().getString(R.string.full_moon));
                        ivFullNewMoon.setImageResource(R.drawable.moon_new1);

                        /*Other moon*/
                        DateFormat sdf;
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date(inputDate.getYear(), inputDate.getMonth(), inputDate.getDate()));
                        calendar.add(Calendar.DAY_OF_YEAR, 15);

                        sdf = new SimpleDateFormat("MM/dd");
                        futureDateAsString = sdf.format(calendar.getTime());
                        tvMoonDate1.setText(futureDateAsString);
                        tvMoonPhase2.setText(ctx.getResources().getString(R.string.new_moon));
                        ivFullNewMoon1.setImageResource(R.drawable.new_moon);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // When today is neither full nor new, every forecast day is scanned. Each Full
                    // or New day sets the first label to its own moonrise date and the second to
                    // 15 days later with the opposite phase. Later matches overwrite earlier ones,
                    // so the last such day in the list decides. If there is none, the labels keep
                    // their layout text.
                    for (int a = 0; a < dailyData.getDailyForecasts().size(); a++) {
                        if (dailyData.getDailyForecasts().get(a).getMoon().getPhase().equals("Full")) {
                            ConvertCurrentTimeZoneFormat(pos, dailyData.getDailyForecasts().get(a).getMoon().getRise());
                            formatDate1(convertedFormat, inputFormat, "MM/dd");
                            // newFormatData is the moonrise date as MM/dd from formatDate1.
                            tvMoonDate.setText(newFormatData);
                            tvMoonPhase1.setText(ctx.getResources().getString(R.string.full_moon));
                            ivFullNewMoon.setImageResource(R.drawable.moon_new1);
                            /*Other moon*/
                            try {
                                Date inputDate = new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay)); // Input
                                DateFormat sdf;
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(inputDate);

                                // Add days
                                calendar.add(Calendar.DAY_OF_YEAR, 15);

                                sdf = new SimpleDateFormat("MM/dd");
                                futureDateAsString = sdf.format(calendar.getTime());
                                tvMoonDate1.setText(futureDateAsString);
                                tvMoonPhase2.setText(ctx.getResources().getString(R.string.new_moon));
                                ivFullNewMoon1.setImageResource(R.drawable.new_moon);
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dailyData.getDailyForecasts().get(a).getMoon().getPhase().equals("New")) {
                            ConvertCurrentTimeZoneFormat(pos, dailyData.getDailyForecasts().get(a).getMoon().getRise());
                            formatDate1(convertedFormat, inputFormat, "MM/dd");
                            tvMoonDate.setText(newFormatData);
                            tvMoonPhase1.setText(ctx.getResources().getString(R.string.new_moon));
                            ivFullNewMoon.setImageResource(R.drawable.new_moon);
                            /*Other moon*/
                            try {
                                Date inputDate = new Date(Integer.parseInt(strDateYear), Integer.parseInt(strDateMonth) - 1, Integer.parseInt(strDateDay)); // Input
                                DateFormat sdf;
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(inputDate);

                                // Add days
                                calendar.add(Calendar.DAY_OF_YEAR, 15);

                                sdf = new SimpleDateFormat("MM/dd");
                                futureDateAsString = sdf.format(calendar.getTime());
                                tvMoonDate1.setText(futureDateAsString);
                                tvMoonPhase2.setText(ctx.getResources().getString(R.string.full_moon));
                                ivFullNewMoon1.setImageResource(R.drawable.moon_new1);
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // The code treats daily forecast values as Fahrenheit. They are shown as given
                // when isFerenhit is set and passed through convertFtoC otherwise. intValue
                // truncates first, so 75.9 becomes 75 and then 24.
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                    tvMinTemp.setText(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue() + ctx.getResources().getString(R.string.degree2));
                    tvMaxTemp.setText(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2));
                } else {
                    tvMinTemp.setText(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue().intValue()) + ctx.getResources().getString(R.string.degree2));
                    tvMaxTemp.setText(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue().intValue()) + ctx.getResources().getString(R.string.degree2));
                }


                /*Day description*/
                getTime(strSunRiseDate);
                // Day and night are judged by the hour alone. With sunrise at 06 and sunset at 18,
                // hour 09 gives Today, while hour 20 or 04 gives Tonight. At hour 20 the Today
                // text is set first and then replaced.
                String strSunRise = strHour;

                if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strSunRise)) {
                    tvDayDesc.setText("Today - " + dailyData.getDailyForecasts().get(i).getDay().getLongPhrase());
                }

                getTime(strSunSetDate);
                String strSunSet = strHour;

                if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strSunSet) || Integer.parseInt(strCurrHour) < Integer.parseInt(strSunRise)) {
                    tvDayDesc.setText("Tonight - " + dailyData.getDailyForecasts().get(i).getNight().getLongPhrase());
                }

            }

            // One entry per forecast day for the 15-day screen. The day icon is used from the
            // sunrise hour onward and the night icon from the sunset hour onward and before
            // sunrise, so every entry gets one of the two.
            Days15DescModel dModel = new Days15DescModel();

            getTime(strSunRiseDate);
            String strSunRise = strHour;

            if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strSunRise)) {
                dModel.setIsDay(true);
                dModel.setWeatherIcon(dailyData.getDailyForecasts().get(i).getDay().getIcon());
            }

            getTime(strSunSetDate);
            String strSunSet = strHour;

            if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strSunSet) || Integer.parseInt(strCurrHour) < Integer.parseInt(strSunRise)) {
                dModel.setIsDay(false);
                dModel.setWeatherIcon(dailyData.getDailyForecasts().get(i).getNight().getIcon());
            }

            dModel.setDate(dailyData.getDailyForecasts().get(i).getDate());
            dModel.setDayDesc(dailyData.getDailyForecasts().get(i).getDay().getLongPhrase());
            dModel.setNightDesc(dailyData.getDailyForecasts().get(i).getNight().getLongPhrase());

            // Same unit rule as the header temperatures, with min and max stored as text.
            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                dModel.setMinDegree(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue().toString());
                dModel.setMaxDegree(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue().toString());
            } else {
                dModel.setMinDegree(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue().intValue()));
                dModel.setMaxDegree(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue().intValue()));
            }

            day15DescArray.add(dModel);
            daysCount++;
        }

        while (mainDay15DescArray.size() <= pos) mainDay15DescArray.add(null);
        // The null padding just above lets set succeed even when pages are built out of order.
        // Example: building page 2 first on an empty list adds three nulls and then fills index 2.
        mainDay15DescArray.set(pos, day15DescArray);
        // This reads the first current-condition entry, so that list must not be empty.
        day7Adapter.setAllHourDegreeData(dailyData, currConditionData.get(0));

        rangeList = new ArrayList<>();
        // Always reads the first seven forecasts, so the daily list needs at least seven entries.
        // Each bar's title is "max°/min°" followed by the weekday, and its value is max minus min.
        // Example: 86 and 68 °F give 30 and 20 °C, so the bar is 10 in Celsius or 18 in
        // Fahrenheit.
        for (int r = 0; r < 7; r++) {

            formatDate(dailyData.getDailyForecasts().get(r).getDate(), inputFormat, "EEE");
            String today = newFormatData;

            BarData mBarData = new BarData();
            Float value = null;

            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                mBarData.setBarTitle(dailyData.getDailyForecasts().get(r).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2) + "/" + dailyData.getDailyForecasts().get(r).getTemperature().getMinimum().getValue() + ctx.getResources().getString(R.string.degree2) + "\n" + today);
                mBarData.setPinText(dailyData.getDailyForecasts().get(r).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2));
                value = Float.parseFloat(String.valueOf(dailyData.getDailyForecasts().get(r).getTemperature().getMaximum().getValue())) - Float.parseFloat(String.valueOf(dailyData.getDailyForecasts().get(r).getTemperature().getMinimum().getValue()));
            } else {
                mBarData.setBarTitle(convertFtoC(dailyData.getDailyForecasts().get(r).getTemperature().getMaximum().getValue().intValue()) + ctx.getResources().getString(R.string.degree2) + "/" + convertFtoC(dailyData.getDailyForecasts().get(r).getTemperature().getMinimum().getValue().intValue()) + ctx.getResources().getString(R.string.degree2) + "\n" + today);
                mBarData.setPinText(convertFtoC(dailyData.getDailyForecasts().get(r).getTemperature().getMaximum().getValue().intValue()) + ctx.getResources().getString(R.string.degree2));
                value = Float.parseFloat(convertFtoC(dailyData.getDailyForecasts().get(r).getTemperature().getMaximum().getValue().intValue())) - Float.parseFloat(convertFtoC(dailyData.getDailyForecasts().get(r).getTemperature().getMinimum().getValue().intValue()));
            }

            mBarData.setBarValue(value);

            rangeList.add(mBarData);
        }

        mChartRange.setDataList(rangeList);//set Bars Data (Require)
        mChartRange.setMaxValue(20);//Set Max Value of the chart - used to scale the height of each bar
        mChartRange.build();//Draw Bars (Require)

        /*24 Hours data*/
        hour72Array = new ArrayList<>();
        pointList = new ArrayList<>();
        pointList1 = new ArrayList<>();
        series = new ValueLineSeries();

        // The header flags and the later-day counter start over for each page.
        isTodayFlag = false;
        isTomorrowFlag = false;
        isOtherFlag = false;
        count = 0;

        /*Set data from List*/
        hourlyData = allMainData.get(pos).getWeatherHourlyModels();
        // Builds the 72-hour list from every hourly entry. Only the first 24 entries also feed the
        // 24-hour list and the precipitation series.
        for (int h = 0; h < hourlyData.size(); h++) {

            // Sets strHour from the entry's own date-time text, with no zone conversion.
            getTime(hourlyData.get(h).getDateTime());

            // Hours 12 to 23 are pm and hours 00 to 11 are am.
            if (Integer.parseInt(strHour) > 12 && Integer.parseInt(strHour) < 24) {
                dayStatus = "pm";
            } else if (Integer.parseInt(strHour) == 12) {
                dayStatus = "pm";
            } else {
                dayStatus = "am";
            }

            // The hour is then turned into 12-hour text: "07" becomes "7", "15" becomes "3" and
            // "00" becomes "12", while "10", "11" and "12" stay as they are.
            if ((Integer.parseInt(strHour) < 10) && !strHour.equals("00")) {
                strHour = strHour.substring(1, strHour.length());
            }

            if (Integer.parseInt(strHour) >= 13) {
                strHour = String.valueOf(Integer.parseInt(strHour) - 12);
            }

            if (strHour.equals("00")) {
                strHour = "12";
            }

            HourDesc72Model hourModel = new HourDesc72Model();

            // Today and tomorrow are recomputed for each hour from the same instant, date, taken
            // at the top of setData and moved into the city zone.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timeZoneName));
            Date now = null;

            try {
                newResultFormat1 = new SimpleDateFormat(inputFormat).format(date);
                Log.e("TAG", "newResultFormat => " + newResultFormat1);

                ConvertCurrentTimeZoneFormat(pos, newResultFormat1);

                // convertedFormat carries the city offset, so this parse returns the real current
                // instant.
                now = new SimpleDateFormat(inputFormat).parse(convertedFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String year = new SimpleDateFormat("yyyy").format(now);
            String month = new SimpleDateFormat("MM").format(now);
            String day = new SimpleDateFormat("dd").format(now);
            String hour = new SimpleDateFormat("HH").format(now);
            String minute = new SimpleDateFormat("mm").format(now);

            c.setTime(now);
            Date today = c.getTime();

            // c was created in the city zone, so adding a day follows that zone's calendar.
            // tommorow is the same clock time one day later.
            c.add(Calendar.DAY_OF_YEAR, 1);
            Date tommorow = c.getTime();

            // Both today/tomorrow and epochDay (from formatEpochToDate) are formatted in the
            // city zone, the zone of the hours in strHour, so the day comparison below is made in
            // one zone. "now" is the real current instant because convertedFormat carries the city
            // offset.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZoneName));
            todayAsString = sdf.format(today);
            Log.e("TAG-----TODAY", todayAsString);
            tomorrowAsString = sdf.format(tommorow);
            Log.e("TAG-----TOMORROW", tomorrowAsString);

            // The hour's epoch seconds, formatted as a city-local day, decide which group the
            // entry falls into.
            String epochDay = formatEpochToDate(hourlyData.get(h).getEpochDateTime().intValue(), "yyyy/MM/dd");

            // Only the first entry of today gets type 1, the day header. Both am and pm qualify,
            // so the first entry of today always takes it, and later entries of today get type 0.
            if (epochDay.equals(todayAsString)) {
                if (isTodayFlag == false && (dayStatus.equalsIgnoreCase("am") || dayStatus.equalsIgnoreCase("pm"))) {
                    isTodayFlag = true;
                    hourModel.setType(1);
                } else {
                    hourModel.setType(0);
                }
            } else if (!epochDay.equals(tomorrowAsString)) {
                try {
                    input = new SimpleDateFormat("yyyy/MM/dd");
                    output = new SimpleDateFormat("EEEE, MMM dd");
                    inputDate = input.parse(epochDay);
                    newDate = output.format(inputDate);

                    if (isOtherFlag == false && dayStatus.equalsIgnoreCase("am")) {
                        isOtherFlag = true;
                        hourModel.setType(1);
                        count++;
                    }

                    // after a full day of entries the header flag is reset for the next day
                    if (count == 23) {
                        isOtherFlag = false;
                        count = 0;
                    } else {
                        count++;
                    }
                    Log.e("Count", "" + count);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error DayAfterTomorrow", e.getMessage());
                }
            } else if (isTomorrowFlag == false && dayStatus.equalsIgnoreCase("am")) {
                isTomorrowFlag = true;
                hourModel.setType(1);
            } else {
                hourModel.setType(0);
            }

            hourModel.setDayHeaderEpochTime(hourlyData.get(h).getEpochDateTime().intValue());
            // The hour label, such as "3 pm", is built from the hour text prepared above.
            hourModel.setHour(strHour + " " + dayStatus);

            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                temp = hourlyData.get(h).getTemperature().getValue() + ctx.getResources().getString(R.string.degree2);
                realFeelTemp = hourlyData.get(h).getRealFeelTemperature().getValue() + ctx.getResources().getString(R.string.degree2);
            } else {
                temp = convertFtoC(hourlyData.get(h).getTemperature().getValue().intValue()) + ctx.getResources().getString(R.string.degree2);
                realFeelTemp = convertFtoC(hourlyData.get(h).getRealFeelTemperature().getValue().intValue()) + ctx.getResources().getString(R.string.degree2);
            }

            hourModel.setTemp(temp);
            hourModel.setRealTemp(realFeelTemp);
            hourModel.setHourDesc(hourlyData.get(h).getIconPhrase());
            // Wind speed is treated as mph and turned into m/s with the factor 0.44704. Example:
            // 10 mph gives 4.47, stored as "4".
            hourModel.setWindSpeedValue(String.valueOf(Math.round(Double.valueOf(hourlyData.get(h).getWind().getSpeed().getValue() * 0.44704))));

            // Same eight-way mapping as for the current conditions. An unknown code keeps the
            // previous hour's direction.
            if (hourlyData.get(h).getWind().getDirection().getEnglish().equals("E")) {
                direction = "East";
            } else if (hourlyData.get(h).getWind().getDirection().getEnglish().equals("W")) {
                direction = "West";
            } else if (hourlyData.get(h).getWind().getDirection().getEnglish().equals("N")) {
                direction = "North";
            } else if (hourlyData.get(h).getWind().getDirection().getEnglish().equals("S")) {
                direction = "South";
            } else if (hourlyData.get(h).getWind().getDirection().getEnglish().equals("SE")) {
                direction = "SouthEast";
            } else if (hourlyData.get(h).getWind().getDirection().getEnglish().equals("SW")) {
                direction = "SouthWest";
            } else if (hourlyData.get(h).getWind().getDirection().getEnglish().equals("NE")) {
                direction = "NorthEast";
            } else if (hourlyData.get(h).getWind().getDirection().getEnglish().equals("NW")) {
                direction = "NorthWest";
            }
            hourModel.setWindDirection(direction);
            hourModel.setWeatherIcon(hourlyData.get(h).getWeatherIcon());
            hourModel.setPrecipitationProbability(hourlyData.get(h).getPrecipitationProbability());

            hour72Array.add(hourModel);

            // Only the first 24 hourly entries feed the 24-hour strip. In Celsius mode the
            // whole-number text from convertFtoC is parsed back to an int. The adapter is given
            // the growing list after each addition.
            if (h < 24) {
                Hour24Model hModel = new Hour24Model();
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                    hModel.setHourDegree(hourlyData.get(h).getTemperature().getValue());
                } else {
                    hModel.setHourDegree(Integer.parseInt(convertFtoC(hourlyData.get(h).getTemperature().getValue().intValue())));
                }
                hModel.setTime(strHour + " " + dayStatus);
                hModel.setWeatherIcon(hourlyData.get(h).getWeatherIcon());
                hModel.setPrecipitation(hourlyData.get(h).getPrecipitationProbability());
                hour24Array.add(hModel);
                hour24Adapter.setAllHourDegreeData(hour24Array, pos);
            }

            // The same 24 hours become line points labelled like "3 pm", with the precipitation
            // probability as the value.
            if (h < 24) {
                Float precipitation = Float.parseFloat(String.valueOf(hourlyData.get(h).getPrecipitationProbability()));
                Log.e("TAG", "" + precipitation);
                series.addPoint(new ValueLinePoint(strHour + " " + dayStatus, precipitation.floatValue()));
            }
        }
        while (mainHour72Array.size() <= pos) mainHour72Array.add(null);
        // Padded the same way as the 15-day list, so each page keeps its own slot.
        mainHour72Array.set(pos, hour72Array);

        /*start graph line*/
        series.setColor(0xFF56B7F1);

        mCubicValueLineChart.addSeries(series);
        mCubicValueLineChart.startAnimation();

        // The chart is shown only when at least one point was added. Otherwise the no-data text
        // takes its place.
        if (series.getSeries().size() > 0) {
            mCubicValueLineChart.setVisibility(View.VISIBLE);
            tvPrecipitationNoData.setVisibility(View.GONE);
        } else {
            mCubicValueLineChart.setVisibility(View.GONE);
            tvPrecipitationNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses dateTime with inputFormat, where the offset in the text fixes the instant whatever
     * the default zone is. The same formatter is then switched to timeZoneName and writes the
     * instant back as city-local text with the city's offset into convertedFormat. Example: 10:00
     * at +00:00, in a zone five and a half hours ahead, becomes 15:30 at +05:30. On any failure
     * convertedFormat keeps its previous value and the error is only logged.
     */
    public void ConvertCurrentTimeZoneFormat(int pos, String dateTime) {
        try {
            Log.e("TAG - comingDate => ", dateTime);
            DateFormat dfm = new SimpleDateFormat(inputFormat);
            Date date = dfm.parse(dateTime);
            dfm.setTimeZone(TimeZone.getTimeZone(timeZoneName));
            convertedFormat = dfm.format(date);
            System.out.println(dfm.format(date));
        } catch (Exception e) {
            Log.e("TAG", "Time Zone Conversion problem => " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets epocTime to the epoch seconds of dateTime. The text is parsed, formatted in the page's
     * zone and parsed again, and the offset written in the text keeps the instant unchanged
     * through both steps. getTime is also called, so strHour and the other split fields now
     * describe dateTime. If parsing fails, date stays null, the outer catch logs the error and
     * epocTime keeps its earlier value.
     */
    public void getEpocTimeFromDate(int pos, String dateTime) {
        try {
            getTime(dateTime);
            Date date = null;

            try {

                Date now = new SimpleDateFormat(inputFormat).parse(dateTime);
                SimpleDateFormat formatter = new SimpleDateFormat(inputFormat);
                formatter.setTimeZone(TimeZone.getTimeZone(allMainData.get(pos).getTimwZoneName()));
                date = formatter.parse(formatter.format(now));

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("TAG", "11111111 => " + date.toString());
            epocTime = date.getTime() / 1000;
            Log.e("TAG", "3333 => " + epocTime);
        } catch (Exception e) {
            Log.e("TAG", "get Epoc Time Error => " + e.getMessage());
        }
    }

    /**
     * The UTC zone set first is replaced by the city zone timeZoneName before formatting, so the
     * result is the city-local date. The parameter is epoch seconds, multiplied by 1000 to get
     * milliseconds.
     */
    private String formatEpochToDate(long epoch, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epoch * 1000L);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneName));
        receivedDate = simpleDateFormat.format(cal.getTime());
        return receivedDate;
    }

    /**
     * Like formatDate, but splits only the date part. newFormatData gets the reformatted text, and
     * strDateYear, strDateMonth and strDateDay get the yyyy, MM and dd from the text before 'T'.
     * The output is formatted in the device zone, while the split parts come straight from the
     * text. On failure the fields keep their earlier values and the error is logged.
     */
    private void formatDate1(String date, String convFormat, String newformat) {
        try {

            input = new SimpleDateFormat(convFormat);
            output = new SimpleDateFormat(newformat);

            inputDate = input.parse(date);
            newFormatData = output.format(inputDate);
            strNewdate = date.split("T")[0];

            String[] split = strNewdate.split("-");
            strDateYear = split[0];
            strDateMonth = split[1];
            strDateDay = split[2];
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "ERROR on formateDate()" + e.getMessage());
        }
    }

    /**
     * Reformats date from convFormat to newformat into newFormatData, formatted in the device
     * zone. It then splits the original text into strdate, the three date parts, and strSunHour,
     * strSunMinute and strSunSecond from the time before any '+'. Any failure, whether a parse
     * error or fewer parts than expected, is caught and logged, leaving the remaining fields from
     * the previous call.
     */
    private void formatDate(String date, String convFormat, String newformat) {
        try {

            input = new SimpleDateFormat(convFormat);
            output = new SimpleDateFormat(newformat);

            inputDate = input.parse(date);
            newFormatData = output.format(inputDate);

            String[] split = date.split("T");
            strdate = split[0];

            String[] split2 = strdate.split("-");
            strDateYear = split2[0];
            strDateMonth = split2[1];
            strDateDay = split2[2];

            strtime = split[1].split("\\+")[0];
            String[] split_time = strtime.split(":");
            strSunHour = split_time[0];
            strSunMinute = split_time[1];
            strSunSecond = split_time[2];

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "ERROR on formateDate()" + e.getMessage());
        }
    }

    /**
     * Swaps in the new list at once but notifies the pager only 3000 ms later, on the Looper of
     * the calling thread, which the no-argument Handler constructor uses. getCount sees the new
     * size immediately. An exception from the notify is swallowed. Because getItemPosition returns
     * POSITION_NONE, the notify rebuilds every page through instantiateItem.
     */
    public void setAllData(final ArrayList<MainHourlyDailyCurrModel> mainData) {
        allMainData = mainData;
        new Handler().postDelayed(new Runnable() {// 3 seconds
            @Override
            public void run() {
                Log.e("setAllData**: ", allMainData.size() + "");
                try {
                    notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
        }, 3000);

        Log.e("setAllData: ", allMainData.size() + "");
    }

    /**
     * Converts a whole Fahrenheit value to rounded Celsius text. Example: 75 gives (75 − 32) × 5 /
     * 9 = 23.888, formatted as "23.89" and rounded to "24"; 14 gives "-10". Locale.US keeps '.' as
     * the decimal separator, so parseDouble can read the formatted text back. Callers parse the
     * result with Integer.parseInt and Float.parseFloat.
     */
    private String convertFtoC(Integer valueF) {
        Float value = ((Float.parseFloat(String.valueOf(valueF)) - 32) * 5) / 9;
        String dd = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);

        return String.valueOf(Math.round(Double.parseDouble(dd)));
    }

    private String getFutureDate(int i) {
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DAY_OF_YEAR, i);
        return String.valueOf(in.getTime());
    }

    private Date getTodayDate() {
        calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * Splits a "yyyy-MM-dd'T'HH:mm:ss..." string into the shared text fields strdate1, year1,
     * month1, day1, strHour, strMinute and strSecond. Any "+offset" after the seconds is dropped.
     * There is no catch here, so input without a 'T', with fewer than three date parts or with
     * fewer than three time parts throws ArrayIndexOutOfBoundsException out to the caller.
     */
    private void getTime(String dateTime) {

        String[] variable = dateTime.split("T");
        strdate1 = variable[0];
        String[] variable2 = strdate1.split("-");
        year1 = variable2[0];
        month1 = variable2[1];
        day1 = variable2[2];

        String[] variable3 = variable[1].split("\\+")[0].split(":");
        strHour = variable3[0];
        strMinute = variable3[1];
        strSecond = variable3[2];
    }

    /**
     * Draws a half pie of daylight progress. Both slices are added only when both shares are
     * positive. setPieChart reads sunRiseSeconds, sunSetSeconds, newResultFormat, inputFormat and
     * timeZoneName, so it must run after setData for the same position.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPieChart(int pos) {
        // A 180-degree maximum angle, rotated to start at 180 degrees, draws the chart as a half
        // circle.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(0f);
        mChart.setDrawCenterText(false);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        mChart.setMaxAngle(180f);
        mChart.setRotationAngle(180f);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        mChart.getLegend().setEnabled(false);

        // entry label styling
        mChart.setEntryLabelTextSize(12f);

        /*current time and other conditions*/
        ConvertCurrentTimeZoneFormat(pos, newResultFormat);
        // The current instant comes from newResultFormat moved into the city zone and parsed back,
        // and it is left in epocTime.
        getEpocTimeFromDate(pos, convertedFormat);

        Log.e("TAG", "Current Ms => " + epocTime + "\n" + "Sun Rise => " + sunRiseSeconds + "\n" + "Sun Set => " + sunSetSeconds);

        // differ is the length of daylight and differ1 the seconds left until sunset. The
        // percentage uses long division, so it is truncated before boxing. Example: sunrise at
        // 06:00 and sunset at 18:00 give 43200 s; at 15:00 differ1 is 10800, so val = 1080000 /
        // 43200 = 25 and val1 = 75.
        long differ = sunSetSeconds - sunRiseSeconds;
        long differ1 = sunSetSeconds - epocTime;
        Double val = Double.valueOf((Math.abs(differ1) * 100) / (differ));
        Double val1 = 100 - Math.abs(val);

        Log.e("TAG", "setData: " + differ + " >> " + differ1 + " >> " + val + " >>" + val1 + " >> " + epocTime);

        ArrayList<PieEntry> yValues = new ArrayList<>();

        int[] colors = new int[2];
        // Slices are added only when both shares exceed the library's epsilon, so at the exact
        // edges of daylight the chart has no entries.
        if (val1 > Utils.DOUBLE_EPSILON && val > Utils.DOUBLE_EPSILON) {
            yValues.add(new PieEntry(val1.floatValue()));
            yValues.add(new PieEntry(val.floatValue()));
            colors[0] = ctx.getResources().getColor(R.color.map1);
        }
        colors[1] = ctx.getResources().getColor(R.color.map2);

        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        // A value text size of 0 hides the percentage labels that PercentFormatter would draw.
        data.setValueTextSize(0f);
        mChart.setData(data);
        mChart.invalidate();
    }

    private void moveOffScreen() {

        int height = ctx.getWindowManager().getDefaultDisplay().getHeight();
        int offset = height / 4;
        double value = (height * 0.65);

        Log.e("TAG", "moveOffScreen: " + (int) value);

        RelativeLayout.LayoutParams pieParams = (RelativeLayout.LayoutParams) mChart.getLayoutParams();
        pieParams.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams pieParams1 = (RelativeLayout.LayoutParams) mChart.getLayoutParams();
        int devideheight = mChartHeight / 2;
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) view1.getLayoutParams();

        Log.e("TAG", "devideheight: " + mChartHeight + " >> " + devideheight);

        if (devideheight != 0) {
            textParams.setMargins(0, devideheight, 0, 0);
        } else {
            textParams.setMargins(0, 341, 0, 0);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startWebView(int pos) {
        // Coordinates come from the saved locationlatlong list and are picked by page index. That
        // list must be in the same order as allMainData and at least as long.
        arrLatlong = new ArrayList<>();
        arrLatlong = AppGlobals.getObjectPreferences(ctx, "locationlatlong");

        Log.e(":arrLatlong", "startWebView: " + arrLatlong.size());

        // The same latitude and longitude are used for the map centre and for the detail point,
        // and the map opens at zoom 5 with the wind overlay.
        String url = "https://embed.windy.com/embed2.html?lat=" + arrLatlong.get(pos).getLatitude() + "&lon=" + arrLatlong.get(pos).getLongitude() + "&zoom=5&level=surface&overlay=wind&menu=&message=&marker=&calendar=&pressure=&type=map&location=coordinates&detail=&detailLat=" + arrLatlong.get(pos).getLatitude() + "&detailLon=" + arrLatlong.get(pos).getLongitude() + "&metricWind=default&metricTemp=default";

        // setNestedScrollingEnabled below is an API 21 call, which is why this method and
        // instantiateItem are marked for Lollipop.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//setting the scrollbar style
        myWebView.setNestedScrollingEnabled(true);

        // One dialog is created per page load and reused for every error this WebView reports.
        final AlertDialog simpleDialog = new AlertDialog.Builder(ctx).create();

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("TAG", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("TAG", "Finished loading URL: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.e("TAG", "Error on Radar: " + description);
                Toast.makeText(ctx, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                simpleDialog.setTitle("Error");
                simpleDialog.setMessage(description);
                simpleDialog.setButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                simpleDialog.show();
            }
        });
        myWebView.loadUrl(url);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added. The static lists keep their slot for
        // this position.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        // Each handled row's tag is the page index set in instantiateItem. The 72-hour screen gets
        // that index and the city's zone name, and the 15-day screen gets the index and daysCount
        // as last set by setData.
        switch (view.getId()) {
            case R.id.llMain24Hour:
                int dayPos = (int) view.getTag();
                Intent intent = new Intent(ctx, Hours72DescActivity.class);
                intent.putExtra("position", dayPos);
                intent.putExtra("timeZoneName", allMainData.get(dayPos).getTimwZoneName());
                ctx.startActivity(intent);

                break;
            case R.id.ll15DayDesc:
                int dayPos15 = (int) view.getTag();
                Intent intentWeek = new Intent(ctx, Day15DescActivity.class);
                intentWeek.putExtra("count", daysCount);
                intentWeek.putExtra("position", dayPos15);
                ctx.startActivity(intentWeek);

                break;
            case R.id.llTitle24Hour:
                int weekPos = (int) view.getTag();
                Intent intent1 = new Intent(ctx, Hours72DescActivity.class);
                intent1.putExtra("position", weekPos);
                intent1.putExtra("timeZoneName", allMainData.get(weekPos).getTimwZoneName());
                ctx.startActivity(intent1);

                break;
            case R.id.llTitleNext7Days:
                int dayPos1 = (int) view.getTag();
                Intent intentWeek1 = new Intent(ctx, Day15DescActivity.class);
                intentWeek1.putExtra("count", daysCount);
                intentWeek1.putExtra("position", dayPos1);
                ctx.startActivity(intentWeek1);

                break;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
        // destroys all pages and rebuilds them with fresh data.
        return POSITION_NONE;
    }
}
