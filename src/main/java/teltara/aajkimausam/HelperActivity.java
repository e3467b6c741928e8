/*
 * Acts as a pass-through screen: on creation it starts SecondActivity and then finishes itself, so
 * it does not stay on the back stack.
 */
package teltara.aajkimausam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import teltara.aajkimausam.aview.SecondActivity;

public class HelperActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SecondActivity.class));
        finish();

    }
}
