/*
 * A small activity with one button. The button leaves the whole app, while Back closes only this
 * screen. Back works by finishing itself, so the activity below it on the back stack shows again.
 */
package teltara.aajkimausam.splashappdevelopers.Activitiess;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import teltara.aajkimausam.R;

/**
 * The exit screen that Back on the main screen opens. Its button closes the app; Back returns to
 * the main screen.
 */
public class Splash_Activity_2 extends AppCompatActivity implements View.OnClickListener {
    private Button btnExit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_2);
        btnExit = (Button) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Finishing only this activity uncovers the one below it on the back stack.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnExit) {
            // Finishes this activity and every activity beneath it in the task that shares its
            // affinity, which closes the app's screens.
            finishAffinity();
        }
    }
}
