/*
 * Binds hourly forecast rows into a RecyclerView, each showing an icon, temperature with RealFeel,
 * a description, a Beaufort wind label, the hour, and a rain percentage shown only at 50 or above.
 * On every bind it works out today and tomorrow in timeZoneName: it formats the current time,
 * converts it with ConvertCurrentTimeZoneFormat and parses it back. It then compares these to the
 * row's header epoch, which formatDate turns into a date. Rows of type 1 get a day header reading
 * Today, Tomorrow or a weekday and date, and other rows hide it. Several results pass through
 * fields shared across binds, such as convertedFormat, so the conversion must run before the parse
 * that reads it.
 */
package teltara.aajkimausam.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.HourDesc72Model;

/**
 * Holds the caller's list by reference; addAllData swaps in another list and redraws every row.
 */
public class HourDesc72Adapter extends RecyclerView.Adapter<HourDesc72Adapter.ViewHolder> {

    Activity ctx;
    ArrayList<HourDesc72Model> hour72DescData;
    private int weatherIcon;
    private SimpleDateFormat input, output;
    private Date inputDate;
    /**
     * convertedFormat is written by ConvertCurrentTimeZoneFormat and read back in
     * onBindViewHolder, and timeZoneName is the zone id behind every day comparison.
     */
    private String receivedDate, newDate, curDate, newday, newmonth, convertedFormat, timeZoneName;
    private String strCurrentDate;
    private String strdate;
    private int year, month, day;
    private Calendar cal;
    private double speedVal;
    /**
     * Kept across binds, so a speed that matches no branch, such as NaN, leaves whatever label was
     * last assigned, or null on the first bind.
     */
    private String beaufortVal = null;
    private int currentAPIVersion;
    private String inputFormat;
    private String tomorrowAsString, todayAsString;
    private Boolean isOtherFlag = false, isTodayFlag = false, isTomorrowFlag = false;

    public HourDesc72Adapter(Activity ctx, ArrayList<HourDesc72Model> hour72DescData, String timeZoneName) {
        this.ctx = ctx;
        this.hour72DescData = hour72DescData;
        this.timeZoneName = timeZoneName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_next_72_hour_desc, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HourDesc72Adapter.ViewHolder holder, final int position) {
        // A holder marked this way is not put back in the pool for another position, so each bound
        // row keeps its own views.
        holder.setIsRecyclable(false);
        if (hour72DescData.size() > 0) {

            Log.e("TAG", "-----------------------------------Hour72Adapter position : " + position + " -------------------------------");

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row but the last gets a bottom margin, in pixels; with 5 items, positions 0 to
            // 3 get 10 and position 4 gets 0.
            if (position != hour72DescData.size() - 1) {
                params.setMargins(0, 0, 0, 10);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            holder.ll72ItemMain.setLayoutParams(params);

            weatherIcon = hour72DescData.get(position).getWeatherIcon();
            Glide.with(ctx).load(AppGlobals.setWeatherIconByNo(ctx, weatherIcon)).into(holder.ivHourType);
            holder.tvRealFeelTemp.setText(hour72DescData.get(position).getTemp() + " - " + "RealFeel" + ctx.getResources().getString(R.string.register1) + ": " + hour72DescData.get(position).getRealTemp());
            holder.tvHourDesc.setText(hour72DescData.get(position).getHourDesc());
            // The wind speed arrives as text, and a non-numeric value throws
            // NumberFormatException, which this method does not catch.
            speedVal = Double.parseDouble(hour72DescData.get(position).getWindSpeedValue());
            // Branches are tried in order and the first match wins, so a boundary value like 1.5
            // gets the lower label, 1 Beaufort, and 9.0 fails the 8 limit and lands on 5 Beaufort.
            if (speedVal < 0.3) {
                beaufortVal = "0 Beaufort";
            } else if (speedVal >= 0.3 && speedVal <= 1.5) {
                beaufortVal = "1 Beaufort";
            } else if (speedVal >= 1.5 && speedVal <= 3.3) {
                beaufortVal = "2 Beaufort";
            } else if (speedVal >= 3.3 && speedVal <= 5.5) {
                beaufortVal = "3 Beaufort";
            } else if (speedVal >= 5.5 && speedVal <= 8) {
                beaufortVal = "4 Beaufort";
            } else if (speedVal >= 8 && speedVal <= 10.8) {
                beaufortVal = "5 Beaufort";
            } else if (speedVal >= 10.8 && speedVal <= 13.9) {
                beaufortVal = "6 Beaufort";
            } else if (speedVal >= 13.9 && speedVal <= 17.2) {
                beaufortVal = "7 Beaufort";
            } else if (speedVal >= 17.2 && speedVal <= 20.7) {
                beaufortVal = "8 Beaufort";
            } else if (speedVal >= 20.7 && speedVal <= 24.5) {
                beaufortVal = "9 Beaufort";
            } else if (speedVal >= 24.5 && speedVal <= 28.4) {
                beaufortVal = "10 Beaufort";
            } else if (speedVal >= 28.4 && speedVal <= 32.6) {
                beaufortVal = "11 Beaufort";
            } else if (speedVal > 32.6) {
                beaufortVal = "12 Beaufort";
            }

            holder.tvWindDesc.setText("Wind : " + beaufortVal + " - " + hour72DescData.get(position).getWindDirection());
            holder.tvHour72.setText(hour72DescData.get(position).getHour());


            currentAPIVersion = android.os.Build.VERSION.SDK_INT;
            // SimpleDateFormat on Android accepts the X letter only from API 24, giving offsets
            // like +05:30, while Z on older versions gives +0530; both carry the offset, so the
            // parse recovers the exact instant.
            if (currentAPIVersion >= Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            // This local Calendar, in timeZoneName, hides the field of the same name and is used
            // only to step from today to tomorrow.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZoneName));
            Date d = null;
            try {
                // The current time is formatted in the device zone, rewritten in timeZoneName by
                // ConvertCurrentTimeZoneFormat, then parsed back into d, the same instant. Today
                // and tomorrow below are read in timeZoneName, the zone of the listed hours.
                // inputFormat must already be set before the conversion reads it.
                String resultformat = new SimpleDateFormat(inputFormat).format(new Date());
                Log.e("TAG", "newResultFormat => " + resultformat);
                ConvertCurrentTimeZoneFormat(resultformat);
                d = new SimpleDateFormat(inputFormat).parse(convertedFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These formatters use the device default zone, not timeZoneName, so their parts
            // follow the phone's clock.
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
            SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
            String str_year = yearFormat.format(d);
            String str_month = monthFormat.format(d);
            String str_day = dayFormat.format(d);
            String str_hour = hourFormat.format(d);
            String str_minute = minuteFormat.format(d);

            //Calculate current date and get formatted today and tomorrow
            cal.setTime(d);
            Date todayDate = cal.getTime();
            // Adding one DAY_OF_YEAR rolls over month and year, so the last day of a year becomes
            // the first day of the next.
            cal.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrowDate = cal.getTime();
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd");
            // Formatting in timeZoneName puts today and tomorrow in the same zone and pattern as
            // returnedDate, so plain string equality decides the header.
            dateFormatter.setTimeZone(TimeZone.getTimeZone(timeZoneName));
            todayAsString = dateFormatter.format(todayDate);
            tomorrowAsString = dateFormatter.format(tomorrowDate);


            // The header epoch time is in seconds. formatDate turns it into a yyyy/MM/dd string in
            // timeZoneName, matching the zone and format of todayAsString and tomorrowAsString.
            String returnedDate = formatDate(hour72DescData.get(position).getDayHeaderEpochTime(), "yyyy/MM/dd");

            // Only type 1 rows show a header; every other row on the same day hides it.
            if (returnedDate.equals(todayAsString)) {
                if (hour72DescData.get(position).getType() == 1) {
                    holder.tvHeaderDay.setVisibility(View.VISIBLE);
                    holder.tvHeaderDay.setText("Today");
                } else {
                    holder.tvHeaderDay.setVisibility(View.GONE);
                }

            } else if (returnedDate.equals(tomorrowAsString)) {
                if (hour72DescData.get(position).getType() == 1) {
                    holder.tvHeaderDay.setVisibility(View.VISIBLE);
                    holder.tvHeaderDay.setText("Tomorrow");
                } else {
                    holder.tvHeaderDay.setVisibility(View.GONE);
                }
            } else {
                // Days after tomorrow: the string is parsed and formatted in the device default
                // zone, so the calendar date stays the same and comes out as full weekday name,
                // short month and two-digit day in the default locale.
                try {
                    String inputPattern = "yyyy/MM/dd";
                    String outputPattern = "EEEE, MMM dd";
                    input = new SimpleDateFormat(inputPattern);
                    output = new SimpleDateFormat(outputPattern);
                    inputDate = input.parse(returnedDate);
                    newDate = output.format(inputDate);
                    if (hour72DescData.get(position).getType() == 1) {
                        holder.tvHeaderDay.setVisibility(View.VISIBLE);
                        holder.tvHeaderDay.setText(newDate);
                    } else {
                        holder.tvHeaderDay.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("Error DayAfterTomorrow", ex.getMessage());
                }
            }


            Log.e("TAG", returnedDate);

            // The threshold is inclusive: 49 hides the label, while 50 shows 50 followed by the
            // percent string resource.
            if (hour72DescData.get(position).getPrecipitationProbability() >= 50) {
                holder.tvPrecipitation.setVisibility(View.VISIBLE);
                int rainPercent = hour72DescData.get(position).getPrecipitationProbability();
                String strRainPercent = ctx.getResources().getString(R.string.percent);
                holder.tvPrecipitation.setText("" + rainPercent + strRainPercent);
            } else {
                holder.tvPrecipitation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses a string written in inputFormat, which carries its own offset, then reformats the
     * same instant in timeZoneName. For example, 10:00 at +0000 becomes 15:30 at +0530 for a zone
     * five and a half hours ahead. The result goes to convertedFormat. inputFormat must be set
     * first, and on failure the error is logged and convertedFormat keeps its earlier value, which
     * is null before any success.
     */
    public void ConvertCurrentTimeZoneFormat(String comingDate) {
        try {
            Log.e("TAG - comingDate => ", comingDate);
            SimpleDateFormat format = new SimpleDateFormat(inputFormat);
            Date date = format.parse(comingDate);
            format.setTimeZone(TimeZone.getTimeZone(timeZoneName));
            convertedFormat = format.format(date);
            System.out.println(format.format(date));
        } catch (Exception e) {
            Log.e("TAG", "Time Zone Conversion problem => " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Converts epoch seconds to a date string, for example 86400 seconds becomes 86,400,000 ms.
     * Only the last setTimeZone takes effect, so the day is read in timeZoneName. The result is
     * also kept in receivedDate.
     */
    private String formatDate(long epochSeconds, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(epochSeconds * 1000L);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneName));
        receivedDate = sdf.format(mCalendar.getTime());
        return receivedDate;
    }

    @Override
    public int getItemCount() {
        return hour72DescData.size();
    }

    /**
     * Keeps the given list itself rather than a copy, and notifyDataSetChanged makes every visible
     * row bind again.
     */
    public void addAllData(ArrayList<HourDesc72Model> hour72DescData) {
        this.hour72DescData = hour72DescData;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHourType;
        TextView tvHour72, tvRealFeelTemp, tvHourDesc, tvPrecipitation, tvWindDesc, tvHeaderDay;
        LinearLayout ll72ItemMain;

        /**
         * Each view is looked up once per holder, so binding only sets content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvHour72 = itemView.findViewById(R.id.tvHour72);
            tvRealFeelTemp = itemView.findViewById(R.id.tvRealFeelTemp);
            tvHourDesc = itemView.findViewById(R.id.tvHourDesc);
            tvHeaderDay = itemView.findViewById(R.id.tvHeaderDay);
            tvWindDesc = itemView.findViewById(R.id.tvWindDesc);
            tvPrecipitation = itemView.findViewById(R.id.tvPrecipitation);
            ivHourType = itemView.findViewById(R.id.ivHourType);
            ll72ItemMain = itemView.findViewById(R.id.ll72ItemMain);
        }
    }
}
