/*
 * Shows saved cities in a navigation RecyclerView, each card with the city name, temperature text,
 * a background image and a weather icon, all loaded with Glide. The options icon and the card
 * share one click listener from the caller, and each carries the row position as its tag. That tag
 * is the only row information this adapter hands the listener. filterNavigationData swaps in
 * another list and redraws all rows, so a tag always indexes the list most recently set.
 */
package teltara.aajkimausam.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.NavigationDataModel;

public class NavigationCityAdapter extends RecyclerView.Adapter<NavigationCityAdapter.ViewHolder> {

    Activity ctx;
    ArrayList<NavigationDataModel> cityData;
    View.OnClickListener onClick;
    int weatherIcon;

    public NavigationCityAdapter(Activity ctx, ArrayList<NavigationDataModel> cityData, View.OnClickListener onClick) {
        this.ctx = ctx;
        this.cityData = cityData;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public NavigationCityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_nav_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationCityAdapter.ViewHolder holder, int position) {

        // With an empty list getItemCount returns 0, so this guard only matters if binding is
        // called anyway.
        if (cityData.size() > 0) {

            holder.tvCityName.setText(cityData.get(position).getCityName());
            holder.tvCityTemp.setText(cityData.get(position).getTemprature());

            // override(500, 500) limits the decoded image size; the placeholder shows while
            // loading and the error drawable replaces it if the load fails.
            Glide.with(ctx).load(cityData.get(position).getImageUrl())
                    .apply(new RequestOptions().override(500, 500)
                            .placeholder(R.drawable.ic_placeholder)
                            .error(R.drawable.ic_error)
                    ).into(holder.ivNavCityBG);

            weatherIcon = cityData.get(position).getWeatherIcon();
            Glide.with(ctx).load(AppGlobals.setWeatherIconByNo(ctx, weatherIcon)).into(holder.ivWeatherIcon);

            // The tag is the position at bind time, an index into the current cityData, which is
            // the filtered list after filterNavigationData.
            holder.ivNavOptions.setTag(position);
            holder.ivNavOptions.setOnClickListener(onClick);

            holder.cvNavCity.setTag(position);
            holder.cvNavCity.setOnClickListener(onClick);
        }
    }


    @Override
    public int getItemCount() {
        return cityData.size();
    }

    /**
     * Replaces the list reference without copying, then rebinds every row so the tags and contents
     * match the new list.
     */
    public void filterNavigationData(ArrayList<NavigationDataModel> filteredNavigationData) {
        this.cityData = filteredNavigationData;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCityName, tvCityTemp;
        ImageView ivNavOptions, ivNavCityBG, ivWeatherIcon;
        CardView cvNavCity;

        /**
         * Each view is found once per holder, and the card and options icon found here are the two
         * click targets.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvCityName = itemView.findViewById(R.id.tvCityName);
            tvCityTemp = itemView.findViewById(R.id.tvCityTemp);
            ivNavOptions = itemView.findViewById(R.id.ivNavOptions);
            ivNavCityBG = itemView.findViewById(R.id.ivNavCityBG);
            ivWeatherIcon = itemView.findViewById(R.id.ivWeatherIcon);
            cvNavCity = itemView.findViewById(R.id.cvNavCity);
        }
    }
}
