/*
 * Shows a list of city names as tappable text rows. Each row's TextView carries its city name as
 * its tag. A tap paints that row black with white text and then hands the TextView to the CLick
 * callback, which can read the name from the tag. filterNewData swaps in another list and redraws,
 * so the list in use at bind time decides which name each position gets.
 */
package teltara.aajkimausam.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import teltara.aajkimausam.R;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    Activity ctx;
    ArrayList<String> cityData;
    public CLick cLick;

    /**
     * Receives the tapped TextView, whose tag holds that row's city name.
     */
    public interface CLick {
        void onclick(View view);
    }

    public CityAdapter(Activity ctx, ArrayList<String> cityData,CLick cLick) {
        this.ctx = ctx;
        this.cityData = cityData;
        this.cLick=cLick;

    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater)
                ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.layout_city, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {


        if (cityData.size() > 0) {

            viewHolder.tvCityName.setText(cityData.get(i));
            // A recycled row starts without the highlight of the row it showed before.
            viewHolder.tvCityName.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.tvCityName.setTextColor(ctx.getResources().getColor(R.color.text_dark));
            // The tag lets the callback learn the name without knowing the adapter position.
            viewHolder.tvCityName.setTag(cityData.get(i));

            viewHolder.tvCityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The highlight is applied before the callback runs. Tapping one row leaves
                    // the highlight on other rows until they are rebound.
                    viewHolder.tvCityName.setBackgroundColor(Color.BLACK);
                    viewHolder.tvCityName.setTextColor(Color.WHITE);
                    if (cLick!=null) cLick.onclick(viewHolder.tvCityName);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cityData.size();
    }

    public void filterNewData(ArrayList<String> cityDataFilter) {

        // The passed list itself becomes the data, so getItemCount and later binds follow any
        // change the caller makes to it afterwards.
        cityData = cityDataFilter;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCityName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCityName = itemView.findViewById(R.id.tvCityName);


        }
    }
}
