/*
 * Opens a vertical list of day entries for one forecast page. init sets up the toolbar, reads the
 * page index and the list of per-page day lists, and gives DayDesc15Adapter only the list at that
 * index. An intent extra takes precedence. The static list on MainPagerAdapter is read only when
 * no extra was sent, so it must already be filled when this screen opens that way.
 */
package teltara.aajkimausam.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.ArrayList;

import teltara.aajkimausam.R;
import teltara.aajkimausam.adapter.DayDesc15Adapter;
import teltara.aajkimausam.adapter.MainPagerAdapter;
import teltara.aajkimausam.model.Days15DescModel;

/**
 * Lists the daily forecast of one page. The days come from the "mainDay15DescArray" extra when
 * ArrayListFragment sends it, else from MainPagerAdapter.mainDay15DescArray, at the "position"
 * extra.
 */
public class Day15DescActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tvTitle;
    private RecyclerView rvDay15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day15_desc);
        init();
    }

    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        // The title sits in the toolbar's own TextView; the action bar's title is hidden below so
        // that only this one shows.
        tvTitle.setText("DAILY FORECAST");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlackTransparent)));
    }

    public void init() {
        setToolbarData();
        // With no index passed, the first page, 0, is shown.
        int position = getIntent().getIntExtra("position", 0);
        // Unchecked cast: the sender must put a list that holds one day list per page.
        ArrayList<ArrayList<Days15DescModel>> mainDay15DescArray = (ArrayList<ArrayList<Days15DescModel>>) getIntent().getSerializableExtra("mainDay15DescArray");
        if (mainDay15DescArray == null) {
            mainDay15DescArray = MainPagerAdapter.mainDay15DescArray;
        }
        rvDay15 = (RecyclerView) findViewById(R.id.rvDay15);
        rvDay15.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // For example, position 2 shows the third page's days.
        rvDay15.setAdapter(new DayDesc15Adapter(this, mainDay15DescArray.get(position)));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home and closes the screen like back.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
