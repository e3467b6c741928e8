/*
 * Builds each simple-style weather widget in the batch from the first entry of the static
 * AppGlobals.allModelData1 list, using R.layout.simple_widget. onUpdate gives each id a tap that
 * opens MainActivity and starts AppGlobals.getMapDataAsync. When the list has data, it writes the
 * icon, temperature with unit, city, current time, full date, description and the day's long
 * forecast phrase. It also has Glide fetch the model's image into imgbg. Every id is pushed with
 * updateAppWidget, and scheduleNextUpdate runs once when the loop ends.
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

public class SimpleWidgetProvider extends AbstractWidgetProvider {

    /**
     * Holds the same string as LineWidgetProvider's tag, so both providers log under one name; it
     * is a mutable public field.
     */
    public String TAG = "Widget  r";
    /**
     * Replaced on each pass that has data, leaving the last built target referenced after onUpdate
     * returns.
     */
    private AppWidgetTarget appWidgetTarget;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Each widget id gets its own RemoteViews, sent only by the updateAppWidget call
            // closing the pass.
            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.simple_widget);
            Intent myIntent = new Intent(context, MyReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Request code 0 with no flags gives all widgets one shared PendingIntent that starts
            // MainActivity.
            rv.setOnClickPendingIntent(R.id.widgetRoot, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
            // Assigned only inside the data branch below.
            String temperaturFormat;


            // Kicks off a load through AppGlobals; what follows reads the static list directly,
            // not this call's result.
            new AppGlobals.getMapDataAsync(context, "").execute();

            // The widget shows whatever the static list holds right now, which may be data from an
            // earlier load.
            ArrayList<MainHourlyDailyCurrModel> model = AppGlobals.allModelData1;
            Log.e(TAG, "onUpdate: " + model.size() + "...");
            // With no data the widget keeps only the tap handler. The chained get(0) calls need at
            // least one current condition and one daily forecast in the first model.
            if (model.size() > 0) {
                // setImageViewResource takes the helper's return as the drawable resource for the
                // condition's icon number.
                rv.setImageViewResource(R.id.widgetIcon, AppGlobals.setWeatherResIconByNo(context,model.get(0).getCurrentConditionModels().get(0).getWeatherIcon()));

                long temparature;
                String realFeelDegree;
                // isFerenhit chooses imperial or metric. Math.round returns a long and rounds half
                // up, so 18.5 gives 19 and -2.5 gives -2.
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
                // In Fahrenheit the daily max and min go in as stored. Otherwise intValue
                // truncates each (31.8 becomes 31) before AppGlobals.convertFtoC. The parts are
                // joined as max, degree sign, " / ", min, degree sign.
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
                temperaturFormat = context.getResources().getString(R.string.degree2);
                // The unit string comes from the same imperial or metric object as the value,
                // keeping the two consistent.
                String temperatureUnit = (AppGlobals.getBooleanPreferences(context, "isFerenhit") ? model.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial() : model.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric()).getUnit();

                String city = model.get(0).getCityName();

                // Displayed text is rounded value, degree2 suffix, then unit.
                rv.setTextViewText(R.id.widgetTemperature, temparature + temperaturFormat + temperatureUnit);
                rv.setTextViewText(R.id.widgetCity, city);
                // A single Calendar read supplies the time, weekday and date values below, so they
                // all describe one moment.
                final Calendar c = Calendar.getInstance();

                // The 12-hour hour plus the marker gives strings such as 09:30 AM or 09:30 PM.
                SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a");
                rv.setTextViewText(R.id.txttime, sdfTime.format(c.getTime()));

                SimpleDateFormat sdf;
                sdf = new SimpleDateFormat("EEEE");
                // Two-digit day of month, zero-padded.
                SimpleDateFormat sdfday = new SimpleDateFormat("dd");
                String dayOfTheWeek = sdf.format(c.getTime());
                // Abbreviated weekday, unpadded day, abbreviated month and four-digit year.
                SimpleDateFormat sdfday1 = new SimpleDateFormat("EEE, d MMM yyyy");

                rv.setTextViewText(R.id.widgetDay, sdfday1.format(c.getTime()));

                String weatherDescription = model.get(0).getCurrentConditionModels().get(0).getWeatherText();
                rv.setTextViewText(R.id.widgetDescription, weatherDescription);

                // Built with every id in the batch, so the bitmap lands in imgbg on each of those
                // widgets. onResourceReady only calls the default.
                appWidgetTarget = new AppWidgetTarget(context, R.id.imgbg, rv, appWidgetIds) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                    }
                };
                // The load runs in the background on the application context and resizes to 300 by
                // 300 pixels. placeholder1 shows while loading and error1 on failure. It completes
                // after this pass's updateAppWidget, so the image is delivered through the target.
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
                // In this layout widgetLastUpdate carries the first daily forecast's long daytime
                // phrase, not a timestamp.
                rv.setTextViewText(R.id.widgetLastUpdate, dayPhrase);

                Log.e(TAG, "onUpdate: Realfeel " + "Realfeel" + realfeel + ": " + realFeelDegree);
                Log.e(TAG, "onUpdate: tvMaxMin " + tvMaxMin);

            }

            // Pushed for every id, data or not, so each widget always has its tap handler.
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
        // Runs once per onUpdate, after the whole batch.
        scheduleNextUpdate(context);
    }
}
