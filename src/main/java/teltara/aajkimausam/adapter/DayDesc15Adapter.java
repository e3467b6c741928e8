/*
 * Binds a list of Days15DescModel rows into cards showing a long date, a weather icon loaded with
 * Glide, day and night descriptions and a max/min degree pair. Binding parses the row's timestamp
 * through convertDate, then formats the current time through convertDate1 and getTime and compares
 * the result with the timestamp's date part. These helpers pass their results through instance
 * fields instead of return values, so each bind depends on running them in that order.
 * convertDate1 reads strCurrentDate, which onBindViewHolder sets just before calling it.
 */
package teltara.aajkimausam.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import teltara.aajkimausam.model.Days15DescModel;

/**
 * Lists daily descriptions with date, icon, day and night text, and max/min degrees. The row dated
 * today, at the offset written in the row's timestamp, gets the Today/Tonight labels.
 */
public class DayDesc15Adapter extends RecyclerView.Adapter<DayDesc15Adapter.ViewHolder> {

    Activity ctx;
    ArrayList<Days15DescModel> descData;
    /**
     * These fields carry results between onBindViewHolder and the helpers below. Every bind
     * overwrites them, so they describe only the row bound last.
     */
    private String strCurrentDate, newDate, strdate, strdate1, year1, month1, day1, curDate;
    private int day, month, year, weatherIconNo;
    private Drawable weatherIcon;
    private String strHour, strMinute, strSecond;
    private Calendar cal;
    private int currentAPIVersion;
    private String inputFormat;
    private SimpleDateFormat input, output;
    private Date inputDate;
    private String newDate1, newmonth, newday;


    public DayDesc15Adapter(Activity ctx, ArrayList<Days15DescModel> descData) {
        this.ctx = ctx;
        this.descData = descData;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater)
                ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.layout_15day_desc, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {


        if (descData.size() > 0) {
            try {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so every row except the last gets a 10-pixel bottom gap
                // and the last row sits flush.
                if (i != descData.size() - 1) {
                    layoutParams.setMargins(0, 0, 0, 10);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                }
                viewHolder.ll15ItemMain.setLayoutParams(layoutParams);
                if (descData.get(i).getIsDay() != null) {
                    if (descData.get(i).getIsDay()) {
                        weatherIconNo = descData.get(i).getWeatherIcon();
                    } else {
                        weatherIconNo = descData.get(i).getWeatherIcon();
                    }
                }

                // Glide loads whatever AppGlobals.setWeatherIconByNo returns for the icon number
                // into ivDaytype.
                Glide.with(ctx).load(AppGlobals.setWeatherIconByNo(ctx, weatherIconNo)).into(viewHolder.ivDaytype);
                strCurrentDate = descData.get(i).getDate();
                convertDate(strCurrentDate);
            } catch (Exception e) {
                // A failure in layout, icon loading or date parsing is only printed; binding then
                // goes on with the text fields below.
                e.printStackTrace();
            }

            viewHolder.tvDate.setText(newDate);
            // The date part of the timestamp, the text before 'T', is compared against today's
            // date at the timestamp's offset, in yyyy-MM-dd form.
            strdate = strCurrentDate.split("T")[0];
            convertDate1(new Date());
            // getTime splits newDate1 on '-' into year1, month1 and day1, and the next line joins
            // them again, so curDate is the same yyyy-MM-dd text as newDate1.
            getTime(newDate1);
            curDate = year1 + "-" + month1 + "-" + day1;
            // Logs both compared dates at error level on every bind.
            Log.e("------>", "currDate => " + curDate + "\nstrDate => " + strdate);


            if (curDate.equals(strdate)) {

                viewHolder.tv15DayDesc.setText("Today" + " - " + descData.get(i).getDayDesc());
                viewHolder.tv15NightDesc.setText("Tonight" + " - " + descData.get(i).getNightDesc());

            } else {

                viewHolder.tv15DayDesc.setText("Day - " + descData.get(i).getDayDesc());
                viewHolder.tv15NightDesc.setText("Night - " + descData.get(i).getNightDesc());
            }

            String maxDegree = descData.get(i).getMaxDegree();
            String maxDegreeSymbol = ctx.getResources().getString(R.string.degree2);
            String minDegree = descData.get(i).getMinDegree();
            String minDegreeSymbol = ctx.getResources().getString(R.string.degree2);

            // Max and min are strings from the model, shown as given, each followed by the degree2
            // string and separated by a slash.
            viewHolder.tvMaxMinDegree.setText(maxDegree + maxDegreeSymbol + " / " + minDegree + minDegreeSymbol);

        }
    }

    @Override
    public int getItemCount() {
        return descData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvMaxMinDegree, tv15DayDesc, tv15NightDesc;
        ImageView ivDaytype;
        LinearLayout ll15ItemMain;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvMaxMinDegree = view.findViewById(R.id.tvMaxMinDegree);
            tv15DayDesc = view.findViewById(R.id.tv15DayDesc);
            tv15NightDesc = view.findViewById(R.id.tv15NightDesc);
            ivDaytype = view.findViewById(R.id.ivDaytype);
            ll15ItemMain = view.findViewById(R.id.ll15ItemMain);
        }
    }


    /**
     * Parses the forecast timestamp and stores it in newDate as full weekday, short month and day
     * of month, using the default locale and the offset written in the timestamp.
     */
    public void convertDate(String date) {
        try {
            currentAPIVersion = Build.VERSION.SDK_INT;
            if (currentAPIVersion >= Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat("EEEE, MMM d");
            // substring(19) keeps what follows the yyyy-MM-ddTHH:mm:ss prefix, which is the
            // offset. The weekday and day shown are therefore those at that offset; for a suffix
            // of +05:30 the zone is GMT+05:30.
            output.setTimeZone(TimeZone.getTimeZone("GMT" + date.substring(19)));
            inputDate = input.parse(date);
            newDate = output.format(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the given Date as yyyy-MM-dd at the offset written in strCurrentDate and stores it
     * in newDate1.
     */
    public void convertDate1(Date date) {
        try {
            currentAPIVersion = Build.VERSION.SDK_INT;
            if (currentAPIVersion >= Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            input = new SimpleDateFormat(inputFormat);
            output = new SimpleDateFormat("yyyy-MM-dd");
            // The offset comes from strCurrentDate, not from the argument, so this must run after
            // onBindViewHolder has set strCurrentDate for the row. Formatting new Date() at that
            // offset gives today's date as seen there.
            output.setTimeZone(TimeZone.getTimeZone("GMT" + strCurrentDate.substring(19)));
            newDate1 = output.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects text with at least two '-' separators, as convertDate1 produces in yyyy-MM-dd form.
     */
    private void getTime(String date) {
        String[] dt = date.split("-");
        year1 = dt[0];
        month1 = dt[1];
        day1 = dt[2];
    }
}
