/*
 * Inflates the activity_second layout and has no other behavior: no toolbar, extras or listeners.
 */
package teltara.aajkimausam.aview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import teltara.aajkimausam.R;

/**
 * The screen HelperActivity forwards to.
 */
public class SecondActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
    }
}
