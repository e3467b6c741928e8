/*
 * Shows the next days in a vertical list. The data comes from static fields on Day7Adapter, not
 * from the intent. init builds the toolbar and hands DayDesc7Adapter both the daily data and the
 * current conditions as those fields hold them at that moment. Whatever screen starts this one has
 * to fill them first.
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

import teltara.aajkimausam.R;
import teltara.aajkimausam.adapter.Day7Adapter;
import teltara.aajkimausam.adapter.DayDesc7Adapter;

/**
 * Started with no extras: lists the days of the 7-day strip last tapped, Day7Adapter.dailyData,
 * with the current conditions in Day7Adapter.currentConditionModel.
 */
public class Day7DescActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tvTitle;
    private RecyclerView rvDay7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day7_desc);
        init();
    }

    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        // The title sits in the toolbar's TextView; the action bar's own title is hidden below.
        tvTitle.setText("NEXT DAYS");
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
        rvDay7 = (RecyclerView) findViewById(R.id.rvDay7);
        rvDay7.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Both static fields are read once, when init runs, so the list reflects the last tap made
        // before this screen opened.
        rvDay7.setAdapter(new DayDesc7Adapter(this, Day7Adapter.dailyData, Day7Adapter.currentConditionModel));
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
