/*
 * Fills one pager page with the weather for the location at page index mNum. newInstance stores
 * the page number and the MainHourlyDailyCurrModel in the arguments, and onCreate reads them back.
 * onCreateView binds the views, loads the wind map, then calls setData and setPieChart in that
 * order. setData restates the current time in the location's zone and fills current conditions,
 * pollen, sun, moon, the 7-day range bars, the hourly lists and the precipitation chart, leaving
 * the sun epochs and time string that setPieChart turns into a daylight half-circle. The parsing
 * helpers return nothing and write shared fields such as convertedFormat, newFormatData and
 * strHour, so each result must be read before the next helper call overwrites it. Each page's hour
 * and day lists go into two static lists at its page number, and onClick hands a whole list plus
 * the page number to a detail activity.
 */
package teltara.aajkimausam.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.hadiidbouk.charts.BarData;
import com.hadiidbouk.charts.ChartProgressBar;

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
import teltara.aajkimausam.adapter.Hour24Adapter;
import teltara.aajkimausam.adapter.HourDesc72Adapter;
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

/**
 * Acts as its own click listener: the three header layouts, each tagged with the page number, send
 * their clicks to onClick.
 */
public class ArrayListFragment extends Fragment implements View.OnClickListener {
    /**
     * Shows precipitation probability for the first 24 hourly entries. It is hidden and replaced
     * by tvPrecipitationNoData when the series ends up with no points.
     */
    public ValueLineChart mCubicValueLineChart;
    /**
     * series is rebuilt on each setData call and gets one point per hourly entry for the first 24
     * entries, labelled with 12-hour text such as "3 pm".
     */
    public ValueLineSeries series, series1;
    /**
     * Host activity, taken at the start of onCreateView. Every resource lookup, preference read
     * and Glide call goes through it, so none of the helpers may run before onCreateView has set
     * it.
     */
    private Activity ctx;
    /**
     * Scratch formatters reassigned by formatDate, formatDate1, the moon-phase block and the
     * hourly loop. A value built from them is only valid until the next of those calls.
     */
    private SimpleDateFormat input, output;
    private Date inputDate;
    /**
     * Hours counted since the latest type-1 hour dated after tomorrow. The hour that finds it at
     * 23 clears isOtherFlag, so that the next am hour can again take type 1.
     */
    private int count;
    /**
     * Epoch seconds. sunRiseSeconds and sunSetSeconds are reset to 0 by setData and set again only
     * when the location's current time is after that day's sunrise and before its sunset. epocTime
     * is the current instant, written by getEpocTimeFromDate.
     */
    private long sunRiseSeconds, sunSetSeconds, miliSeconds, epocTime;
    /**
     * Shared outputs of the parsing helpers. getTime writes strdate1, year1, month1, day1,
     * strHour, strMinute and strSecond. formatDate writes strdate, the strDate parts, strtime, the
     * strSun parts and newFormatData. A caller must copy a value out before the next helper call
     * replaces it, as strCurrHour and strCurrMinute do.
     */
    private String inputFormat, strdate1, strHour, strMinute, strSecond, day1, month1, year1, strDateYear, strDateMonth,
            strDateDay, strdate, strtime, strSunHour, strSunMinute, strSunSecond, strNewdate, newFormatData,
            newmonth, newday, futureDateAsString, strSunRiseDate, strSunSetDate,
            strCurrHour, strCurrMinute, strCurrentDate, direction,
            newResultFormat, dayStatus, newResultFormat1, curDate, curTime, realFeelTemp, temp;
    public List<ValueLinePoint> pointList1;
    public List<ValueLinePoint> pointList;
    TextClock digitalClock1;
    /**
     * Each flag is set once a date of its kind has given one hour type 1, so the remaining hours
     * of that date get type 0. setData clears all three before the hourly loop.
     */
    private Boolean isTodayFlag, isTomorrowFlag, isOtherFlag;
    FrameLayout llPagerMain;
    private TextView tvCityName, tvDayType, tvTemp, tvDayDesc, tvMinTemp, tvMaxTemp, tvTime, tvFeelTemp, tvHumidityVal,
            tvVisibilityVal, tvUVIndexVal, tvDewPointVal, tvPressureVal, tvWindSpeed, tvWindDirection, tvPollenType1,
            tvPollenType2, tvPollenType3, tvPollenLevel1, tvPollenLevel2, tvPollenLevel3, tvMoonPhaseDate, tvMoonDate,
            tvMoonDate1, tvMoonPhase, tvMoonPhase1, tvMoonPhase2, tv_sunrise, tv_sunset, tv_currenttime;
    /**
     * Shown in place of the precipitation chart when the hourly loop added no points.
     */
    public TextView tvPrecipitationNoData;
    private ImageView iv15DayDescArrow, ivNext7Arrow, ivSeekthumb, ivWindGif, ivWindGif1, ivLargeImage,
            ivFullNewMoon, ivFullNewMoon1;
    private LinearLayout ll15DayDesc, llTitleNext7Days, llTitle24Hour;
    private ChartProgressBar mChartRange;
    private RecyclerView rv24Hour;
    /**
     * Seven BarData entries, one per daily forecast, rebuilt on every setData call.
     */
    private ArrayList<BarData> rangeList;
    private LinearLayoutManager manager;
    /**
     * timeZoneName is the location's zone id and is used by every zone conversion. convertedFormat
     * holds the last result of ConvertCurrentTimeZoneFormat and keeps its old value when a parse
     * there throws.
     */
    private String timeZoneName, inputFormat1, convertedFormat, receivedDate,
            newDate, cityName;
    /**
     * daysCount ends equal to this page's number of daily forecasts. onClick sends it as "count"
     * to Day15DescActivity.
     */
    private int currentAPIVersion, day, month, year, hour, minute, daysCount;
    /**
     * Page index, 1 when the fragment has no arguments. It selects the saved coordinates, is the
     * slot of this page in both static lists, and is the tag of each clickable header.
     */
    int mNum;
    /**
     * Stays 0 unless something else sets it, in which case moveOffScreen falls back to a 341-pixel
     * top margin.
     */
    private int mChartHeight = 0;
    private WebView myWebView;
    /**
     * Saved locations read from preferences under "locationlatlong". Its order must match the page
     * numbers, since startWebView picks its entry by pos.
     */
    private ArrayList<LocationLatLong> arrLatlong;
    /**
     * The same list object is held by hour24Adapter. setData appends at most 24 entries to it and
     * passes it back after each append.
     */
    private ArrayList<Hour24Model> hour24Array;
    /**
     * Every hourly entry of this page in list order. At the end of setData it is stored in
     * mainHour72Array at the page number.
     */
    private ArrayList<HourDesc72Model> hour72Array;
    private ArrayList<Days15DescModel> day15DescArray;
    /**
     * Static, like mainHour72Array, so all pages share it. Slot n holds page n's daily models, and
     * null fills the slots of pages that have not run setData yet.
     */
    private static ArrayList<ArrayList<Days15DescModel>> mainDay15DescArray = new ArrayList<>();
    private Hour24Adapter hour24Adapter;
    private HourDesc72Adapter hourDesc72Adapter;
    private PieChart mChart;
    /**
     * Whole weather payload of this page. setData and setPieChart read all their data from it, so
     * it must be non-null before onCreateView runs.
     */
    private MainHourlyDailyCurrModel allMainData;
    private ArrayList<CurrentConditionModel> currConditionData;
    private ArrayList<WeatherHourlyModel> hourlyData;
    private WeatherDailymodel dailyData;
    private RangeBarModel rangeBarModelData;
    /**
     * Static, so one list is shared by every instance of this fragment. Each setData call stores
     * its page's list at the page number, and the whole list is sent to Hours72DescActivity.
     */
    public static ArrayList<ArrayList<HourDesc72Model>> mainHour72Array = new ArrayList<>();
    /**
     * City-local "yyyy/MM/dd" strings for the current date and the next one. Each hourly entry's
     * own city-local date is matched against them.
     */
    private String todayAsString, tomorrowAsString;
    /**
     * cal takes the moonrise date when the "else" branch of the moon block projects the next phase
     * 15 days on.
     */
    private Calendar cal;
    private Calendar calendar1;
    private Calendar calendar;
    private KenBurnsView ivKBV;
    PrefManager prefManager;
    private View view1;

    /**
     * Creates one page: num is the page index and allMainData that location's payload.
     * putSerializable accepts the model because MainHourlyDailyCurrModel is Serializable.
     */
    public static ArrayListFragment newInstance(int num, MainHourlyDailyCurrModel allMainData) {
        ArrayListFragment fragment = new ArrayListFragment();
        fragment.mNum = num;
        fragment.allMainData = allMainData;

        // Both go into the arguments bundle, so onCreate reads them back when the fragment is
        // recreated.
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putSerializable("allMainData", allMainData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the page number and payload from the arguments. Without arguments, mNum becomes 1
     * and allMainData keeps whatever was assigned directly, possibly null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        if (getArguments() != null) {
            allMainData = (MainHourlyDailyCurrModel) getArguments().getSerializable("allMainData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.layout_viewpager, container, false);
        Log.e("arralist", "onCreateView: " + mNum);
        //Find Layout
        ctx = getActivity();
        // PrefManager reads the device-side time setting that picks the page background.
        prefManager = new PrefManager(getActivity());
        ivKBV = (KenBurnsView) rootView.findViewById(R.id.ivKBV);
        llPagerMain = (FrameLayout) rootView.findViewById(R.id.llPagerMain);
        // A 0 from getTimeFromAndroid selects the sky colour with the ic_bg image. Any other value
        // selects the night colour with ic_night11.
        if (prefManager.getTimeFromAndroid() == 0) {
            llPagerMain.setBackgroundColor(ctx.getResources().getColor(R.color.sky));
            ivKBV.setImageResource(R.drawable.ic_bg);
        } else {
            llPagerMain.setBackgroundColor(ctx.getResources().getColor(R.color.night));
            ivKBV.setImageResource(R.drawable.ic_night11);
        }
        tvTemp = (TextView) rootView.findViewById(R.id.tvTemp);
        tvMaxTemp = (TextView) rootView.findViewById(R.id.tvMaxTemp);
        tvMinTemp = (TextView) rootView.findViewById(R.id.tvMinTemp);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        tvCityName = (TextView) rootView.findViewById(R.id.tvCityName);
        tvDayType = (TextView) rootView.findViewById(R.id.tvDayType);
        tvDayDesc = (TextView) rootView.findViewById(R.id.tvDayDesc);
        iv15DayDescArrow = (ImageView) rootView.findViewById(R.id.iv15DayDescArrow);
        ivNext7Arrow = (ImageView) rootView.findViewById(R.id.ivNext7Arrow);
        ivWindGif = (ImageView) rootView.findViewById(R.id.ivWindGif);
        ivWindGif1 = (ImageView) rootView.findViewById(R.id.ivWindGif1);
        ivLargeImage = (ImageView) rootView.findViewById(R.id.ivLargeImage);
        tvFeelTemp = (TextView) rootView.findViewById(R.id.tvFeelTemp);
        tvHumidityVal = (TextView) rootView.findViewById(R.id.tvHumidityVal);
        tvVisibilityVal = (TextView) rootView.findViewById(R.id.tvVisibilityVal);
        tvUVIndexVal = (TextView) rootView.findViewById(R.id.tvUVIndexVal);
        tvDewPointVal = (TextView) rootView.findViewById(R.id.tvDewPointVal);
        tvPressureVal = (TextView) rootView.findViewById(R.id.tvPressureVal);
        tvWindSpeed = (TextView) rootView.findViewById(R.id.tvWindSpeed);
        tvWindDirection = (TextView) rootView.findViewById(R.id.tvWindDirection);
        tvPollenType1 = (TextView) rootView.findViewById(R.id.tvPollenType1);
        tvPollenType2 = (TextView) rootView.findViewById(R.id.tvPollenType2);
        tvPollenType3 = (TextView) rootView.findViewById(R.id.tvPollenType3);
        tvPollenLevel1 = (TextView) rootView.findViewById(R.id.tvPollenLevel1);
        tvPollenLevel2 = (TextView) rootView.findViewById(R.id.tvPollenLevel2);
        tvPollenLevel3 = (TextView) rootView.findViewById(R.id.tvPollenLevel3);
        ll15DayDesc = (LinearLayout) rootView.findViewById(R.id.ll15DayDesc);
        llTitle24Hour = (LinearLayout) rootView.findViewById(R.id.llTitle24Hour);
        llTitleNext7Days = (LinearLayout) rootView.findViewById(R.id.llTitleNext7Days);
        mChart = (PieChart) rootView.findViewById(R.id.chart1);
        mChartRange = (ChartProgressBar) rootView.findViewById(R.id.ChartProgressBar);
        view1 = rootView.findViewById(R.id.view2);
        tv_currenttime = (TextView) rootView.findViewById(R.id.tv_currenttime);
        digitalClock1 = (TextClock) rootView.findViewById(R.id.digitalClock1);
        tv_sunrise = (TextView) rootView.findViewById(R.id.tv_sunrise);
        tv_sunset = (TextView) rootView.findViewById(R.id.tv_sunset);
        mCubicValueLineChart = (ValueLineChart) rootView.findViewById(R.id.cubiclinechart);
        tvPrecipitationNoData = (TextView) rootView.findViewById(R.id.tvPrecipitationNoData);
        tvMoonPhaseDate = (TextView) rootView.findViewById(R.id.tvMoonPhaseDate);
        tvMoonDate = (TextView) rootView.findViewById(R.id.tvMoonDate);
        tvMoonDate1 = (TextView) rootView.findViewById(R.id.tvMoonDate1);
        tvMoonPhase = (TextView) rootView.findViewById(R.id.tvMoonPhase);
        tvMoonPhase1 = (TextView) rootView.findViewById(R.id.tvMoonPhase1);
        tvMoonPhase2 = (TextView) rootView.findViewById(R.id.tvMoonPhase2);
        ivFullNewMoon = (ImageView) rootView.findViewById(R.id.ivFullNewMoon);
        ivFullNewMoon1 = (ImageView) rootView.findViewById(R.id.ivFullNewMoon1);
        myWebView = (WebView) rootView.findViewById(R.id.webview);
        // Runs before setData, since the wind map needs only ctx and the saved coordinates, not
        // the weather payload.
        startWebView(mNum);

        //for 24Hour
        rv24Hour = (RecyclerView) rootView.findViewById(R.id.rv24Hour);
        //set manager to recycleview
        manager = new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal list for the 24-hour strip, filled later by setData through the adapter.
        rv24Hour.setLayoutManager(manager);
        //set adapter to recycleview
        hour24Array = new ArrayList<>();
        // The adapter receives the empty list here. setData appends to this same list, and
        // setAllHourDegreeData then pushes the grown list, with the page number, to the adapter.
        hour24Adapter = new Hour24Adapter(ctx, hour24Array, this);
        rv24Hour.setAdapter(hour24Adapter);
        // The order matters: setData sets inputFormat, timeZoneName, newResultFormat and the sun
        // epochs that setPieChart reads. Calling setPieChart first would parse with a null pattern
        // and divide by a zero daylight length.
        setData(mNum);
        setPieChart(mNum);
        //---------------for 24Hour details---------------
        ll15DayDesc.setTag(mNum);
        // Each header keeps the page number as its tag. onClick casts it back to int to choose
        // this page's slot in the static lists.
        ll15DayDesc.setOnClickListener(this);
        llTitle24Hour.setTag(mNum);
        llTitle24Hour.setOnClickListener(this);
        llTitleNext7Days.setTag(mNum);
        llTitleNext7Days.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fills every view of the page from allMainData in a fixed order. First it restates the
     * current time in the location's zone. Then come current conditions, the daily forecasts
     * (pollen, sun, moon, temperatures, description and one Days15DescModel each), the 7-day range
     * chart, and finally the hourly models, the 24-hour strip and the precipitation chart. Later
     * steps depend on fields set by earlier ones, such as strCurrHour, inputFormat and
     * timeZoneName, so the steps cannot be reordered freely.
     */
    public void setData(int mNum) {
        // Reset so a rebuilt page does not keep epochs from an earlier build. The daily loop sets
        // them again only when the current time lies between sunrise and sunset.
        miliSeconds = 0;
        sunRiseSeconds = 0;
        sunSetSeconds = 0;
        Log.e("arralist", "setData: " + allMainData.getCityName() + "  " + allMainData.getMainCity());
        tvCityName.setText(allMainData.getCityName() + "  " + allMainData.getMainCity());
        // Glide requests the location image at 500 by 500. placeholder1 shows while it loads and
        // error1 if the load fails.
        Glide.with(ctx)
                .load(allMainData.getImage())
                .apply(new RequestOptions()
                        .override(500, 500)
                        .placeholder(R.drawable.placeholder1)
                        .error(R.drawable.error1))
                .into(ivLargeImage);

        //get the TimeZone id of this location
        timeZoneName = allMainData.getTimwZoneName();
        //get current time UTC format date
        Date d = new Date();
        //format date based on API version because of T and Z difference in SimpleDateFormate("yyyy-MM-dd'T'HH:mm:ssZ")
        currentAPIVersion = Build.VERSION.SDK_INT;
        // Build.VERSION_CODES.N is API 24. From there the pattern ends in XXX, which writes an
        // offset such as +05:30; below it, Z writes +0530. This one pattern is used to format the
        // current time and to parse the observation, moonrise and daily date strings.
        if (currentAPIVersion >= Build.VERSION_CODES.N) {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
        } else {
            inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
        }
        //new format date now take
        newResultFormat = new SimpleDateFormat(inputFormat).format(d);
        // Next, ConvertCurrentTimeZoneFormat restates this string in the location's zone and
        // getTime splits the result. After that, year1, month1, day1, strHour and strMinute
        // describe the location's present moment rather than the device's.
        Log.e("TAG", "newResultFormat => " + newResultFormat);
        //convert time zone id time with UTC time(it is same time with Z and T but it not converted)
        ConvertCurrentTimeZoneFormat(mNum, newResultFormat);
        //get current time Date(Year, Month, Day, Hour, Minute, Second)
        getTime(convertedFormat);
        //for compare sunset and sunrise
        strCurrHour = strHour;
        // strCurrHour and strCurrMinute are copied here because the later getTime calls on sunrise
        // and sunset overwrite strHour and strMinute. Every sunrise and sunset comparison below
        // reads these copies.
        strCurrMinute = strMinute;
        // Pads day and month to two digits so curDate has the yyyy-MM-dd form of strdate. A
        // one-character "5" becomes "05", while "05" or "12" pass through unchanged. getTime
        // normally yields two characters already, because the pattern uses dd and MM.
        if (Integer.parseInt(day1) >= 10) {
            newday = day1 + "";
        } else {
            if (day1.length() > 1) {
                newday = day1 + "";
            } else {
                newday = "0" + day1;
            }
        }
        if (Integer.parseInt(month1) >= 10) {
            newmonth = month1 + "";
        } else {
            if (month1.length() > 1) {
                newmonth = month1 + "";
            } else {
                newmonth = "0" + month1;
            }

        }

        // Only an observation whose city-local date equals the location's current date fills the
        // current-condition views. If several match, the last one in the list wins. If none
        // matches, those views keep their layout text.
        currConditionData = allMainData.getCurrentConditionModels();
        for (int i = 0; i < currConditionData.size(); i++) {
            //get LocalObservationDateTime with timezone (Year, Month, Day, Hour, Minute, Second)
            strCurrentDate = currConditionData.get(i).getLocalObservationDateTime();
            ConvertCurrentTimeZoneFormat(mNum, strCurrentDate);
            // After this call, strdate holds the observation's city-local date part, and
            // newFormatData holds its short weekday, month and day text for tvTime.
            formatDate(convertedFormat, inputFormat, "EEE, MMM d");
            // year1, newmonth and newday still come from the current-time getTime call, because
            // formatDate does not write them. So curDate is the location's current date on every
            // pass.
            curDate = year1 + "-" + newmonth + "-" + newday;
            curTime = strHour + ":";
            if (strdate.equals(curDate)) {
                // isFerenhit picks the imperial block of each reading, otherwise the metric block.
                // Values are rounded to whole numbers and followed by the degree string and the
                // unit.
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
                tvTime.setText("" + newFormatData);
                tvDayType.setText(currConditionData.get(i).getWeatherText());
                // Humidity is shown with the percent string, and the UV index as the API value.
                tvHumidityVal.setText(currConditionData.get(i).getRelativeHumidity() + " " + ctx.getResources().getString(R.string.percent));
                //setup uv index
                tvUVIndexVal.setText("" + currConditionData.get(i).getUVIndex());
                //setup visibility
                if (AppGlobals.getBooleanPreferences(ctx, "isMi")) {
                    // The isMi preference selects imperial visibility, otherwise metric. The value
                    // is rounded and the unit taken from the reading.
                    tvVisibilityVal.setText(Math.round(currConditionData.get(i).getVisibility().getImperial().getValue()) + " " + currConditionData.get(i).getVisibility().getImperial().getUnit());
                } else {
                    tvVisibilityVal.setText(Math.round(currConditionData.get(i).getVisibility().getMetric().getValue()) + " " + currConditionData.get(i).getVisibility().getMetric().getUnit());
                }
                //setup Pressure
                if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mBar")) {
                    tvPressureVal.setText(String.valueOf(Math.round(currConditionData.get(i).getPressure().getMetric().getValue())) + " " + currConditionData.get(i).getPressure().getMetric().getUnit());
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("inHg")) {
                    tvPressureVal.setText(String.valueOf(Math.round(currConditionData.get(i).getPressure().getImperial().getValue())) + " " + currConditionData.get(i).getPressure().getImperial().getUnit());
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("psi")) {
                    // The psi, bar and mmHg options all start from the metric pressure, taken as
                    // millibars. A setting that matches none of the five options leaves
                    // tvPressureVal unchanged. For psi, 1013 mbar times 0.0145037738 is 14.69,
                    // shown as "15 psi".
                    Double X = currConditionData.get(i).getPressure().getMetric().getValue();
                    Double Y = (X) * 0.0145037738;
                    tvPressureVal.setText(String.valueOf(Math.round(Y) + " psi"));
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("bar")) {
                    // 1 mbar = 0.001 bar; rounded to three decimals, 1013 mbar shows as "1.013 bar".
                    Double X = currConditionData.get(i).getPressure().getMetric().getValue();
                    Double Y = (X) * 0.001;
                    tvPressureVal.setText(String.valueOf(Math.round(Y * 1000) / 1000.0 + " bar"));
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mmHg")) {
                    Double X = currConditionData.get(i).getPressure().getMetric().getValue();
                    // 1013 mbar times 0.750061576 is 759.81, which rounds to "760 mmHg".
                    Double Y = (X) * 0.750061576;
                    tvPressureVal.setText(String.valueOf(Math.round(Y) + " mmHg"));
                }
                //setup Direction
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
                //setup WindSpeed
                if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("kph")) {
                    // "kph" and "kmph" show the same metric value, only with different unit text.
                    // A setting matching none of the five options leaves tvWindSpeed unchanged.
                    tvWindSpeed.setText(String.valueOf(Math.round(currConditionData.get(i).getWind().getSpeed().getMetric().getValue())) + " kph");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("mph")) {
                    tvWindSpeed.setText(String.valueOf(Math.round(currConditionData.get(i).getWind().getSpeed().getImperial().getValue())) + " mph");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("kmph")) {
                    tvWindSpeed.setText(String.valueOf(Math.round(currConditionData.get(i).getWind().getSpeed().getMetric().getValue())) + " km/h");
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("mps")) {
                    Double X = currConditionData.get(i).getWind().getSpeed().getMetric().getValue();
                    // km/h to m/s: 36 times 0.277778 is 10.0, shown as "10 m/s".
                    Double Y = (X) * 0.277778;
                    tvWindSpeed.setText(String.valueOf(Math.round(Y) + " m/s"));
                } else if (AppGlobals.getStringPreferences(ctx, AppConstants.SPEED_MEASURE_KEY).equals("beaufort")) {
                    Double X = currConditionData.get(i).getWind().getSpeed().getMetric().getValue();
                    // The Beaufort number is chosen from m/s. Adjacent ranges share their bounds
                    // and the earlier branch is tested first, so exactly 1.5 m/s reads as 1.
                    // Example: 20 km/h gives 5.56 m/s, which falls between 5.5 and 8.0, so the
                    // text is "4 Beaufort".
                    Double Y = (X) * 0.277778;
                    if (Y < 0.3) {
                        tvWindSpeed.setText("0 Beaufort");
                    } else if (Y >= 0.3 && Y <= 1.5) {
                        tvWindSpeed.setText("1 Beaufort");
                    } else if (Y >= 1.5 && Y <= 3.3) {
                        tvWindSpeed.setText("2 Beaufort");
                    } else if (Y >= 3.3 && Y <= 5.5) {
                        tvWindSpeed.setText("3 Beaufort");
                    } else if (Y >= 5.5 && Y <= 8.0) {
                        tvWindSpeed.setText("4 Beaufort");
                    } else if (Y >= 8.0 && Y <= 10.8) {
                        tvWindSpeed.setText("5 Beaufort");
                    } else if (Y >= 10.8 && Y <= 13.9) {
                        tvWindSpeed.setText("6 Beaufort");
                    } else if (Y >= 13.9 && Y <= 17.2) {
                        tvWindSpeed.setText("7 Beaufort");
                    } else if (Y >= 17.2 && Y <= 20.7) {
                        tvWindSpeed.setText("8 Beaufort");
                    } else if (Y >= 20.7 && Y <= 24.5) {
                        tvWindSpeed.setText("9 Beaufort");
                    } else if (Y >= 24.5 && Y <= 28.4) {
                        tvWindSpeed.setText("10 Beaufort");
                    } else if (Y >= 28.4 && Y <= 32.6) {
                        tvWindSpeed.setText("11 Beaufort");
                    } else if (Y >= 32.6) {
                        tvWindSpeed.setText("12 Beaufort");
                    }
                }
                // direction maps only the eight codes E, W, N, S, SE, SW, NE and NW. Any other
                // code leaves the field at its previous value, which is null before the first
                // match, and that value is what appears here.
                tvWindDirection.setText(direction);
                //****************************WIND-GIF*************************************//
                Glide.with(ctx)
                        .load(R.drawable.wind3)
                        .into(ivWindGif);
                Glide.with(ctx)
                        .load(R.drawable.wind3)
                        .into(ivWindGif1);
            }
        }
        // Each daily forecast is visited once. The date-matched block fills the today views, and
        // every forecast also yields one Days15DescModel for the day list.
        dailyData = allMainData.getWeatherDailymodel();
        daysCount = 0;
        day15DescArray = new ArrayList<>();
        for (int i = 0; i < dailyData.getDailyForecasts().size(); i++) {
            strSunRiseDate = dailyData.getDailyForecasts().get(i).getSun().getRise();
            strSunSetDate = dailyData.getDailyForecasts().get(i).getSun().getSet();
            // Sets strdate1 to this forecast's date part. It is compared with strdate, which first
            // holds the observation date from the loop above. Inside the block, the sunrise
            // formatDate call replaces strdate with that day's sunrise date.
            getTime(dailyData.getDailyForecasts().get(i).getDate());
            // The pollen rows read fixed entries 1, 3 and 4 of the air-and-pollen list, so the
            // list needs at least five entries or get throws.
            if (strdate.equals(strdate1)) {
                //Pollen
                tvPollenType1.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(1).getName());
                tvPollenType2.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(3).getName());
                tvPollenType3.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(4).getName());
                tvPollenLevel1.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(1).getCategory());
                tvPollenLevel2.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(3).getCategory());
                tvPollenLevel3.setText(dailyData.getDailyForecasts().get(i).getAirAndPollen().get(4).getCategory());
                //********* For Sunrise And Sunset Time *********//
                currentAPIVersion = Build.VERSION.SDK_INT;
                if (currentAPIVersion >= Build.VERSION_CODES.N) {
                    inputFormat1 = "yyyy-MM-dd'T'HH:mm:ss";
                } else {
                    inputFormat1 = "yyyy-MM-dd'T'HH:mm:ss";
                }
                // The pattern has no offset field, so parsing stops before the API's offset text.
                // Parsing and formatting both use the device zone, so the shown time is the
                // string's own clock time, unshifted.
                formatDate(strSunRiseDate, inputFormat1, "HH:mm aa");
                // Copied at once, because the sunset formatDate call on the next line replaces
                // newFormatData.
                String strSunRiseTime = newFormatData;
                formatDate(strSunSetDate, inputFormat1, "hh:mm aa");
                String strSunSetTime = newFormatData;
                tv_sunrise.setText("Sunrise" + "\n" + strSunRiseTime);
                tv_sunset.setText("Sunset" + "\n" + strSunSetTime);

                //*******Compare sunrise/sunset and current time******//
                getTime(strSunRiseDate);
                // Hours are compared first and minutes only on an equal hour. Sunrise counts as
                // passed only when the current city time is strictly later: sunrise 06:10 with the
                // time now 14:30 stores the rise epoch.
                if (Integer.parseInt(strCurrHour) > Integer.parseInt(strHour)) {
                    sunRiseSeconds = dailyData.getDailyForecasts().get(i).getSun().getEpochRise();
                } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)) {
                    if (Integer.parseInt(strCurrMinute) > Integer.parseInt(strMinute)) {
                        sunRiseSeconds = dailyData.getDailyForecasts().get(i).getSun().getEpochRise();
                    }
                }
                getTime(strSunSetDate);
                // The set epoch is stored only while the current time is strictly before sunset.
                // So both epochs are non-zero only in daylight, which is the case setPieChart
                // draws.
                if (Integer.parseInt(strCurrHour) < Integer.parseInt(strHour)) {
                    sunSetSeconds = dailyData.getDailyForecasts().get(i).getSun().getEpochSet();
                } else if (Integer.parseInt(strCurrHour) == Integer.parseInt(strHour)) {
                    if (Integer.parseInt(strCurrMinute) < Integer.parseInt(strMinute)) {
                        sunSetSeconds = dailyData.getDailyForecasts().get(i).getSun().getEpochSet();
                    }
                }

                //****************For Moon Phase********************//
                Calendar c = Calendar.getInstance();
                try {
                    // Formats the current device time with the offset pattern, so that
                    // ConvertCurrentTimeZoneFormat can parse it in the next step.
                    output = new SimpleDateFormat(inputFormat);
                    Log.e("DATE => ", c.getTime().toString());
                    newFormatData = output.format(c.getTime());
                    Log.e("TAG - newFormatData => ", newFormatData);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG - Moon phase => ", e.getMessage());
                }
                //get current time Date(Year, Month, Day, Hour, Minute, Second)
                ConvertCurrentTimeZoneFormat(mNum, newFormatData);
                // Splitting the converted current time again restores year1, month1, day1, strHour
                // and strMinute, which the sunrise and sunset getTime calls had overwritten.
                getTime(convertedFormat);
                //next day
                c.setTime(new Date(Integer.parseInt(year1), (Integer.parseInt(month1) - 1), Integer.parseInt(day1), Integer.parseInt(strHour),
                        Integer.parseInt(strMinute)));
                Log.e("TAG", "TODAY => " + c.getTime().toString());
                c.add(Calendar.DAY_OF_YEAR, 1);
                tvMoonPhaseDate.setText("Today");
                // Full and New get the localised full_moon and new_moon strings. Any other phase
                // name is shown as the API sends it.
                if (dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("Full")) {
                    tvMoonPhase.setText(ctx.getResources().getString(R.string.full_moon));
                } else if (dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("New")) {
                    tvMoonPhase.setText(ctx.getResources().getString(R.string.new_moon));
                } else {
                    tvMoonPhase.setText(dailyData.getDailyForecasts().get(i).getMoon().getPhase());
                }

                // When today's phase is Full or New, two dates are projected from the moonrise
                // date. The opposite phase goes 15 days later and the same phase 30 days later, so
                // a Full today lists New at +15 days and Full at +30.
                if (dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("Full")) {
                    ConvertCurrentTimeZoneFormat(mNum, dailyData.getDailyForecasts().get(i).getMoon().getRise());
                    // Fills strDateYear, strDateMonth and strDateDay from the city-local moonrise
                    // text. newFormatData receives its "MM/dd" form.
                    formatDate1(convertedFormat, inputFormat, "MM/dd");
                    try {
                        c.setTime(new Date(Integer.parseInt(strDateYear), (Integer.parseInt(strDateMonth) - 1), Integer.parseInt(strDateDay)));
                        c.add(Calendar.DAY_OF_YEAR, 15);
                        Date nextDate = c.getTime();
                        // "MM/dd" leaves out the year, so only the month and day of each projected
                        // date are shown.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
                        futureDateAsString = sdf.format(nextDate);
                        tvMoonDate.setText(futureDateAsString);
                        tvMoonPhase1.setText(ctx.getResources().getString(R.string.new_moon));
                        ivFullNewMoon.setImageResource(R.drawable.new_moon);
                        // Starts again from the first projected date at midnight and adds 15 more
                        // days for the second row.
                        c.setTime(new Date(nextDate.getYear(), nextDate.getMonth(), nextDate.getDate()));
                        c.add(Calendar.DAY_OF_YEAR, 15);
                        nextDate = c.getTime();
                        futureDateAsString = sdf.format(nextDate);
                        tvMoonDate1.setText(futureDateAsString);
                        tvMoonPhase2.setText(ctx.getResources().getString(R.string.full_moon));
                        ivFullNewMoon1.setImageResource(R.drawable.moon_new1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (dailyData.getDailyForecasts().get(i).getMoon().getPhase().equals("New")) {
                    ConvertCurrentTimeZoneFormat(mNum, dailyData.getDailyForecasts().get(i).getMoon().getRise());
                    formatDate1(dailyData.getDailyForecasts().get(i).getMoon().getRise(), inputFormat, "MM/dd");
                    try {
                        c.setTime(new Date(Integer.parseInt(strDateYear), (Integer.parseInt(strDateMonth) - 1), Integer.parseInt(strDateDay)));
                        c.add(Calendar.DAY_OF_YEAR, 15);
                        Date nextDate = c.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
                        futureDateAsString = sdf.format(nextDate);
                        tvMoonDate.setText(futureDateAsString);
                        tvMoonPhase1.setText(ctx.getResources().getString(R.string.full_moon));
                        ivFullNewMoon.setImageResource(R.drawable.moon_new1);
                        c.setTime(new Date(nextDate.getYear(), nextDate.getMonth(), nextDate.getDate()));
                        c.add(Calendar.DAY_OF_YEAR, 15);
                        nextDate = c.getTime();
                        futureDateAsString = sdf.format(nextDate);
                        tvMoonDate1.setText(futureDateAsString);
                        tvMoonPhase2.setText(ctx.getResources().getString(R.string.new_moon));
                        ivFullNewMoon1.setImageResource(R.drawable.new_moon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no Full or New today, every forecast is scanned. Each Full or New day
                    // overwrites both moon rows, so the last such day in the list is the one
                    // shown. If there is none, the rows keep their layout content.
                    for (int j = 0; j < dailyData.getDailyForecasts().size(); j++) {

                        if (dailyData.getDailyForecasts().get(j).getMoon().getPhase().equals("Full")) {
                            ConvertCurrentTimeZoneFormat(mNum, dailyData.getDailyForecasts().get(j).getMoon().getRise());
                            formatDate1(convertedFormat, inputFormat, "MM/dd");
                            // newFormatData is the city-local moonrise of this day in "MM/dd"
                            // form, written by formatDate1 just above.
                            tvMoonDate.setText(newFormatData);
                            tvMoonPhase1.setText(ctx.getResources().getString(R.string.full_moon));
                            ivFullNewMoon.setImageResource(R.drawable.moon_new1);
                            try {
                                Date nextnewdate = new Date(Integer.parseInt(strDateYear), (Integer.parseInt(strDateMonth) - 1), Integer.parseInt(strDateDay));
                                cal = Calendar.getInstance();
                                cal.setTime(nextnewdate);
                                //Add 15 days
                                cal.add(Calendar.DATE, 15);
                                // The second row shows the opposite phase 15 days after that
                                // moonrise date, again as month and day only.
                                futureDateAsString = new SimpleDateFormat("MM/dd").format(cal.getTime());
                                tvMoonDate1.setText(futureDateAsString);
                                tvMoonPhase2.setText(ctx.getResources().getString(R.string.new_moon));
                                ivFullNewMoon1.setImageResource(R.drawable.new_moon);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (dailyData.getDailyForecasts().get(j).getMoon().getPhase().equals("New")) {
                            ConvertCurrentTimeZoneFormat(mNum, dailyData.getDailyForecasts().get(j).getMoon().getRise());
                            formatDate1(convertedFormat, inputFormat, "MM/dd");
                            tvMoonDate.setText(newFormatData);
                            tvMoonPhase1.setText(ctx.getResources().getString(R.string.new_moon));
                            ivFullNewMoon.setImageResource(R.drawable.new_moon);
                            try {
                                Date nextnewdate = new Date(Integer.parseInt(strDateYear), (Integer.parseInt(strDateMonth) - 1), Integer.parseInt(strDateDay));
                                cal = Calendar.getInstance();
                                cal.setTime(nextnewdate);
                                //Add 15 days
                                cal.add(Calendar.DATE, 15);
                                futureDateAsString = new SimpleDateFormat("MM/dd").format(cal.getTime());
                                tvMoonDate1.setText(futureDateAsString);
                                tvMoonPhase2.setText(ctx.getResources().getString(R.string.full_moon));
                                ivFullNewMoon1.setImageResource(R.drawable.moon_new1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                //**** Temprature ****//
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                    // When isFerenhit is set, the raw daily values are shown, so they are treated
                    // as Fahrenheit. The other branch converts them with convertFtoC to
                    // whole-degree Celsius text.
                    tvMinTemp.setText(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue() + ctx.getResources().getString(R.string.degree2));
                    tvMaxTemp.setText(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2));
                } else {
                    tvMinTemp.setText(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue()) + ctx.getResources().getString(R.string.degree2));
                    tvMaxTemp.setText(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue()) + ctx.getResources().getString(R.string.degree2));
                }
                //**** day and night condition at current time ****//
                getTime(strSunRiseDate);
                // The description is chosen by whole hours only. From the sunrise hour on it reads
                // "Today"; from the sunset hour on, or before the sunrise hour, "Tonight" replaces
                // it. With sunrise 6 and sunset 18, hour 20 ends as Tonight through the first test
                // and hour 3 as Tonight through the second.
                String strSunRiseHour = strHour;
                if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strSunRiseHour)) {
                    tvDayDesc.setText("Today - " + dailyData.getDailyForecasts().get(i).getDay().getLongPhrase());
                }
                getTime(strSunSetDate);
                if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strHour)) {
                    tvDayDesc.setText("Tonight - " + dailyData.getDailyForecasts().get(i).getNight().getLongPhrase());
                } else if (Integer.parseInt(strCurrHour) < Integer.parseInt(strSunRiseHour)) {
                    tvDayDesc.setText("Tonight - " + dailyData.getDailyForecasts().get(i).getNight().getLongPhrase());
                }
            }
            // Built for every forecast, whether or not its date matched above.
            Days15DescModel model15DescModel = new Days15DescModel();
            //**** Check is Day or night ****//
            getTime(strSunRiseDate);
            String strSunRise = strHour;
            // The current city hour is compared with each forecast's own sunrise and sunset hours.
            // So the icon for every day follows the present time of day, not a fixed day or night
            // period.
            if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strHour)) {
                model15DescModel.setIsDay(true);
                model15DescModel.setWeatherIcon(dailyData.getDailyForecasts().get(i).getDay().getIcon());
            }
            getTime(strSunSetDate);
            // Before sunrise, as after sunset, the entry takes the night icon.
            if (Integer.parseInt(strCurrHour) >= Integer.parseInt(strHour) || Integer.parseInt(strCurrHour) < Integer.parseInt(strSunRise)) {
                model15DescModel.setIsDay(false);
                model15DescModel.setWeatherIcon(dailyData.getDailyForecasts().get(i).getNight().getIcon());
            }
            //**** Get Data to the Adapter ****//
            model15DescModel.setDate(dailyData.getDailyForecasts().get(i).getDate());
            model15DescModel.setDayDesc(dailyData.getDailyForecasts().get(i).getDay().getLongPhrase());
            model15DescModel.setNightDesc(dailyData.getDailyForecasts().get(i).getNight().getLongPhrase());
            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                model15DescModel.setMinDegree(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue().toString());
                model15DescModel.setMaxDegree(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue().toString());
            } else {
                model15DescModel.setMinDegree(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue()));
                model15DescModel.setMaxDegree(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue()));
            }
            // daysCount ends equal to the number of daily forecasts, and onClick forwards it.
            day15DescArray.add(model15DescModel);
            daysCount++;
        }
        // Stored at the page number, which onClick sends as the position into it.
        while (mainDay15DescArray.size() <= mNum) mainDay15DescArray.add(null);
        mainDay15DescArray.set(mNum, day15DescArray);
        //**** Add Data to the Range chart ****//
        Float max, min;
        rangeList = new ArrayList<>();
        // Exactly seven bars are built, so fewer than seven daily forecasts makes get throw.
        for (int i = 0; i < 7; i++) {
            //fetch short day name
            formatDate(dailyData.getDailyForecasts().get(i).getDate(), inputFormat, "EEE");
            // "EEE" yields the short weekday name. It goes through newFormatData and is copied at
            // once.
            String day = newFormatData;

            BarData rangeData1 = new BarData();
            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                // The title is max, the degree string, a slash, min and the degree string again,
                // then the weekday on a new line. The pin shows the max.
                rangeData1.setBarTitle(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2) + "/" + dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue() + ctx.getResources().getString(R.string.degree2) + "\n" + day);
                rangeData1.setPinText(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue() + ctx.getResources().getString(R.string.degree2));
                max = Float.parseFloat(String.valueOf(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue()));
                min = Float.parseFloat(String.valueOf(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue()));
            } else {
                rangeData1.setBarTitle(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue()) + ctx.getResources().getString(R.string.degree2) + "/" + convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue()) + ctx.getResources().getString(R.string.degree2) + "\n" + day);
                rangeData1.setPinText(convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue()) + ctx.getResources().getString(R.string.degree2));
                // The Celsius text is parsed back to float, so the bar value uses the same whole
                // degrees that are shown.
                max = Float.parseFloat((convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMaximum().getValue())));
                min = Float.parseFloat((convertFtoC(dailyData.getDailyForecasts().get(i).getTemperature().getMinimum().getValue())));
            }
            // The bar value is the day's spread: a max of 30 and a min of 22 give 8.
            rangeData1.setBarValue(max - min);
            rangeList.add(rangeData1);
        }
        mChartRange.setDataList(rangeList);
        // Bar values are measured against a fixed maximum of 20, not against the largest spread.
        mChartRange.setMaxValue(20f);
        mChartRange.build();

        //**** Hourly Weather Set Initialization ****//
        hour72Array = new ArrayList<>();
        pointList = new ArrayList<>();
        pointList1 = new ArrayList<>();
        series = new ValueLineSeries();

        isTodayFlag = false;
        isTomorrowFlag = false;
        isOtherFlag = false;
        count = 0;
        hourlyData = allMainData.getWeatherHourlyModels();
        // Each hourly entry becomes one HourDesc72Model. The first 24 entries in list order also
        // feed the 24-hour strip and the precipitation series.
        for (int i = 0; i < hourlyData.size(); i++) {
            getTime(hourlyData.get(i).getDateTime());
            // Hours 12 to 23 are pm and hours 0 to 11 are am. The test runs on the 24-hour value,
            // before strHour is rewritten below.
            if (Integer.parseInt(strHour) > 12 && (Integer.parseInt(strHour) < 24)) {
                dayStatus = "pm";
            } else if (Integer.parseInt(strHour) == 12) {
                dayStatus = "pm";
            } else {
                dayStatus = "am";
            }
            // Turns the two-digit hour into a 12-hour label: "07" becomes "7", "15" becomes "3",
            // and "00" becomes "12". So midnight reads "12 am" and noon "12 pm".
            if (Integer.parseInt(strHour) < 10) {
                if (!strHour.equals("00")) {
                    strHour = strHour.substring(1);
                }
            }
            if (Integer.parseInt(strHour) >= 13) {
                strHour = String.valueOf(Integer.parseInt(strHour) - 12);
            }
            if (strHour.equals("00")) {
                strHour = "12";
            }
            HourDesc72Model hourDesc72Model = new HourDesc72Model();
            //**************** get today tommorow and othr hours ********************//
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timeZoneName));
            Date now = null;
            // d is fixed at the start of setData, so today and tomorrow come out the same on every
            // pass. Parsing the converted string back gives the same instant as d. The yyyy/MM/dd
            // formatter below and formatEpochToDate both use the city zone, timeZoneName, so the
            // comparison is made in one zone, that of the listed hours.
            try {
                newResultFormat1 = new SimpleDateFormat(inputFormat).format(d);
                Log.e("TAG", "newResultFormat => " + newResultFormat1);
                ConvertCurrentTimeZoneFormat(mNum, newResultFormat1);
                now = new SimpleDateFormat(inputFormat).parse(convertedFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // now must have been parsed for setTime; it stays null only if the parse above throws.
            c.setTime(now);
            Date today = c.getTime();
            c.add(Calendar.DAY_OF_YEAR, 1);
            Date oneDayLater = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            sdf.setTimeZone(TimeZone.getTimeZone(timeZoneName));
            todayAsString = sdf.format(today);
            Log.e("TAG-----TODAY", todayAsString);
            tomorrowAsString = sdf.format(oneDayLater);
            Log.e("TAG-----TOMORROW", tomorrowAsString);
            // The entry's epoch seconds, formatted as its city-local date for the today and
            // tomorrow tests.
            receivedDate = formatEpochToDate(hourlyData.get(i).getEpochDateTime(), "yyyy/MM/dd");
            // Type 1 goes to the first qualifying hour of each date, type 0 to every other hour.
            // For today, dayStatus is always "am" or "pm", so the first hour dated today always
            // takes type 1.
            if (receivedDate.equals(todayAsString)) {
                if (!isTodayFlag) {
                    if (dayStatus.equalsIgnoreCase("am") || dayStatus.equalsIgnoreCase("pm")) {
                        isTodayFlag = true;
                        hourDesc72Model.setType(1);
                    } else {
                        hourDesc72Model.setType(0);
                    }
                } else {
                    hourDesc72Model.setType(0);
                }
            } else if (receivedDate.equals(tomorrowAsString)) {
                // For tomorrow, only an am hour can take type 1. pm hours before it get type 0 and
                // leave the flag unset.
                if (!isTomorrowFlag) {
                    if (dayStatus.equalsIgnoreCase("am")) {
                        isTomorrowFlag = true;
                        hourDesc72Model.setType(1);
                    } else {
                        hourDesc72Model.setType(0);
                    }
                } else {
                    hourDesc72Model.setType(0);
                }
            } else {
                try {
                    input = new SimpleDateFormat("yyyy/MM/dd");
                    output = new SimpleDateFormat("EEEE, MMM dd");
                    inputDate = input.parse(receivedDate);
                    newDate = output.format(inputDate);
                    // After tomorrow, the first am hour takes type 1 and sets count to 1. Each
                    // later hour adds one, and the hour that finds count at 23 clears the flag and
                    // resets count. With one entry per hour: midnight takes type 1, hours 1 to 22
                    // raise count to 23, the 23:00 entry resets, and the next midnight starts the
                    // following date with type 1.
                    if (!isOtherFlag) {
                        if (dayStatus.equalsIgnoreCase("am")) {
                            isOtherFlag = true;
                            hourDesc72Model.setType(1);
                            count++;
                        } else {
                            hourDesc72Model.setType(0);
                        }
                    } else {
                        if (count == 23) {
                            isOtherFlag = false;
                            count = 0;
                        } else {
                            count++;
                        }
                        Log.e("Count", "" + count);
                        hourDesc72Model.setType(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error DayAfterTomorrow", e.getMessage());
                    hourDesc72Model.setDayHeaderEpochTime(hourlyData.get(i).getEpochDateTime());
                    hourDesc72Model.setHour(strHour + " " + dayStatus);
                    if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                        temp = hourlyData.get(i).getTemperature().getValue() + ctx.getResources().getString(R.string.degree2);
                        realFeelTemp = hourlyData.get(i).getRealFeelTemperature().getValue() + ctx.getResources().getString(R.string.degree2);
                    } else {
                        temp = convertFtoC(hourlyData.get(i).getTemperature().getValue()) + ctx.getResources().getString(R.string.degree2);
                        realFeelTemp = convertFtoC(hourlyData.get(i).getRealFeelTemperature().getValue()) + ctx.getResources().getString(R.string.degree2);
                    }
                    hourDesc72Model.setTemp(temp);
                    hourDesc72Model.setRealTemp(realFeelTemp);
                    hourDesc72Model.setHourDesc(hourlyData.get(i).getIconPhrase());
                    hourDesc72Model.setWindSpeedValue(String.valueOf(Math.round(Double.valueOf(hourlyData.get(i).getWind().getSpeed().getValue() * 0.44704))));
                    //**** setup Direction ****//
                    if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("E")) {
                        direction = "East";
                    } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("W")) {
                        direction = "West";
                    } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("N")) {
                        direction = "North";
                    } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("S")) {
                        direction = "South";
                    } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("SE")) {
                        direction = "SouthEast";
                    } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("SW")) {
                        direction = "SouthWest";
                    } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("NE")) {
                        direction = "NorthEast";
                    } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("NW")) {
                        direction = "NorthWest";
                    }
                    hourDesc72Model.setWindDirection(direction);
                    hourDesc72Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
                    hourDesc72Model.setPrecipitationProbability(hourlyData.get(i).getPrecipitationProbability());
                    hour72Array.add(hourDesc72Model);
                    //for24hour Data
                    if (i < 24) {
                        Hour24Model hour24Model = new Hour24Model();
                        if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                            hour24Model.setHourDegree(hourlyData.get(i).getTemperature().getValue());
                        } else {
                            hour24Model.setHourDegree(Integer.parseInt(convertFtoC(hourlyData.get(i).getTemperature().getValue())));
                        }
                        hour24Model.setTime(strHour + " " + dayStatus);
                        hour24Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
                        hour24Model.setPrecipitation(hourlyData.get(i).getPrecipitationProbability());
                        hour24Array.add(hour24Model);
                        hour24Adapter.setAllHourDegreeData(hour24Array, mNum);
                    }
                    if (i < 24) {
                        Float precipitation = Float.parseFloat(String.valueOf(hourlyData.get(i).getPrecipitationProbability()));
                        Log.e("TAG", precipitation + "");
                        series.addPoint(new ValueLinePoint(strHour + " " + dayStatus, precipitation));
                    }
                }
            }//******** update times upto 3 Days *******//
            // Common fields, filled for every entry whichever date branch it went through.
            hourDesc72Model.setDayHeaderEpochTime(hourlyData.get(i).getEpochDateTime());
            hourDesc72Model.setHour(strHour + " " + dayStatus);
            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                temp = hourlyData.get(i).getTemperature().getValue() + ctx.getResources().getString(R.string.degree2);
                realFeelTemp = hourlyData.get(i).getRealFeelTemperature().getValue() + ctx.getResources().getString(R.string.degree2);
            } else {
                temp = convertFtoC(hourlyData.get(i).getTemperature().getValue()) + ctx.getResources().getString(R.string.degree2);
                realFeelTemp = convertFtoC(hourlyData.get(i).getRealFeelTemperature().getValue()) + ctx.getResources().getString(R.string.degree2);
            }
            hourDesc72Model.setTemp(temp);
            hourDesc72Model.setRealTemp(realFeelTemp);
            hourDesc72Model.setHourDesc(hourlyData.get(i).getIconPhrase());
            // The hourly wind speed is treated as mph and converted to m/s: 10 mph times 0.44704
            // is 4.47, stored as "4".
            hourDesc72Model.setWindSpeedValue(String.valueOf(Math.round(Double.valueOf(hourlyData.get(i).getWind().getSpeed().getValue() * 0.44704))));
            //**** setup Direction ****//
            if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("E")) {
                direction = "East";
            } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("W")) {
                direction = "West";
            } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("N")) {
                direction = "North";
            } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("S")) {
                direction = "South";
            } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("SE")) {
                direction = "SouthEast";
            } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("SW")) {
                direction = "SouthWest";
            } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("NE")) {
                direction = "NorthEast";
            } else if (hourlyData.get(i).getWind().getDirection().getEnglish().equals("NW")) {
                direction = "NorthWest";
            }
            hourDesc72Model.setWindDirection(direction);
            hourDesc72Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
            hourDesc72Model.setPrecipitationProbability(hourlyData.get(i).getPrecipitationProbability());
            hour72Array.add(hourDesc72Model);
            //for24hour Data
            if (i < 24) {
                // Only the first 24 entries in list order are used, whatever their dates.
                Hour24Model hour24Model = new Hour24Model();
                if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                    hour24Model.setHourDegree(hourlyData.get(i).getTemperature().getValue());
                } else {
                    // convertFtoC returns whole-degree text, so parseInt can read it. A null
                    // temperature throws in convertFtoC.
                    hour24Model.setHourDegree(Integer.parseInt(convertFtoC(hourlyData.get(i).getTemperature().getValue())));
                }
                hour24Model.setTime(strHour + " " + dayStatus);
                hour24Model.setWeatherIcon(hourlyData.get(i).getWeatherIcon());
                hour24Model.setPrecipitation(hourlyData.get(i).getPrecipitationProbability());
                hour24Array.add(hour24Model);
                // The adapter is handed the grown list, with the page number, after every append.
                hour24Adapter.setAllHourDegreeData(hour24Array, mNum);
            }
            if (i < 24) {
                // The probability goes through its string form to a Float. The point label is the
                // same 12-hour text as the strip, such as "3 pm".
                Float precipitation = Float.parseFloat(String.valueOf(hourlyData.get(i).getPrecipitationProbability()));
                Log.e("TAG", precipitation + "");
                series.addPoint(new ValueLinePoint(strHour + " " + dayStatus, precipitation));
            }
        }//outerfor
        // Stores this page's hours at the page number, replacing those of an earlier build.
        while (mainHour72Array.size() <= mNum) mainHour72Array.add(null);
        mainHour72Array.set(mNum, hour72Array);
        // ARGB colour with full alpha.
        series.setColor(0xff56b7f1);
        mCubicValueLineChart.addSeries(series);
        mCubicValueLineChart.startAnimation();
        // An empty hourly list leaves the series without points, so the chart is hidden and the
        // no-data text shown instead.
        if (series.getSeries().size() > 0) {
            mCubicValueLineChart.setVisibility(View.VISIBLE);
            tvPrecipitationNoData.setVisibility(View.GONE);

        } else {
            mCubicValueLineChart.setVisibility(View.GONE);
            tvPrecipitationNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restates a timestamp in the location's zone. The string is parsed with the pattern in
     * inputFormat, its own offset fixing the instant, and then formatted with the same pattern in
     * timeZoneName. For a +05:30 zone, "10:00:00+00:00" on some date becomes "15:30:00+05:30" on
     * the matching date. The result goes to convertedFormat. setData must have set inputFormat and
     * timeZoneName first, and a parse error is only logged, leaving convertedFormat as it was.
     */
    public void ConvertCurrentTimeZoneFormat(int pos, String comingDate) {
        try {
            Log.e("TAG - comingDate => ", comingDate);
            // The local formatter shadows the pattern field of the same name; this.inputFormat is
            // the pattern string.
            SimpleDateFormat inputFormat = new SimpleDateFormat(this.inputFormat);
            Date date = inputFormat.parse(comingDate);
            // The zone is set only after parsing, so it affects only the output text, not which
            // instant was read.
            inputFormat.setTimeZone(TimeZone.getTimeZone(timeZoneName));
            convertedFormat = inputFormat.format(date);
            System.out.println(inputFormat.format(date));
        } catch (Exception e) {
            Log.e("TAG", "Time Zone Conversion problem => " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets epocTime to the instant of date in whole seconds. Formatting in the city zone and
     * parsing back gives the same instant, so the value is that of the first parse. The getTime
     * call overwrites the shared date and hour fields as a side effect. If a parse fails, d stays
     * null, the toString below throws into the outer catch, and epocTime keeps its earlier value.
     */
    public void getEpocTimeFromDate(int position, String date) {
        try {
            getTime(date);
            Date d = null;
            try {
                Date date1 = new SimpleDateFormat(this.inputFormat).parse(date);
                SimpleDateFormat df = new SimpleDateFormat(inputFormat);
                df.setTimeZone(TimeZone.getTimeZone(allMainData.getTimwZoneName()));
                String s = df.format(date1);
                d = df.parse(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("TAG", "11111111 => " + d.toString());
            // Milliseconds to seconds; the cast drops the fraction.
            epocTime = (long) (d.getTime() / 1000.0);
            Log.e("TAG", "3333 => " + epocTime);
        } catch (Exception e) {
            Log.e("TAG", "get Epoc Time Error => " + e.getMessage());
        }
    }

    /**
     * Formats epoch seconds as a date string in the location's zone. It also writes the result to
     * the receivedDate field, which the hourly loop reads right away.
     */
    private String formatEpochToDate(long epochTime, String outputFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance();
        // Epoch seconds are scaled to milliseconds for the calendar.
        calendar.setTimeInMillis(epochTime * 1000L);
        // Replaces the UTC zone set above, so the date is the city-local one.
        formatter.setTimeZone(TimeZone.getTimeZone(timeZoneName));
        receivedDate = formatter.format(calendar.getTime());
        return receivedDate;
    }

    /**
     * Reformats strdate into newFormatData and splits its date part into strDateYear, strDateMonth
     * and strDateDay. Unlike formatDate, it leaves strdate and the time fields alone. The parse
     * comes first, so an unparsable input changes neither newFormatData nor the date parts.
     */
    private void formatDate1(String strdate, String inputFormat, String outputFormat) {
        try {
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat(outputFormat);
            inputDate = input.parse(strdate);
            newFormatData = output.format(inputDate);
            // The date parts come from the raw text, not from the parsed Date. So they are the
            // string's own local date, such as the city-local date after a
            // ConvertCurrentTimeZoneFormat call.
            strNewdate = strdate.split("T")[0];
            strDateYear = strNewdate.split("-")[0];
            strDateMonth = strNewdate.split("-")[1];
            strDateDay = strNewdate.split("-")[2];
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "ERROR on formateDate()" + e.getMessage());
        }
    }

    /**
     * Works like formatDate1, but also stores the date part in the strdate field and the clock
     * parts in strSunHour, strSunMinute and strSunSecond. The parameter shadows the field, hence
     * this.strdate. Only a "+" offset is cut before the time is split, and an unparsable input
     * leaves all outputs unchanged.
     */
    private void formatDate(String strdate, String inputFormat, String outputFormat) {
        try {
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat(outputFormat);
            inputDate = input.parse(strdate);
            newFormatData = output.format(inputDate);
            this.strdate = strdate.split("T")[0];
            strDateYear = this.strdate.split("-")[0];
            strDateMonth = this.strdate.split("-")[1];
            strDateDay = this.strdate.split("-")[2];
            strtime = (strdate.split("T")[1]).split("\\+")[0];
            strSunHour = (strtime.split(":")[0]);
            strSunMinute = (strtime.split(":")[1]);
            strSunSecond = (strtime.split(":")[2]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "ERROR on formateDate()" + e.getMessage());
        }
    }

    /**
     * Splits a string of the form date 'T' time into the shared fields strdate1, year1, month1,
     * day1, strHour, strMinute and strSecond. Every call overwrites all of them, so values needed
     * later must be copied out first. A '+' offset is cut away before the time is split. With a
     * '-' or 'Z' suffix, that text stays attached to strSecond, and hour and minute are still read
     * correctly. A string without 'T', or with too few parts, throws here uncaught.
     */
    private void getTime(String strdate) {
        strdate1 = (strdate.split("T")[0]);
        year1 = (strdate1.split("-")[0]);
        month1 = (strdate1.split("-")[1]);
        day1 = (strdate1.split("-")[2]);
        strHour = ((strdate.split("T")[1]).split("\\+")[0]).split(":")[0];
        strMinute = ((strdate.split("T")[1]).split("\\+")[0]).split(":")[1];
        strSecond = ((strdate.split("T")[1]).split("\\+")[0]).split(":")[2];
    }

    /**
     * Draws a half-circle showing how much of the day's daylight has passed, from the sun epochs
     * stored by setData and the current instant. It needs setData to have run first, for
     * newResultFormat, inputFormat and the epochs. Its getEpocTimeFromDate call overwrites the
     * shared getTime fields.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPieChart(int pos) {
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setHoleRadius(0);
        mChart.setDrawCenterText(false);
        mChart.setRotationEnabled(false);

        mChart.setHighlightPerTapEnabled(false);
        mChart.setMaxAngle(180f); // HALF CHART
        mChart.setRotationAngle(180f);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        mChart.setEntryLabelTextSize(12);
        //*********** setup current time *******************//
        //convert current time to the location's time zone
        ConvertCurrentTimeZoneFormat(pos, newResultFormat);
        getEpocTimeFromDate(pos, convertedFormat);

        // The on-screen clock ticks in the location's zone, not the device's.
        digitalClock1.setTimeZone(allMainData.getTimwZoneName());
        //******* setup current time end *********************//
        Log.e("TAG", "Current Ms => " + epocTime + "\nSun Rise => " + sunRiseSeconds + "\nSun Set => " + sunSetSeconds);
        // day is the daylight length and curday the time left until sunset, both in seconds. The
        // percentage uses long arithmetic and is therefore whole. With 12 h of daylight (43200 s)
        // and 3 h left (10800 s), 10800*100/43200 gives 25 left and 75 passed.
        long day = sunSetSeconds - sunRiseSeconds;
        long curday = sunSetSeconds - epocTime;
        double dayPey = ((Math.abs(curday) * 100 / day));
        double dayPy = (100 - (Math.abs(dayPey)));
        Log.e("TAG", "setData: " + day + " >> " + curday + " >> " + dayPey + " >>" + dayPy + " >> " + epocTime);
        ArrayList value = new ArrayList<>();
        int colors[] = new int[2];
        // Both entries are added only when both shares are positive. Otherwise the data set stays
        // empty and the chart draws nothing.
        if (dayPy > 0 && dayPey > 0) {
            value.add(new PieEntry((float) dayPy));
            value.add(new PieEntry((float) dayPey));
            // map1 colours the first entry, the passed share, and map2 the second, the remaining
            // share.
            colors[0] = ctx.getResources().getColor(R.color.map1);
        }
        colors[1] = ctx.getResources().getColor(R.color.map2);
        PieDataSet dataSet = new PieDataSet(value, "");
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        // A text size of 0 hides the percent labels on the slices.
        data.setValueTextSize(0f);
        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Clears the chart's margins and sets the top margin of view1 to half of mChartHeight, or to
     * 341 pixels when that half is 0. This changes the layout parameters in place without
     * requesting a new layout.
     */
    private void moveOffScreen() {
        int height = ctx.getWindowManager().getDefaultDisplay().getHeight();
        int y = height / 4;
        Double z = height * 0.65;
        Log.e("TAG", "moveOffScreen: " + z.intValue());
        RelativeLayout.LayoutParams MarBot = (RelativeLayout.LayoutParams) mChart.getLayoutParams();
        MarBot.setMargins(0, 0, 0, 0);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChart.getLayoutParams();
        int devideheight = mChartHeight / 2;
        RelativeLayout.LayoutParams view = (RelativeLayout.LayoutParams) view1.getLayoutParams();
        Log.e("TAG", "devideheight: " + mChartHeight + " >> " + devideheight);
        if (devideheight != 0) {
            view.setMargins(0, devideheight, 0, 0);
        } else {
            view.setMargins(0, 341, 0, 0);

        }
    }

    /**
     * Loads an embedded wind map for page pos. The saved latitude and longitude set both the map
     * centre and its detail point, with the wind overlay at zoom 5. arrLatlong must hold an entry
     * at pos, or get throws before anything loads.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startWebView(int pos) {
        arrLatlong = new ArrayList<>();
        arrLatlong = AppGlobals.getObjectPreferences(ctx, "locationlatlong");
        Log.e(":arrLatlong", "startWebView: " + arrLatlong.size());
        String mUrl = "https://embed.windy.com/embed2.html?lat=" + arrLatlong.get(pos).getLatitude() + "&lon=" + arrLatlong.get(pos).getLongitude() + "&zoom=5&level=surface&overlay=wind&menu=&message=&marker=&calendar=&pressure=&type=map&location=coordinates&detail=&detailLat=" + arrLatlong.get(pos).getLatitude() + "&detailLon=" + arrLatlong.get(pos).getLongitude() + "&metricWind=default&metricTemp=default";
        // JavaScript is turned on for the embedded map page.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setNestedScrollingEnabled(true);
        // One dialog is created up front, and every error callback reuses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
        myWebView.setWebViewClient(new WebViewClient() {


            // Loading the URL here and returning true keeps followed links inside this WebView
            // instead of handing them to another app.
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

            // Each load error shows a toast and the shared dialog, both carrying the error
            // description.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("TAG", "Error on Radar: " + description);
                Toast.makeText(ctx, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new OkClickListener());
                alertDialog.show();
            }

            // The OK button does nothing more than close the dialog, which an AlertDialog button
            // does on its own.
            class OkClickListener implements DialogInterface.OnClickListener {
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            }
        });

        myWebView.loadUrl(mUrl);
    }

    /**
     * Removes the given page view from its container; object must be a View, or the cast throws.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Routes clicks by view id. The hour headers open Hours72DescActivity with the page number,
     * the zone id and the whole static hour list. The day headers open Day15DescActivity with this
     * page's daysCount, the page number and the whole static day list, so the activity picks this
     * page's slot by position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMain24Hour:
                // The cast unboxes the Integer stored with setTag in onCreateView.
                int pos = (int) v.getTag();
                Intent intent = new Intent(ctx, Hours72DescActivity.class);
                intent.putExtra("position", pos);
                intent.putExtra("timeZoneName", timeZoneName);
                intent.putExtra("mainHour72Array", mainHour72Array);
                ctx.startActivity(intent);
                break;
            case R.id.ll15DayDesc:
                int p = (int) v.getTag();
                Intent intent1 = new Intent(ctx, Day15DescActivity.class);
                intent1.putExtra("count", daysCount);
                intent1.putExtra("position", p);
                intent1.putExtra("mainDay15DescArray", mainDay15DescArray);
                ctx.startActivity(intent1);
                break;
            case R.id.llTitle24Hour:
                int pos1 = (int) v.getTag();
                Intent intent2 = new Intent(ctx, Hours72DescActivity.class);
                intent2.putExtra("position", pos1);
                intent2.putExtra("timeZoneName", timeZoneName);
                intent2.putExtra("mainHour72Array", mainHour72Array);
                ctx.startActivity(intent2);
                break;
            case R.id.llTitleNext7Days:
                int p2 = (int) v.getTag();
                Intent intent3 = new Intent(ctx, Day15DescActivity.class);
                intent3.putExtra("count", daysCount);
                intent3.putExtra("position", p2);
                intent3.putExtra("mainDay15DescArray", mainDay15DescArray);
                ctx.startActivity(intent3);
                break;
        }
    }

    /**
     * Converts Fahrenheit to Celsius, rounded to a whole degree and returned as text: 68 gives
     * "20", and 33 gives 0.5556, then "0.56", then "1". DecimalFormat first cuts the value to two
     * decimals, with a point in any locale so parseDouble reads it, then Math.round rounds half
     * up. A null degree throws.
     */
    private String convertFtoC(Integer degree) {
        float val = (Float.parseFloat(String.valueOf(degree)) - 32) * 5 / 9;
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return String.valueOf(Math.round(Double.parseDouble(df.format(val))));
    }

}
