/*
 * Shows a loading dialog. On creation it drops the title bar, inflates the loader layout over a
 * transparent window background and picks the indicator's animation by name. Each constructor
 * stores either the caller's Activity or its Context, together with the label text.
 */
package teltara.aajkimausam.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import teltara.aajkimausam.R;

public class CustomDialogClass extends Dialog {
    public Dialog dialog = this;
    public Context ctx;
    ImageView img_close;
    public Activity activity;
    String loaderName;
    private AVLoadingIndicatorView avi;
    TextView tvLoaderName;

    public CustomDialogClass(Activity a,String loaderName) {
        super(a);
        this.activity = a;
        this.loaderName=loaderName;
    }
    public CustomDialogClass(Context a,String loaderName) {
        super(a);
        this.ctx = a;
        this.loaderName=loaderName;
    }

    @SuppressLint("WrongConstant")
        @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lout_loader);
        // A transparent window background leaves only the layout's own content visible around the
        // indicator.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicator("CubeTransitionIndicator");
        avi.requestFocusFromTouch();


    }

}
