/*
 * Fills each line-style home-screen weather widget in the batch from the first entry of the static
 * AppGlobals.allModelData1 list. For each widget id, onUpdate builds RemoteViews from
 * R.layout.line_widget and sets a tap that opens MainActivity. It then starts
 * AppGlobals.getMapDataAsync and, if the list has data, writes the icon, temperature, city, time,
 * date and description, and asks Glide to load the model's image into imgbg. Each id is pushed to
 * AppWidgetManager whether or not data was present. scheduleNextUpdate runs once after the loop.
 */
package teltara.aajkimausam.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import teltara.aajkimausam.R;
import teltara.aajkimausam.activity.MainActivity;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;
import teltara.aajkimausam.notification.MyReceiver;

public class LineWidgetProvider extends AbstractWidgetProvider {

    /**
     * Same tag string as SimpleWidgetProvider, so log lines from the two providers look alike; it
     * is a public instance field, not a constant.
     */
    public String TAG = "Widget  r";
    /**
     * Reassigned on each loop pass that has data, so after onUpdate it holds the target built for
     * the last such widget id.
     */
    private AppWidgetTarget appWidgetTarget;

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // A new RemoteViews for each id; nothing set on it reaches the screen until
            // updateAppWidget at the end of the pass.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.line_widget);

            Intent myIntent = new Intent(context, MyReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // With request code 0 and flags 0, every widget gets the same PendingIntent for
            // launching MainActivity.
            rv.setOnClickPendingIntent(R.id.widgetRoot, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));


            // Starts a background load through AppGlobals; the list read next comes from the
            // static field, not from this call's result.
            new AppGlobals.getMapDataAsync(context, "").execute();

            // Whatever the static list holds at this moment, possibly from an earlier load, is
            // what the widget shows.
            ArrayList<MainHourlyDailyCurrModel> model = AppGlobals.allModelData1;
            Log.e(TAG, "onUpdate: " + model.size() + "...");
            // An empty list leaves every view unfilled except the tap handler. Each get(0) below
            // assumes the first model has at least one current condition and one daily forecast.
            if (model.size()  > 0) {
                // The helper's return value is used as a drawable resource id for the condition's
                // icon number.
                rv.setImageViewResource(R.id.widgetIcon, AppGlobals.setWeatherResIconByNo(context, model.get(0).getCurrentConditionModels().get(0).getWeatherIcon()));

                long temparature;
                String realFeelDegree;
                // The isFerenhit preference picks the imperial or the metric reading. Math.round
                // rounds half up and gives a long, so 23.5 shows as 24 and -0.5 as 0.
                if (AppGlobals.getBooleanPreferences(context, "isFerenhit")) {
                    temparature = Math.round(model.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial().getValue());
                    realFeelDegree = Math.round(model.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getImperial().getValue()) +
                            context.getResources().getString(R.string.degree2);
                } else {
                    temparature = Math.round(model.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue());
                    realFeelDegree = Math.round(model.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getMetric().getValue()) +
                            context.getResources().getString(R.string.degree2);
                }

                Log.e(TAG, "onUpdate: realFeelDegree" + realFeelDegree);
                String tvMaxMin;
                // The Fahrenheit branch shows the daily max and min unrounded, as stored. The
                // other branch cuts each to an int with intValue (87.9 becomes 87) and passes it
                // to AppGlobals.convertFtoC. The result reads max, degree sign, " / ", min, degree
                // sign.
                if (AppGlobals.getBooleanPreferences(context, "isFerenhit")) {
                    tvMaxMin = model.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue() +
                            context.getResources().getString(R.string.degree2) + " / " +
                            model.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue()
                            + context.getResources().getString(R.string.degree2);
                } else {
                    tvMaxMin = AppGlobals.convertFtoC(model.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue().intValue()) +
                            context.getResources().getString(R.string.degree2) +
                            " / " +
                            AppGlobals.convertFtoC(model.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue().intValue())
                            + context.getResources().getString(R.string.degree2);
                }
                String temperaturFormat = context.getResources().getString(R.string.degree2);
                // Joins the rounded value, the degree2 suffix and the getUnit() of the same unit
                // object the preference chose, so number and unit agree.
                String temperatureText = temparature + temperaturFormat + (AppGlobals.getBooleanPreferences(context, "isFerenhit") ? model.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial() : model.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric()).getUnit();

                String city = model.get(0).getCityName();


                rv.setTextViewText(R.id.widgetTemperature, temperatureText);
                rv.setTextViewText(R.id.widgetCity, city);

                // One Calendar feeds both the time and the date text, so both describe the same
                // moment in the default time zone.
                final Calendar c = Calendar.getInstance();

                // hh is the 12-hour clock and "a" appends the marker, giving 02:05 PM. Both
                // formats use the default locale.
                SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
                // Abbreviated weekday, day of month without a leading zero, abbreviated month name
                // and four-digit year.
                SimpleDateFormat sdfday = new SimpleDateFormat("EEE, d MMM yyyy");

                rv.setTextViewText(R.id.txttime, sdfTime.format(c.getTime()));

                String weatherDescription = model.get(0).getCurrentConditionModels().get(0).getWeatherText();
                rv.setTextViewText(R.id.widgetDescription, weatherDescription);
                Log.e(TAG, "onUpdate: city  " + temperatureText + "  " + weatherDescription);

                // The target gets the whole appWidgetIds array, so a loaded bitmap goes into imgbg
                // on every widget in the batch. The override only delegates to the default
                // handling.
                appWidgetTarget = new AppWidgetTarget(context, R.id.imgbg, rv, appWidgetIds) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                    }
                };
                // Glide loads in the background with the application context and scales the image
                // to 300 by 300 pixels. It shows placeholder1 meanwhile and error1 on failure. The
                // load ends after updateAppWidget below, so the image arrives through the target.
                Glide.with(context.getApplicationContext())
                        .asBitmap()
                        .load(model.get(0).getImage())
                        .apply(new RequestOptions()
                                .override(300, 300)
                                .placeholder(R.drawable.placeholder1)
                                .error(R.drawable.error1))
                        .into(appWidgetTarget);

                String realfeel = context.getResources().getString(R.string.register1);


                String dayPhrase = model.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getLongPhrase();
                // Here widgetLastUpdate shows today's date from sdfday, not the time the data was
                // fetched.
                rv.setTextViewText(R.id.widgetLastUpdate, sdfday.format(c.getTime()));
                Log.e(TAG, "onUpdate: Realfeel " + "Realfeel" + realfeel + ": " + realFeelDegree);
                Log.e(TAG, "onUpdate: tvMaxMin " + tvMaxMin);

            }
            // Runs for each id with or without data, so the tap handler is always installed.
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
        // Called once per onUpdate, after every id in the batch has been pushed.
        scheduleNextUpdate(context);
    }
}
