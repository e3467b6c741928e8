/*
 * Binds a horizontal strip of 24 hourly forecast cells from a list of Hour24Model entries. Each
 * cell shows the hour, a temperature with an F or C label chosen by the "isFerenhit" preference, a
 * weather icon, and a precipitation percentage when it is 50 or more. setAllHourDegreeData
 * replaces the list, stores a pos value and rebinds every cell. Each cell's click target receives
 * the same listener from the constructor and carries pos as its tag, so the listener can read it.
 */
package teltara.aajkimausam.adapter;

import android.app.Activity;
import android.content.Context;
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

import java.util.ArrayList;

import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.Hour24Model;

public class Hour24Adapter extends RecyclerView.Adapter<Hour24Adapter.ViewHolder> {
    /**
     * Replaced as a whole by setAllHourDegreeData; binding reads entries from it by position.
     */
    private ArrayList<Hour24Model> hour24Data = null;
    private Activity ctx = null;
    private View.OnClickListener onClick;
    private int weatherIcon;
    /**
     * The same value is tagged on every cell, so it identifies the data set, not the cell that was
     * tapped.
     */
    private int pos;

    public Hour24Adapter(Activity mContext, ArrayList<Hour24Model> hour24Data, View.OnClickListener onClick) {
        this.ctx = mContext;
        this.hour24Data = hour24Data;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_next_24_hour, parent, false));
    }

    private String dayStatus;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // With a null or empty list, cells are left unbound.
        if (hour24Data != null && hour24Data.size() > 0) {

            Log.e("TAG", "-----------------------------------Hour24Adapter position : " + position + " -------------------------------");

            if (AppGlobals.getBooleanPreferences(ctx, "isFerenhit")) {
                // The stored degree is shown as it is; only the unit letter follows the
                // preference, and no conversion is done here.
                holder.tvHourDegree.setText(hour24Data.get(position).getHourDegree() + ctx.getResources().getString(R.string.degree2) + " " + "F");
            } else {
                holder.tvHourDegree.setText(hour24Data.get(position).getHourDegree() + ctx.getResources().getString(R.string.degree2) + " " + "C"); }
            holder.tvHour.setText(hour24Data.get(position).getTime());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Both branches use the same 5-pixel left margin. Only cells other than the first get
            // the transparent black card background.
            if(position==0){
                lp.setMargins(5,0,0,0);
            } else {
                holder.cv24.setCardBackgroundColor(ctx.getResources().getColor(R.color.colorBlackTransparent));
                lp.setMargins(5,0,0,0);
            }

            holder.ll24ItemMain.setLayoutParams(lp);
            holder.llMain24hour.setOnClickListener(onClick);

            weatherIcon = hour24Data.get(position).getWeatherIcon();
            Glide.with(ctx).load(AppGlobals.setWeatherIconByNo(ctx, weatherIcon)).into(holder.ivDayType);

            // 50 or more shows, for example, "50" plus the percent string. Below that the view is
            // INVISIBLE, not GONE, so it still takes up space and the cells stay the same height.
            if (hour24Data.get(position).getPrecipitation().intValue() >= 50) {
                holder.tv24Precipitation.setVisibility(View.VISIBLE);
                holder.tv24Precipitation.setText(hour24Data.get(position).getPrecipitation() + ctx.getResources().getString(R.string.percent));
            } else {
                holder.tv24Precipitation.setVisibility(View.INVISIBLE);
            }
            holder.llMain24hour.setTag(pos);
        }
    }

    /**
     * Call this after new hourly data arrives. notifyDataSetChanged rebinds all 24 cells with the
     * new list and tag.
     */
    public void setAllHourDegreeData(ArrayList<Hour24Model> hour24Data, int pos) {
        this.hour24Data = hour24Data;
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 24 whatever the list size, so a non-empty list needs at least 24
        // entries for get(position) to succeed.
        return 24;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHour;
        TextView tvHourDegree;
        TextView tv24Precipitation;
        ImageView ivDayType;
        LinearLayout llMain24hour;
        LinearLayout ll24ItemMain;
        CardView cv24;


        ViewHolder(View view) {
            super(view);
            tvHourDegree = (TextView) view.findViewById(R.id.tvHourDegree);
            tvHour = (TextView) view.findViewById(R.id.tvHour);
            tv24Precipitation = (TextView) view.findViewById(R.id.tv24Precipitation);
            ivDayType = (ImageView) view.findViewById(R.id.ivDayType);
            llMain24hour = (LinearLayout) view.findViewById(R.id.llMain24Hour);
            ll24ItemMain = (LinearLayout) view.findViewById(R.id.ll24ItemMain);
            cv24 = (CardView) view.findViewById(R.id.cv24);

        }
    }

}
