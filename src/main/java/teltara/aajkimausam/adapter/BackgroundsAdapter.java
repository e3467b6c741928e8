/*
 * Binds an array of drawable names to image rows: each row loads the drawable resolved from its
 * name and shows its frame only when that name equals the value returned by getPrefName(). The
 * array is used as given and its length is the row count. After the preference changes, change()
 * refreshes which row is marked.
 */
package teltara.aajkimausam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import teltara.aajkimausam.R;
import teltara.aajkimausam.activity.PrefManager;

/**
 * Shows one drawable per name in backgrounds and marks the row whose name equals the stored
 * preference name.
 */
public class BackgroundsAdapter extends RecyclerView.Adapter<BackgroundsAdapter.MyViewHolder> {

    Context context;
    private String[] backgrounds;
    private PrefManager prefManager;

    public BackgroundsAdapter(Context context, String[] backgrounds) {

        this.context = context;
        this.backgrounds = backgrounds;
        prefManager = new PrefManager(context);
    }

    @Override
    public BackgroundsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bg, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BackgroundsAdapter.MyViewHolder holder, final int position) {

        holder.ivBackground.setImageDrawable(GetImage(context, backgrounds[position]));

        // equals is called on the array entry, so every entry must be non-null; a null from
        // getPrefName() just leaves the frame hidden.
        if (backgrounds[position].equals(prefManager.getPrefName())) {
            holder.frame.setVisibility(View.VISIBLE);
        } else
            holder.frame.setVisibility(View.GONE);

    }

    public void change() { // call this method whenever need to update view
        prefManager = new PrefManager(context);
        // Rebinds every row, so each frame is checked again against getPrefName() of the newly
        // built PrefManager.
        notifyDataSetChanged();
    }

    public static Drawable GetImage(Context c, String imageName) {
        // getIdentifier looks the name up among this package's drawable resources. A name with no
        // matching drawable yields 0, and getDrawable then throws Resources.NotFoundException, so
        // each name must match a drawable.
        return c.getResources().getDrawable(c.getResources().getIdentifier(imageName, "drawable", c.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBackground;
        RelativeLayout frame;

        public MyViewHolder(View view) {
            super(view);
            ivBackground = view.findViewById(R.id.iv_Bg);
            ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame = view.findViewById(R.id.frame);

        }
    }
}
