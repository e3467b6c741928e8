/*
 * Shows a fixed strip of seven daily rows, each with a short weekday name and the day's maximum
 * temperature, followed by a degree sign and " F". Forecast data comes from the constructor or
 * setAllHourDegreeData, and both also publish it through the static dailyData and
 * currentConditionModel fields. Tapping a weekday label publishes this instance's data there again
 * before starting Day7DescActivity. convertDate turns each forecast's timestamp into the weekday
 * at the offset written in that timestamp.
 */
package teltara.aajkimausam.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import teltara.aajkimausam.R;
import teltara.aajkimausam.activity.Day7DescActivity;
import teltara.aajkimausam.model.CurrentConditionModel;
import teltara.aajkimausam.model.WeatherDailymodel;

public class Day7Adapter extends RecyclerView.Adapter<Day7Adapter.ViewHolder> {

    private Activity ctx;
    private int pos;
    private View.OnClickListener onClick;
    /**
     * dailyData and currentConditionModel are static and hold the data of the page last set or
     * tapped, which Day7DescActivity reads. Each instance shows and hands over its own page's
     * data, kept in pageData and pageCondition.
     */
    public static WeatherDailymodel dailyData;
    private String dayStatus;
    public static CurrentConditionModel currentConditionModel;
    private WeatherDailymodel pageData;
    private CurrentConditionModel pageCondition;
    /**
     * currentAPIVersion and inputFormat are overwritten by every convertDate call and carry
     * nothing from one bind to the next.
     */
    private int currentAPIVersion, weatherIcon;
    private String inputFormat;

    public Day7Adapter(Activity ctx, WeatherDailymodel dailyData, View.OnClickListener onClick) {
        this.ctx = ctx;
        // Assigning the static field through the instance means that constructing any Day7Adapter
        // replaces the data Day7DescActivity will read. pageCondition stays null until
        // setAllHourDegreeData runs.
        this.dailyData = dailyData;
        this.pageData = dailyData;
        this.onClick = onClick;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater)
                ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.layout_next_7_day, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        // Day Date
        String date = convertDate(pageData.getDailyForecasts().get(position).getDate());
        // Hour degree.
        String degreeSymbol;
        // Only the day's maximum is shown, printed as the model gives it, with the degree2 string
        // and " F" appended after it.
        String degree = String.valueOf(pageData.getDailyForecasts().get(position).getTemperature().getMaximum().getValue());
        degreeSymbol = ctx.getResources().getString(R.string.degree2) + " F";


        holder.tvHour.setText(date);
        holder.tvHourDegree.setText(degree + degreeSymbol);


        // Tapping the weekday label opens Day7DescActivity without extras, whatever the row, after
        // handing it this page's data.
        holder.tvHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dailyData = pageData;
                currentConditionModel = pageCondition;
                ctx.startActivity(new Intent(ctx, Day7DescActivity.class));
            }
        });
    }

    /**
     * Replaces this page's and the shared forecast data and rebinds every row.
     */
    public void setAllHourDegreeData(WeatherDailymodel dailyData, CurrentConditionModel currentConditionModel) {
        this.dailyData = dailyData;
        this.currentConditionModel = currentConditionModel;
        this.pageData = dailyData;
        this.pageCondition = currentConditionModel;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // The count is fixed at seven, so onBindViewHolder reads positions 0 to 6 of
        // getDailyForecasts(), and pageData must hold at least seven daily forecasts.
        return 7;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHourDegree, tvHour, tv24Precipitation;
        ImageView ivDayType;
        LinearLayout llMain24hour, ll24ItemMain;
        CardView cv24;

        ViewHolder(View itemView) {
            super(itemView);
            tvHourDegree = itemView.findViewById(R.id.tvHourDegree);
            tvHour = itemView.findViewById(R.id.tvHour);
            tv24Precipitation = itemView.findViewById(R.id.tv24Precipitation);
            ivDayType = itemView.findViewById(R.id.ivDayType);
            llMain24hour = itemView.findViewById(R.id.llMain24Hour);
            ll24ItemMain = itemView.findViewById(R.id.ll24ItemMain);
            cv24 = itemView.findViewById(R.id.cv24);

        }
    }

    /**
     * Parses an ISO-8601 timestamp with an offset and returns the short weekday name in the
     * default locale, at the offset written in the timestamp. Returns null if parsing fails.
     */
    public String convertDate(String date) {
        String finalDate = null;
        try {
            currentAPIVersion = Build.VERSION.SDK_INT;
            // SimpleDateFormat on Android understands the X pattern letter only from API 24, so
            // older versions use Z for the offset.
            if (currentAPIVersion >= Build.VERSION_CODES.N) {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssXXX";
            } else {
                inputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
            }
            DateFormat outputFormat = new SimpleDateFormat("EEE");
            // The timestamp's first 19 characters are yyyy-MM-ddTHH:mm:ss, so substring(19) is its
            // offset. A suffix of +05:30 gives the zone GMT+05:30, and the weekday is printed at
            // that offset rather than in the device's zone. A string shorter than 19 characters
            // throws here, and the method returns null.
            outputFormat.setTimeZone(TimeZone.getTimeZone("GMT" + date.substring(19)));
            DateFormat inputFormat = new SimpleDateFormat(this.inputFormat);

            Date date1 = inputFormat.parse(date);
            finalDate = outputFormat.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalDate;
    }
}
