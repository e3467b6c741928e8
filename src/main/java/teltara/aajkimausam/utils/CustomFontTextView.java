/*
 * Text view that takes its typeface from an app asset path given in XML. The attribute-based
 * constructors read that path and pass it to the public setCustomFont, which loads the font,
 * applies it and reports whether it succeeded. The context-only constructor applies no custom
 * font.
 */
package teltara.aajkimausam.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import teltara.aajkimausam.R;

/**
 * Helper class for using custom typeface with TextViews.
 */
public class CustomFontTextView extends AppCompatTextView {

    private static final String TAG = "TextView";

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // Index 0 is the first attribute declared in the CustomFontTextView styleable.
        String customFont = a.getString(0);
        setCustomFont(context, customFont);
        a.recycle();
    }

    public boolean setCustomFont(Context context, String asset) {
        boolean result = true;
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), asset);
            setTypeface(tf);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage());
            result = false;
        }

        return result;
    }
}
