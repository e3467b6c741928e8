/*
 * Gathers static helpers used across the app and one background task. The preference helpers all
 * go through one private file and return fixed defaults when a key is missing. The icon and image
 * helpers turn the service's icon number or weather text into a drawable or an image-set address,
 * and setAlarm schedules the daily broadcast. getMapDataAsync chains the service calls on a worker
 * thread, publishes the result in the static allModelData1 on the main thread, and may then build
 * a notification from it. The static fields are state shared by whoever calls these helpers.
 */
package teltara.aajkimausam.globals;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import teltara.aajkimausam.R;
import teltara.aajkimausam.activity.MainActivity;
import teltara.aajkimausam.model.CurrentConditionModel;
import teltara.aajkimausam.model.DailyForecast;
import teltara.aajkimausam.model.ImageData;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;
import teltara.aajkimausam.model.WeatherDailymodel;
import teltara.aajkimausam.model.WeatherHourlyModel;
import teltara.aajkimausam.notification.ForegroundEnablingService;
import teltara.aajkimausam.notification.MyReceiver;

/**
 * App-wide state and helpers: the "DailyWeatherPreferences" file, weather icons, the daily alarm
 * and the background fetch behind the widgets and the notifications.
 */
public class AppGlobals {

    /**
     * Every helper below reads and writes this one file, in private mode.
     */
    private static final String PREFERENCES = "DailyWeatherPreferences";
    // The channel MainActivity.getOnGoingNotify builds its notification with.
    private static final String CHANNEL_ID = "com.top.myradar.noaa.weather.tracker.ANDROID";
    /**
     * Base of every service call, and of the image-set address built in getImageUrlByWeather.
     */
    private static final String API_URL = "https://api.accuweather.com";
    private static final String API_KEY = "apikey=YOUR_ACCUWEATHER_API_KEY";

    public static SharedPreferences sp;
    public static ArrayList<LocationLatLong> locationArray = new ArrayList<>();
    // The first stored location's data, left by the last finished getMapDataAsync.
    public static ArrayList<MainHourlyDailyCurrModel> allModelData1 = new ArrayList<>();
    /**
     * Replaced by each ongoing notification; it holds the last content view built.
     */
    public static RemoteViews simpleContentView;
    // Set once getMapDataAsync has put up the ongoing notification.
    public static NotificationManager notificationManager;
    // The daily alarm's intent, kept so that it can be cancelled.
    public static PendingIntent pendingIntent;

    /**
     * Looked up again on every call; the helpers do not go through the static sp field.
     */
    private static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(Context ctx, String key) {
        // A missing key reads as the empty string, never null, so callers can call equals or
        // isEmpty on the result directly.
        return getPreferences(ctx).getString(key, "");
    }

    /** The address as given, or with its scheme and host replaced by the "serviceUrl" setting where that is set. */
    public static String getServiceAddress(Context ctx, String url) {
        String serviceUrl = getStringPreferences(ctx, "serviceUrl");
        return serviceUrl.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", serviceUrl.replaceAll("/+$", ""));
    }

    public static void setStringPreferences(Context ctx, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        getPreferences(ctx).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreferences(Context ctx, String key) {
        // A missing key reads as false, which the unit screen treats as the metric choice.
        return getPreferences(ctx).getBoolean(key, false);
    }

    public static void setBooleanPreferences(Context ctx, String key, boolean value) {
        getPreferences(ctx).edit().putBoolean(key, value).apply();
    }

    /**
     * The update period defaults to 30 minutes, the first choice of the settings dialog, because
     * the main screen's timer uses it as its period before anything has been stored.
     */
    public static int getIntPreferences(Context ctx, String key) {
        // 30 * 60 * 1000 = 1,800,000 ms. Every other key defaults to 0.
        int defaultValue = key.equals(AppConstants.FREQ_UPDATE_PERIOD) ? 30 * 60 * 1000 : 0;
        return getPreferences(ctx).getInt(key, defaultValue);
    }

    public static void setIntPreferences(Context ctx, String key, int value) {
        getPreferences(ctx).edit().putInt(key, value).apply();
    }

    /**
     * Stores the object as JSON.
     */
    public static void setObjectPreferences(Context ctx, String key, Object value) {
        // Anything written here is read back by getObjectPreferences only as a list of
        // LocationLatLong.
        getPreferences(ctx).edit().putString(key, new Gson().toJson(value)).apply();
    }

    /**
     * Reads back the stored list of locations, or an empty list when none is stored.
     */
    public static ArrayList<LocationLatLong> getObjectPreferences(Context ctx, String key) {
        String json = getPreferences(ctx).getString(key, "");
        // A missing key gives a fresh empty list rather than null, so callers can check its size
        // directly, as doInBackground does.
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the element type that generics would erase, so
        // Gson builds LocationLatLong objects instead of maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<LocationLatLong>>() {
        }.getType());
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, so that check comes first.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * (F - 32) * 5 / 9, rounded to a whole degree: 75 gives "24".
     */
    public static String convertFtoC(int fahrenheit) {
        // For example, 100 gives 37.777…, and 32 gives 0.
        float celsius = (fahrenheit - 32) * 5f / 9f;
        // Locale.US keeps the decimal separator a dot, so parseDouble can read the text back in
        // any device locale. 37.777… formats as "37.78" and rounds to "38".
        String twoDecimals = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(celsius);
        return String.valueOf(Math.round(Double.parseDouble(twoDecimals)));
    }

    /**
     * The drawable for the service's icon number, as a resource id that Glide loads.
     */
    public static Integer setWeatherIconByNo(Context ctx, int icon) {
        // The same value as setWeatherResIconByNo, boxed.
        return setWeatherResIconByNo(ctx, icon);
    }

    /**
     * The drawable for the service's icon number (1 to 44); one drawable serves each kind of
     * weather. Numbers the service does not use show the cloudy drawable.
     */
    public static int setWeatherResIconByNo(Context ctx, int icon) {
        // Numbers 6 to 10, 27 and 28, and anything outside 1 to 44, fall to the default.
        switch (icon) {
            case 1:
            case 2:
                return R.drawable.ic_weather_sunny;
            case 3:
            case 4:
            case 5:
                return R.drawable.ic_weather_partly_cloudy;
            case 11:
                return R.drawable.ic_weather_fog;
            case 12:
            case 13:
            case 14:
            case 39:
            case 40:
                return R.drawable.ic_weather_showers;
            case 15:
            case 16:
            case 17:
            case 41:
            case 42:
                return R.drawable.ic_weather_thunder;
            case 18:
                return R.drawable.ic_weather_rain;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 43:
            case 44:
                return R.drawable.ic_weather_snow;
            case 24:
            case 25:
            case 26:
            case 29:
                return R.drawable.ic_weather_ice;
            case 30:
                return R.drawable.ic_weather_hot;
            case 31:
                return R.drawable.ic_weather_cold;
            case 32:
                return R.drawable.ic_weather_windy;
            case 33:
            case 34:
            case 37:
                return R.drawable.ic_weather_clear_night;
            case 35:
            case 36:
            case 38:
                return R.drawable.ic_weather_cloudy_night;
            default:
                return R.drawable.ic_weather_cloudy;
        }
    }

    /**
     * The URL of the image set for the kind of weather the text names, e.g. "Mostly cloudy w/
     * t-storms" gives .../images/thunder.json.
     */
    public static String getImageUrlByWeather(String weatherText) {
        // Lower-cased with Locale.US so that matching does not change with the device language.
        String text = weatherText.toLowerCase(Locale.US);
        String kind;
        // The checks run in order and the first match wins, so text that names two kinds takes the
        // earlier one. "Rain and snow" gives snow; "Partly sunny w/ showers" gives rain.
        if (text.contains("thunder") || text.contains("t-storm")) {
            kind = "thunder";
        } else if (text.contains("snow") || text.contains("flurr") || text.contains("ice") || text.contains("sleet") || text.contains("freezing")) {
            kind = "snow";
        } else if (text.contains("rain") || text.contains("shower") || text.contains("drizzle")) {
            kind = "rain";
        } else if (text.contains("fog") || text.contains("mist")) {
            kind = "fog";
        } else if (text.contains("cloud") || text.contains("overcast") || text.contains("dreary")) {
            kind = "cloudy";
        } else if (text.contains("sun") || text.contains("clear") || text.contains("hot") || text.contains("moon")) {
            kind = "clear";
        } else {
            // Text that names none of the listed words falls back to the same set as a cloud
            // match.
            kind = "cloudy";
        }
        return API_URL + "/images/" + kind + ".json";
    }

    /**
     * Sets the daily alarm that broadcasts to MyReceiver at the next hour:minute, replacing the
     * previous one.
     */
    public static void setAlarm(Context ctx, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // Today's date at hour:minute:00.000, in the device time zone.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A time already passed, or equal to now, moves to tomorrow. At 09:30, asking for 08:00
        // gives 08:00 the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call.
        // setRepeating with an equal PendingIntent cancels the earlier alarm instead of adding a
        // second one.
        pendingIntent = PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, MyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at that wall-clock time; the alarm then repeats every
        // INTERVAL_DAY.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static void cancelOnGoingNotification(Context ctx, int id) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by id only, with no tag.
        manager.cancel(id);
    }

    /**
     * Fetches the first stored location the way MainActivity does (location lookup, 72-hour,
     * 15-day, current conditions, image set) and leaves the result in allModelData1. Mode
     * "ongoing" then puts up the sticky notification, mode "daily" posts the day's weather; any
     * other mode only stores the result.
     */
    public static class getMapDataAsync extends AsyncTask<String, Void, MainHourlyDailyCurrModel> {

        private Context ctx;
        private String mode;

        public getMapDataAsync(Context ctx, String mode) {
            // Keeps the application context, so the task holds no activity while it runs.
            this.ctx = ctx.getApplicationContext();
            this.mode = mode;
        }

        @Override
        public MainHourlyDailyCurrModel doInBackground(String... strings) {
            // Only the first stored location is fetched. With none stored, the result is null and
            // onPostExecute does nothing.
            ArrayList<LocationLatLong> latLongArray = getObjectPreferences(ctx, "locationlatlong");
            if (latLongArray.size() == 0) {
                return null;
            }
            // Any failure in the chain lands in the catch and yields null, so a partly filled
            // model is never returned. That covers an empty reply, bad JSON, a missing field or an
            // empty list.
            try {
                WebServiceOperations wsr = new WebServiceOperations(ctx);
                Gson gson = new Gson();
                LocationLatLong location = latLongArray.get(0);
                // The lookup's Key is needed by the three forecast calls, so this call must come
                // first.
                JSONObject jObj = new JSONObject(get(wsr, API_URL + "/locations/v1/cities/geoposition/search.json?q="
                        + location.getLatitude() + "," + location.getLongitude() + "&" + API_KEY));
                String key = jObj.getString("Key");
                // TimeZone supplies the code and name stored on the model.
                JSONObject jObjTime = jObj.getJSONObject("TimeZone");

                ArrayList<WeatherHourlyModel> hourly = gson.fromJson(get(wsr, API_URL + "/forecasts/v1/hourly/72hour/" + key + ".json?" + API_KEY + "&details=true&language=en"),
                        new TypeToken<ArrayList<WeatherHourlyModel>>() {
                        }.getType());
                WeatherDailymodel daily = gson.fromJson(get(wsr, API_URL + "/forecasts/v1/daily/15day/" + key + ".json?" + API_KEY + "&details=true&language=en"),
                        WeatherDailymodel.class);
                ArrayList<CurrentConditionModel> current = gson.fromJson(get(wsr, API_URL + "/currentconditions/v1/" + key + ".json?" + API_KEY + "&details=true&language=en"),
                        new TypeToken<ArrayList<CurrentConditionModel>>() {
                        }.getType());
                // The image set depends on the current weather text, so this call must follow the
                // current-conditions call. An empty current list or an empty image list throws and
                // ends in the catch.
                ArrayList<ImageData> images = gson.fromJson(get(wsr, getImageUrlByWeather(current.get(0).getWeatherText())),
                        new TypeToken<ArrayList<ImageData>>() {
                        }.getType());
                // One entry is picked at random: with five entries, nextInt(5) gives index 0 to 4.
                // Its stock path is joined to the image host, and then getServiceAddress may swap
                // that host.
                String image = getServiceAddress(ctx, "http://stock.todayweather.co" + images.get(new Random().nextInt(images.size())).getStock());

                // Argument order: city name, an empty second field, zone code, zone name, image
                // address, then the hourly, daily and current data.
                return new MainHourlyDailyCurrModel(jObj.getString("LocalizedName"), "", jObjTime.getString("Code"), jObjTime.getString("Name"),
                        image, hourly, daily, current);
            } catch (Exception ex) {
                Log.e("getMapDataAsync", "fetch failed", ex);
                return null;
            }
        }

        /**
         * Turns an empty reply into an IOException, so every failed call takes the same path to
         * the catch in doInBackground.
         */
        private String get(WebServiceOperations wsr, String url) throws IOException {
            String response = wsr.getGETResponse(url);
            if (response.equals("")) {
                throw new IOException("No response from " + url);
            }
            return response;
        }

        @Override
        public void onPostExecute(MainHourlyDailyCurrModel data) {
            // Runs on the main thread. A null result leaves allModelData1 and any notification as
            // they were.
            if (data == null) {
                return;
            }
            // A new one-element list replaces the old one rather than clearing it, so code that
            // holds the previous list still sees a complete one.
            ArrayList<MainHourlyDailyCurrModel> result = new ArrayList<>();
            result.add(data);
            allModelData1 = result;
            // mode is called with equals on itself, so it must not be null. A mode other than
            // "ongoing" or "daily" stores the data and shows nothing.
            if (mode.equals("ongoing")) {
                showOnGoingNotification(data);
            } else if (mode.equals("daily")) {
                showDailyNotification(data);
            }
        }

        /**
         * Fills the sticky notification the way MainActivity.getOnGoingNotify does and shows it
         * through ForegroundEnablingService.
         */
        private void showOnGoingNotification(MainHourlyDailyCurrModel data) {
            // The data has already been stored at this point; only the notification depends on
            // this switch.
            if (!getBooleanPreferences(ctx, "isNotifyOnGoingOn")) {
                return;
            }
            Resources res = ctx.getResources();
            CurrentConditionModel current = data.getCurrentConditionModels().get(0);
            DailyForecast today = data.getWeatherDailymodel().getDailyForecasts().get(0);
            // The day's rain probability until 19:00, the night's from then on.
            String rain;
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 19) {
                rain = "Rain: " + today.getDay().getRainProbability() + res.getString(R.string.percent);
            } else {
                rain = "Rain: " + today.getNight().getRainProbability() + res.getString(R.string.percent);
            }
            // The model carries both imperial and metric values, so the preference only chooses
            // one and no conversion is done.
            CurrentConditionModel.Measure realFeel = getBooleanPreferences(ctx, "isFerenhit")
                    ? current.getRealFeelTemperature().getImperial() : current.getRealFeelTemperature().getMetric();
            // Rounded to a whole degree: 23.6 shows as 24.
            String realFeelText = "Realfeel" + res.getString(R.string.register1) + ": " + Math.round(realFeel.getValue()) + res.getString(R.string.degree2);

            int icon = setWeatherResIconByNo(ctx, current.getWeatherIcon());
            // A new RemoteViews is built each time and also left in the static field.
            simpleContentView = new RemoteViews(ctx.getPackageName(), R.layout.layout_sticky_notification);
            simpleContentView.setImageViewResource(R.id.ivWeatherIcon, icon);
            simpleContentView.setTextViewText(R.id.tvTempCity, temperatureAndCity(data));
            simpleContentView.setTextViewText(R.id.tvRealFeelTemp, realFeelText);
            simpleContentView.setTextViewText(R.id.tvRain, rain);
            simpleContentView.setTextViewText(R.id.tvMaxMin, maxMin(today));

            // Also creates the channel on Android 8 and later, where a channel must exist before a
            // notification that uses it can be shown.
            notificationManager = getNotificationManager();
            Notification notification;
            // From Android O the builder takes the channel id; older versions use the compat
            // builder without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new Notification.Builder(ctx, CHANNEL_ID).setSmallIcon(icon).build();
            } else {
                notification = new NotificationCompat.Builder(ctx).setSmallIcon(icon).build();
            }
            // The custom layout replaces the standard content, and FLAG_ONGOING_EVENT keeps the
            // notification from being swiped away.
            notification.contentView = simpleContentView;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            // The notification is not posted here. It goes to the service as a Parcelable extra,
            // and the service shows it.
            Intent intent = new Intent(ctx, ForegroundEnablingService.class);
            intent.putExtra("note", notification);
            ctx.startService(intent);
        }

        /**
         * Posts the day's weather for the first stored location; a tap opens MainActivity.
         */
        private void showDailyNotification(MainHourlyDailyCurrModel data) {
            CurrentConditionModel current = data.getCurrentConditionModels().get(0);
            DailyForecast today = data.getWeatherDailymodel().getDailyForecasts().get(0);
            // Uses the same channel as the ongoing notification. A tap opens MainActivity, and
            // auto-cancel removes the notification on that tap.
            Notification notification = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(setWeatherResIconByNo(ctx, current.getWeatherIcon()))
                    .setContentTitle(temperatureAndCity(data) + "  " + current.getWeatherText())
                    .setContentText(maxMin(today) + "  " + today.getDay().getLongPhrase())
                    .setContentIntent(PendingIntent.getActivity(ctx, 0, new Intent(ctx, MainActivity.class), 0))
                    .setAutoCancel(true)
                    .build();
            // Id 2: each new post replaces a daily notification still showing under that id.
            getNotificationManager().notify(2, notification);
        }

        /**
         * The notification manager, with the channel created on SDKs that need one.
         */
        private NotificationManager getNotificationManager() {
            NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_LOW makes the channel show its notifications without sound.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, ctx.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            }
            return manager;
        }

        /**
         * e.g. "24° - Pune", in the unit chosen under "isFerenhit".
         */
        private String temperatureAndCity(MainHourlyDailyCurrModel data) {
            // The current temperature comes in both units, so no conversion is done here, unlike
            // in maxMin.
            CurrentConditionModel.MetricImperial temperature = data.getCurrentConditionModels().get(0).getTemperature();
            CurrentConditionModel.Measure value = getBooleanPreferences(ctx, "isFerenhit") ? temperature.getImperial() : temperature.getMetric();
            return Math.round(value.getValue()) + ctx.getString(R.string.degree2) + " - " + data.getCityName();
        }

        /**
         * The day's maximum and minimum; the service gives them in Fahrenheit.
         */
        private String maxMin(DailyForecast today) {
            String degree = ctx.getString(R.string.degree2);
            // Whole numbers, so convertFtoC takes them directly: 86 and 68 become "30" and "20"
            // when Celsius is chosen.
            int max = today.getTemperature().getMaximum().getValue();
            int min = today.getTemperature().getMinimum().getValue();
            if (getBooleanPreferences(ctx, "isFerenhit")) {
                return max + degree + " / " + min + degree;
            }
            return convertFtoC(max) + degree + " / " + convertFtoC(min) + degree;
        }
    }
}
