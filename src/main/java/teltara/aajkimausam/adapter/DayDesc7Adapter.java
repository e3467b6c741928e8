/*
 * Binds a RecyclerView of daily forecast rows, one per entry in the daily forecast model. Each row
 * shows an icon, a formatted date, day and night phrases, a max/min temperature and a detail card
 * that can be toggled. The icon, date, phrases, temperatures and real-feel value come from the
 * forecast entry at the row's position. Humidity, UV index, visibility, dew point and pressure
 * come from the single current-condition model, so every row shows the same values for those. Unit
 * choices are read from stored preferences on each bind. Date handling passes through shared
 * instance fields: the bind sets strCurrentDate, convertDate fills newDate, convertDate1 reads
 * strCurrentDate to fill newDate1, and getTime splits newDate1, so these calls must run in that
 * order.
 */
package teltara.aajkimausam.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.CurrentConditionModel;
import teltara.aajkimausam.model.WeatherDailymodel;

public class DayDesc7Adapter extends RecyclerView.Adapter<DayDesc7Adapter.ViewHolder> {

    /**
     * Used to inflate rows, as the Glide context, and to read resources and preferences.
     */
    Activity ctx;
    WeatherDailymodel descData;
    CurrentConditionModel currConditionData;
    /**
     * Scratch value for the psi, bar and mmHg conversions; it is overwritten on each bind that
     * takes one of those branches.
     */
    Double pressureVal;


    /**
     * Looks up every row view once per holder, so later binds only set text, images and
     * visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate;
        TextView tvMaxMinDegree;
        private TextView tvFeelTemp;
        private TextView tvHumidityVal;
        private TextView tvVisibilityVal;
        private TextView tvUVIndexVal;
        private TextView tvDewPointVal;
        private TextView tvPressureVal;
        TextView tv15DayDesc;
        TextView tv15NightDesc;
        private final TextView tv7NightDesc;

        ImageView ivDaytype;
        LinearLayout ll15ItemMain;
        private final CardView detail;

        public ViewHolder(View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvMaxMinDegree = itemView.findViewById(R.id.tvMaxMinDegree);
            tv15DayDesc = itemView.findViewById(R.id.tv15DayDesc);
            tv15NightDesc = itemView.findViewById(R.id.tv15NightDesc);
            ivDaytype = itemView.findViewById(R.id.ivDaytype);
            ll15ItemMain = itemView.findViewById(R.id.ll15ItemMain);
            tvFeelTemp = itemView.findViewById(R.id.tvFeelTemp);
            tvHumidityVal = itemView.findViewById(R.id.tvHumidityVal);
            tvVisibilityVal = itemView.findViewById(R.id.tvVisibilityVal);
            tvUVIndexVal = itemView.findViewById(R.id.tvUVIndexVal);
            tvDewPointVal = itemView.findViewById(R.id.tvDewPointVal);
            tvPressureVal = itemView.findViewById(R.id.tvPressureVal);
            tv7NightDesc = itemView.findViewById(R.id.tv7NightDesc);
            detail = itemView.findViewById(R.id.detail);

        }
    }


    /**
     * Both models are dereferenced without null checks: getItemCount always calls descData, and
     * the bind reads currConditionData whenever descData is non-null.
     */
    public DayDesc7Adapter(Activity ctx, WeatherDailymodel descData, CurrentConditionModel currConditionData) {
        this.ctx = ctx;
        this.descData = descData;
        this.currConditionData = currConditionData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_day_desc, parent, false));
    }

    /**
     * Scratch state shared by onBindViewHolder and the date helpers; each bind overwrites it, so
     * the values belong to the most recently bound row.
     */
    private int currentAPIVersion;
    private String inputFormat;
    private SimpleDateFormat input;
    private SimpleDateFormat output;
    private Date inputDate;
    private String newDate;
    private String newDate1;
    private String strCurrentDate;
    private String strHour;
    private String strMinute;
    private String strSecond;
    private int year;
    private int month;
    private Calendar cal;
    private int day;
    private String newmonth;
    private String newday;
    private String strdate;
    private String strdate1;
    private String year1;
    private String month1;
    private String day1;
    private String curDate;
    private int weatherIconNo;
    private Drawable weatherIcon;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Only the first three days offer the expandable detail card, and it starts closed on
        // every bind, so a recycled holder does not carry an open card to another row.
        viewHolder.detail.setVisibility(View.GONE);
        if(position<3) {
            viewHolder.tv7NightDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv7NightDesc.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and captures this holder, so the tap toggles the card
        // of the row currently shown.
        viewHolder.tv7NightDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(viewHolder.detail.getVisibility()==View.VISIBLE){
                    viewHolder.detail.setVisibility(View.GONE);
                }else{
                    viewHolder.detail.setVisibility(View.VISIBLE);
                }

            }
        });

        if (descData != null) {

            try {
                // Resets the row to full width and wrapped height.
                viewHolder.ll15ItemMain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                weatherIconNo = descData.getDailyForecasts().get(position).getDay().getIcon();
                Glide.with(ctx).load(AppGlobals.setWeatherIconByNo(ctx, weatherIconNo)).into(viewHolder.ivDaytype);

                strCurrentDate = descData.getDailyForecasts().get(position).getDate();
                convertDate(strCurrentDate);

            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.tvDate.setText(newDate);
            // Keeps only the date part before the 'T', leaving the time and offset out of the
            // comparison below.
            strdate = strCurrentDate.split("T")[0];
            // Today's date is formatted as yyyy-MM-dd at the row's own offset, then split and
            // rejoined. This gives curDate the same shape as strdate, so equals() can match it and
            // switch the labels to Today/Tonight.
            convertDate1(new Date());
            getTime(newDate1);
            curDate = year1 + "-" + month1 + "-" + day1;

            Log.e("------>", "currDate" + " => " + curDate + "\nstrDate => " + strdate);
            if (curDate.equals(strdate)) {
                viewHolder.tv15DayDesc.setText( "Today"+" - " + descData.getDailyForecasts().get(position).getDay().getLongPhrase());
                viewHolder.tv15NightDesc.setText("Tonight - " + descData.getDailyForecasts().get(position).getNight().getLongPhrase());
            } else {
                viewHolder.tv15DayDesc.setText("Day - " + descData.getDailyForecasts().get(position).getDay().getLongPhrase());
                viewHolder.tv15NightDesc.setText("Night - " + descData.getDailyForecasts().get(position).getNight().getLongPhrase());
            }

            // The forecast gives whole Fahrenheit degrees. They are shown as they are when
            // Fahrenheit is chosen, else converted: 89 gives (89 - 32) * 5 / 9 = 31.67, shown as
            // "32.0".
            String finalTempMax = AppGlobals.getBooleanPreferences(ctx, "isFerenhit") ? String.valueOf(descData.getDailyForecasts().get(position).getTemperature().getMaximum().getValue()) : convertFtoC(descData.getDailyForecasts().get(position).getTemperature().getMaximum().getValue().intValue());
            String degreeMax = ctx.getResources().getString(R.string.degree2);
            String finalTempMin = AppGlobals.getBooleanPreferences(ctx, "isFerenhit") ? String.valueOf(descData.getDailyForecasts().get(position).getTemperature().getMinimum().getValue()) : convertFtoC(descData.getDailyForecasts().get(position).getTemperature().getMinimum().getValue().intValue());
            String degreeMin = ctx.getResources().getString(R.string.degree2);
            // The row reads max, then " / ", then min, each followed by the degree2 string and no
            // unit letter.
            viewHolder.tvMaxMinDegree.setText(finalTempMax + degreeMax + " / " + finalTempMin + degreeMin);

            // The real-feel number is the forecast maximum, which the service gives in Fahrenheit;
            // the metric block converts it to Celsius. Dew point takes both value and unit from
            // the chosen block.
            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {

                // intValue truncates before rounding, so a real-feel of 88.7 shows as 88, not 89.
                int mDegree = Math.round(descData.getDailyForecasts().get(position).getRealFeelTemperature().getMaximum().getValue().intValue());
                String degree = ctx.getResources().getString(R.string.degree2);
                String unit = currConditionData.getRealFeelTemperature().getImperial().getUnit();
                viewHolder.tvFeelTemp.setText(mDegree + degree + unit);

                // Rounds half up to a whole number: 12.6 becomes 13.
                long dewpoint = Math.round(currConditionData.getDewPoint().getImperial().getValue().doubleValue());
                String dewdegree = ctx.getResources().getString(R.string.degree2);
                String dewunit = currConditionData.getDewPoint().getImperial().getUnit();
                viewHolder.tvDewPointVal.setText(dewpoint + dewdegree + dewunit);

            } else {

                // The Celsius text comes from AppGlobals.convertFtoC, not from this class's own
                // convertFtoC.
                String mDegree = AppGlobals.convertFtoC(descData.getDailyForecasts().get(position).getRealFeelTemperature().getMaximum().getValue().intValue());
                String degree = ctx.getResources().getString(R.string.degree2);
                String unit = currConditionData.getRealFeelTemperature().getMetric().getUnit();
                viewHolder.tvFeelTemp.setText(mDegree + degree + unit);

                long dewpoint = Math.round(currConditionData.getDewPoint().getMetric().getValue().doubleValue());
                String dewdegree = ctx.getResources().getString(R.string.degree2);
                String deunit = currConditionData.getDewPoint().getMetric().getUnit();
                viewHolder.tvDewPointVal.setText(dewpoint + dewdegree + deunit);

            }

            String humidity = String.valueOf(currConditionData.getRelativeHumidity());
            String unit = ctx.getResources().getString(R.string.percent);
            // Shows the humidity number, a space, then the percent string.
            viewHolder.tvHumidityVal.setText(humidity + " " + unit);

            String uvindex = String.valueOf(currConditionData.getUVIndex());
            String uvdegree = "";
            viewHolder.tvUVIndexVal.setText(uvdegree + uvindex);

            // With "isMi" set, the imperial value and unit are shown, both rounded to a whole
            // number; otherwise the metric ones are shown.
            if (AppGlobals.getBooleanPreferences(ctx, "isMi")) {
                long visibility = Math.round(currConditionData.getVisibility().getImperial().getValue().doubleValue());
                String unitimp = currConditionData.getVisibility().getImperial().getUnit();
                viewHolder.tvVisibilityVal.setText(visibility + " " + unitimp);
            } else {
                long visibilitymertic = Math.round(currConditionData.getVisibility().getMetric().getValue().doubleValue());
                String unitimp = currConditionData.getVisibility().getMetric().getUnit();
                viewHolder.tvVisibilityVal.setText(visibilitymertic + " " + unitimp);
            }

            // The stored name picks one of five formats. If it matches none of them, tvPressureVal
            // is not set during this bind.
            if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mBar")) {
                String pressure = String.valueOf(Math.round(currConditionData.getPressure().getMetric().getValue().doubleValue()));
                String presusremertic = currConditionData.getPressure().getMetric().getUnit();
                viewHolder.tvPressureVal.setText(pressure + " " + presusremertic);

            } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("inHg")) {
                String pressure = String.valueOf(Math.round(currConditionData.getPressure().getImperial().getValue().doubleValue()));
                String presusreimp = currConditionData.getPressure().getImperial().getUnit();
                viewHolder.tvPressureVal.setText(pressure + " " + presusreimp);

            } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("psi")) {

                // Starts from the metric value, taken as millibars: 1013 * 0.0145037738 = 14.69,
                // shown as "15 psi".
                pressureVal = currConditionData.getPressure().getMetric().getValue() * 0.0145037738;
                String Stringdata = String.valueOf(Math.round(pressureVal));
                viewHolder.tvPressureVal.setText(Stringdata + " psi");
            } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("bar")) {
                // 1013 * 0.001 = 1.013, rounded to three decimals, shows "1.013 bar".
                pressureVal = currConditionData.getPressure().getMetric().getValue() * 0.001;
                String Stringdata = String.valueOf(Math.round(pressureVal * 1000) / 1000.0);
                viewHolder.tvPressureVal.setText(Stringdata + " bar");
            } else if (AppGlobals.getStringPreferences(ctx, AppConstants.PRESSURE_MEASURE_KEY).equals("mmHg")) {
                // 1013 * 0.750061576 = 759.81, which rounds to "760 mmHg".
                pressureVal = currConditionData.getPressure().getMetric().getValue() * 0.750061576;
                long s= Math.round(pressureVal);
                viewHolder.tvPressureVal.setText(s + " mmHg");
            }

        }
    }

    /**
     * Converts to Celsius, rounds to a whole number and parses that back as a float, so the text
     * always ends in ".0": 50 gives 10, shown as "10.0". On a NumberFormatException it returns the
     * Fahrenheit input rounded, with no conversion.
     */
    private String convertFtoC(float fahrenheit) {
        float floatData;
        try {
            floatData = (fahrenheit - 32.0f) * 5.0f / 9.0f;
            String Stringdata = String.valueOf(Math.round(floatData));
            floatData = Float.parseFloat(Stringdata);
            return String.valueOf(floatData);


        } catch (NumberFormatException e) {
            return String.valueOf(Math.round(fahrenheit));
        }
    }

    @Override
    public int getItemCount() {
        // One row per daily forecast entry.
        return descData.getDailyForecasts().size();
    }

    /**
     * Parses a timestamp with an offset and formats it as full weekday, short month and day in the
     * default locale. The output uses the offset written in the string, so the weekday and date
     * are those of the date written there.
     */
    public void convertDate(String strcurrentdate) {
        try {

            currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            // The "XXX" ISO offset pattern is only supported from API 24
            if (currentAPIVersion >= android.os.Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat("EEEE, MMM d");
            // The first 19 characters hold the date and time, so substring(19) is the offset, such
            // as "+05:30", which gives the zone "GMT+05:30".
            output.setTimeZone(TimeZone.getTimeZone("GMT" + strcurrentdate.substring(19)));
            inputDate = input.parse(strcurrentdate);

            // newDate is only updated if parsing succeeds; on failure it keeps the previous value.
            newDate = output.format(inputDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the given Date as yyyy-MM-dd at the offset written in strCurrentDate into newDate1.
     * The input pattern chosen here is not applied to that value.
     */
    public void convertDate1(Date date) {
        try {

            currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            if (currentAPIVersion >= android.os.Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat("yyyy-MM-dd");
            // Takes the offset from the field strCurrentDate rather than from the argument, so
            // today is computed in the same zone as the row's date. The bind must set that field
            // first.
            output.setTimeZone(TimeZone.getTimeZone("GMT" + strCurrentDate.substring(19)));

            newDate1 = output.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits a yyyy-MM-dd string on "-" into year1, month1 and day1. Input with fewer than three
     * parts throws ArrayIndexOutOfBoundsException, which this method does not catch.
     */
    private void getTime(String currDate) {

        String year_arr[] = currDate.split("-");
        year1 = year_arr[0];
        month1 = year_arr[1];
        day1 = year_arr[2];
    }

}
