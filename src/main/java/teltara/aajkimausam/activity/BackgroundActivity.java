/*
 * Shows the background choices in a three-column grid and records the one tapped. init builds the
 * toolbar, reads the names from the backgrounds string array and gives that same array to
 * BackgroundsAdapter. RowAttachListener then wires each row that comes on screen to onClick.
 * onClick turns the tapped row back into an index into the array, so the array and the adapter's
 * rows must keep one order.
 */
package teltara.aajkimausam.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import teltara.aajkimausam.R;
import teltara.aajkimausam.adapter.BackgroundsAdapter;

/**
 * Lists the backgrounds by drawable name. A tap stores the name through PrefManager, the mark
 * moves to that row, and MainActivity shows the choice when it resumes.
 */
public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView tvTitle;
    private RecyclerView rvBackground;
    private BackgroundsAdapter backgroundsAdapter;
    /**
     * Indexed by adapter position in onClick, so it must be the very array handed to the adapter
     * in init.
     */
    private String[] backgrounds;
    private PrefManager prefManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        init();
    }

    /**
     * Needs the layout set in onCreate. The title lives in the toolbar's own TextView, so the
     * action bar's built-in title is hidden to avoid showing it twice.
     */
    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) toolbar.findViewById(R.id.tvTitle);
        tvTitle.setText("BACKGROUND");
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
        prefManager = new PrefManager(this);
        backgrounds = getResources().getStringArray(R.array.backgrounds);
        rvBackground = (RecyclerView) findViewById(R.id.rvBackground);
        rvBackground.setLayoutManager(new GridLayoutManager(this, 3));
        backgroundsAdapter = new BackgroundsAdapter(this, backgrounds);
        rvBackground.setAdapter(backgroundsAdapter);
        // Added after the adapter is set, so every row, including a recycled one, gets the
        // listener again each time it attaches.
        rvBackground.addOnChildAttachStateChangeListener(new RowAttachListener());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen, just as back
        // does.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Asked of the RecyclerView at tap time, so it stays right after rows are recycled.
        // NO_POSITION means the view has no bound row, and the tap is dropped.
        int position = rvBackground.getChildAdapterPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            // For example, tapping the fourth cell stores backgrounds[3]. change() is called only
            // after the name is stored.
            prefManager.setPref(backgrounds[position]);
            backgroundsAdapter.change();
        }
    }

    /**
     * BackgroundsAdapter sets no click listener on its rows, so each row gets this screen's
     * listener while it is shown.
     */
    class RowAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            view.setOnClickListener(BackgroundActivity.this);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Cleared on detach so that a row no longer in the list stops reaching onClick.
            view.setOnClickListener(null);
        }
    }
}
