/*
 * Wraps the "Prefbackground" shared preferences, which hold a background drawable name under
 * "name" and a first-launch flag. It also adds helpers to load a drawable by name and to tell
 * night hours from day. The background name is read once in the constructor, so setPref() changes
 * are seen only by instances created afterwards.
 */
package teltara.aajkimausam.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public String restoredText;

    private static final String PREF_NAME = "Prefbackground";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";


    public PrefManager(Context context) {
        this._context = context;
        this.pref = this._context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        this.editor = this.pref.edit();
         // Falls back to "ic_bg6" when no name has been saved yet.
         this.restoredText = this._context.getSharedPreferences(PREF_NAME, PRIVATE_MODE).getString("name", "ic_bg6");


    }
    public String getPrefName() {
        return this.restoredText ;
    }
    public void setPref(String typeIdentifier) {
        SharedPreferences prefs=_context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("name", typeIdentifier);
        edit.apply();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit() writes synchronously, unlike the apply() in setPref().
        editor.commit();
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
     * Resources.NotFoundException.
     */
    public static Drawable GetImage(Context mContext, String nImageName) {

        return mContext.getResources().getDrawable(mContext.getResources().getIdentifier(nImageName, "drawable", mContext.getPackageName()));
    }
    public boolean isFirstTimeLaunch() {
        // Reports true until setFirstTimeLaunch(false) has been saved.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH,   true);
    }
    // Returns 1 during night hours (18:00 to 05:59), otherwise 0.
    public int getTimeFromAndroid(){int min=0;
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        min = cal.get(Calendar.HOUR_OF_DAY);
        Log.e("ra", "getTimeFromAndroid: "+ min);
        // Example: at 23:40 the hour is 23, so the result is 1; at 06:00 the hour is 6, so the
        // result is 0.
        if ((min >= 18 && min < 24) || (min >= 0 && min < 6))
        {   min=1;     }
        else
        {    min=0;  }
        Log.e("ra", "getTimeFromAndroid:min "+ min);



        return min;
    }

}
