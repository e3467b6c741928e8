/*
 * Opens a vertical list of hourly entries for one forecast page. init reads the page index, the
 * time zone name and the list of per-page hour lists. It passes the hour list at that index,
 * together with the zone name, to HourDesc72Adapter. The intent extra wins; the static list on
 * MainPagerAdapter is the fallback, so it must hold the pages when no extra is sent.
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
import teltara.aajkimausam.adapter.HourDesc72Adapter;
import teltara.aajkimausam.adapter.MainPagerAdapter;
import teltara.aajkimausam.model.HourDesc72Model;

/**
 * Lists the hourly forecast of one page, with day headers in the page's "timeZoneName". The hours
 * come from the "mainHour72Array" extra when ArrayListFragment sends it, else from
 * MainPagerAdapter.mainHour72Array, at the "position" extra.
 */
public class Hours72DescActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tvTitle;
    private RecyclerView rvHour72;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hours72_desc);
        init();
    }

    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("HOURLY FORECAST");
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
        // With no index passed, page 0 is shown.
        int position = getIntent().getIntExtra("position", 0);
        // Passed to the adapter exactly as received; it is null when the sender put no such extra.
        String timeZoneName = getIntent().getStringExtra("timeZoneName");
        // Unchecked cast: the sender must put a list that holds one hour list per page.
        ArrayList<ArrayList<HourDesc72Model>> mainHour72Array = (ArrayList<ArrayList<HourDesc72Model>>) getIntent().getSerializableExtra("mainHour72Array");
        if (mainHour72Array == null) {
            mainHour72Array = MainPagerAdapter.mainHour72Array;
        }
        rvHour72 = (RecyclerView) findViewById(R.id.rvHour72);
        rvHour72.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // For example, position 1 shows the second page's hours, with their day headers in that
        // page's zone.
        rvHour72.setAdapter(new HourDesc72Adapter(this, mainHour72Array.get(position), timeZoneName));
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
