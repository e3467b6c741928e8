/*
 * Shows the splash screen, tries to get the device's location and then opens MainActivity.
 * onCreate connects the GoogleApiClient only when a network is connected. onConnected runs
 * settingRequest, and a settings check that succeeds leads to getLocation, which checks
 * permissions and reads the last fused location. checkGPS then either starts a background city
 * lookup through WebServiceOperations or reuses saved locations. Failures at the network,
 * connection, settings or permission steps call init() directly, and init() schedules the timeout
 * that leaves the splash. Separately, each onResume loads an interstitial ad and tries to show it
 * 4000 ms later.
 */
package teltara.aajkimausam.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;

import org.json.JSONObject;

import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.globals.WebServiceOperations;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.utils.CustomDialogClass;
import teltara.aajkimausam.utils.GPSTracker;

public class SplashActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Every path that leaves the splash waits this long, 2000 ms, before opening MainActivity.
     */
    private static int SPLASH_TIME_OUT = 2000;

    /**
     * Both are set inside getMapDataAsync.doInBackground and hold the lookup URL and its raw
     * response.
     */
    private String strMapUrl;
    private String strMapRes;
    /**
     * Created in checkGPS just before the lookup task starts; doInBackground calls it, so it must
     * be set before execute().
     */
    private WebServiceOperations wsr;

    /**
     * Copied from mLastLocation in checkGPS and read later by doInBackground on the background
     * thread.
     */
    private Double latitude;
    private Double longitude;
    private String city;
    /**
     * The entry built in checkGPS; onPostExecute adds the looked-up city and appends it to
     * AppGlobals.locationArray.
     */
    private LocationLatLong loc;
    private ArrayList<LocationLatLong> locationData;

    GoogleApiClient mGoogleApiClient;
    /**
     * Any result with this request code retries getLocation, whatever the result code is.
     */
    static final int REQUEST_LOCATION = 199;
    /**
     * Built in settingRequest. getLocation passes it to requestLocationUpdates, which it only
     * reaches after a settings check has built it.
     */
    LocationRequest mLocationRequest;
    /**
     * Filled by getLastLocation in getLocation or by onLocationChanged; checkGPS reads its
     * coordinates.
     */
    Location mLastLocation;

    private LocationManager locationManager;
    private Location mLocation;
    private boolean isNetworkEnabled, isGPSEnabled;

    /**
     * Replaced by a new dialog on each getLocation call. It is dismissed on a missing location, by
     * the web-service error listener, or by the splash timeout.
     */
    private CustomDialogClass customDialogClass;

    /**
     * Written only on the first run in init(), read back from preferences and parsed for the daily
     * alarm.
     */
    private String hour, minute;
    private AlertDialog alert;

    private GPSTracker gps;
    private Location lastLocation;
    private int currentAPIVersion;
    LinearLayout splash_main;

    @Override
    public void onActivityResult(int req, int res, @Nullable Intent intent) {
        super.onActivityResult(req, res, intent);
        // Code 1000 is the one settingRequest passes to startResolutionForResult, so coming back
        // from the location-settings prompt retries getLocation when it was accepted. Declined, the
        // splash goes on without a location, as it does for code 90000 of onConnectionFailed.
        if (req == 1000) {
            if (res == RESULT_OK) {
                getLocation();
            } else {
                init();
            }
        }
        if (req == REQUEST_LOCATION) {
            getLocation();
        }
        // 90000 is the code onConnectionFailed passes to the resolution activity. Connecting again
        // leads back into onConnected and the settings check.
        if (req == 90000) {
            if (res == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                init();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splash_main = findViewById(R.id.splash_main);

        // The activity is its own connection and failure callback, so the connection outcome
        // arrives in onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // With no active network, or one that is not connected, the Google API client is never
        // connected and no location step runs. init() stores the first-run defaults and the splash
        // moves on after 2000 ms.
        if (activeNetworkInfo == null) {

            init();
        } else if (activeNetworkInfo.isConnected()) {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } else {

            init();
        }
    }

    @Override
    public void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Each successful connection, including the reconnects made from onActivityResult and
        // getLocation, checks the location settings again.
        settingRequest();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e("onConnectionSuspended: ", " " + " " + cause);
    }

    public void settingRequest() {

        // A 10000 ms interval, a 1000 ms fastest interval and high accuracy. The same request is
        // used for the settings check and for the location updates in getLocation.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        LocationSettingsRequest req = builder.build();
        // The check is asynchronous; onResult runs later with the outcome, and status codes other
        // than the three handled ones do nothing.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, req);
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                final LocationSettingsStates locationSettingsStates = locationSettingsResult.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // The user's answer to the settings prompt comes back to
                            // onActivityResult with request code 1000.
                            status.startResolutionForResult(SplashActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            init();
                        }
                        break;
                    // Without a way to change the settings the splash goes on without a location.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        init();
                        break;
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Connection Failed!", Toast.LENGTH_SHORT).show();
        // The resolution activity reports back through onActivityResult with code 90000. Without a
        // resolution the splash goes on without a location.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, 90000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
                init();
            }
        } else {
            Log.e("Current Location", "Location services connection failed with code " + connectionResult.getErrorCode());
            init();
        }
    }


    public void getLocation() {
        // A retry that comes after the splash has left (a failed city lookup, the delayed
        // settingRequest) has nothing more to do.
        if (isFinishing()) {
            return;
        }
        // The dialog is shown before the permission and location checks so it covers the time
        // spent waiting.
        customDialogClass =  new CustomDialogClass(this, "");
        customDialogClass.setCanceledOnTouchOutside(false);
        customDialogClass.dialog.show();

        // The permission request runs only when both fine and coarse location are denied. Either
        // one granted is enough to read the last location.
        if ((ContextCompat.checkSelfPermission(SplashActivity.this,
                android.Manifest.permission.ACCESS_FINE_LOCATION))
                != PackageManager.PERMISSION_GRANTED
                && (ContextCompat.checkSelfPermission(SplashActivity.this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION))
                != PackageManager.PERMISSION_GRANTED) {
            CheckPermission();
        } else {
            // The fused provider returns null when it has no cached fix yet, which is the usual
            // case right after the settings prompt.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                checkGPS();
            } else {
                Log.e("Current Location", "No data for location found");

                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
                // With no fix, settingRequest runs again 1000 ms later, and its SUCCESS case calls
                // getLocation again. This loop repeats until a fix appears or the splash finishes,
                // which the isFinishing check at the top stops.
                customDialogClass.dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        settingRequest();
                    }
                }, 1000);
                try {
                    // Registers this activity for updates so onLocationChanged can record a fix
                    // before the retry. Any exception here is swallowed and the retry still runs.
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stores the fix; the pending retry reads the fused provider's last location again.
        mLastLocation = location;
        Log.e("onLocationChanged: ", mLastLocation.getLatitude() + "...");
    }

    private void CheckPermission() {
        currentAPIVersion = android.os.Build.VERSION.SDK_INT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
                // With location granted, getLocation is retried only when both storage permissions
                // are also granted.
                if ((ContextCompat.checkSelfPermission(SplashActivity.this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION))
                        == PackageManager.PERMISSION_GRANTED
                        && (ContextCompat.checkSelfPermission(SplashActivity.this,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION))
                        == PackageManager.PERMISSION_GRANTED) {
                    if ((ContextCompat.checkSelfPermission(SplashActivity.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            == PackageManager.PERMISSION_GRANTED
                            && (ContextCompat.checkSelfPermission(SplashActivity.this,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE))
                            == PackageManager.PERMISSION_GRANTED) {
                        getLocation();
                    }
                } else {
                    // Request code 100; the user's choice arrives in onRequestPermissionsResult.
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION
                                    , android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            100);
                }
            }
        }
    }

    public void init() {

        // The flag is false on first launch, so the defaults are written once: kph, mBar and an
        // alarm at 8:00. Later launches only schedule the timeout.
        if (AppGlobals.getBooleanPreferences(SplashActivity.this, "isFirstTime")) {

        } else {
            AppGlobals.setStringPreferences(SplashActivity.this, AppConstants.SPEED_MEASURE_KEY, "kph");
            AppGlobals.setStringPreferences(SplashActivity.this, AppConstants.PRESSURE_MEASURE_KEY, "mBar");
            AppGlobals.setStringPreferences(SplashActivity.this, AppConstants.sHour, "8");
            AppGlobals.setStringPreferences(SplashActivity.this, AppConstants.sMinute, "0");
            hour = AppGlobals.getStringPreferences(SplashActivity.this, AppConstants.sHour);
            minute = AppGlobals.getStringPreferences(SplashActivity.this, AppConstants.sMinute);
            AppGlobals.setBooleanPreferences(SplashActivity.this, "isFirstTime", true);
            // The stored strings "8" and "0" parse to hour 8 and minute 0 for the alarm.
            AppGlobals.setAlarm(this, Integer.parseInt(hour), Integer.parseInt(minute));
        }

        // Each init() call posts its own timeout, and several paths can call it. After the first
        // timeout opens MainActivity and finishes the splash, the later ones see isFinishing() and
        // return.
        new Handler().postDelayed(new SplashTimeoutRunnable(), SPLASH_TIME_OUT);
    }

    /**
     * With a network available and no saved locations, the current coordinates are sent for a city
     * lookup; with saved ones the saved list becomes AppGlobals.locationArray. Either way, and
     * without a network, init() follows.
     */
    private void checkGPS() {

        if (AppGlobals.isNetworkAvailable(SplashActivity.this)) {

            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();

            // The saved list from the "locationlatlong" preference; an empty list means no city
            // has been stored yet.
            locationData = AppGlobals.getObjectPreferences(this, "locationlatlong");
            if (locationData.size() == 0) {
                loc = new LocationLatLong();
                loc.setLatitude(latitude);
                loc.setLongitude(longitude);

                wsr = new WebServiceOperations(SplashActivity.this);
                // A web-service error closes the dialog and shows the message in a Snackbar on the
                // splash layout.
                wsr.setOnEventListener(new OnEventListener() {

                    @Override
                    public void onEvent(String message) {
                        if (customDialogClass != null) {
                            customDialogClass.dismiss();
                        }
                        Snackbar.make(splash_main, message, Snackbar.LENGTH_LONG).show();
                    }
                });
                // The lookup runs in the background while init() below starts the 2000 ms timeout,
                // so the splash does not wait for the city. The result may arrive after
                // MainActivity has opened.
                new getMapDataAsync().execute();
            } else {
                AppGlobals.locationArray = locationData;
            }
        }
        // Reached whether or not a lookup started, and also with no network, in which case nothing
        // is stored.
        init();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. For request 100 that is ACCESS_FINE_LOCATION. Denied,
        // the splash goes on without a location.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            init();
        }
    }

    public class getMapDataAsync extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... strings) {
            // String.valueOf on the Double fields gives plain decimal text, for example 28.61
            // becomes "28.61", joined below as q=28.61,77.2.
            String Mlat = String.valueOf(latitude);
            String Mlong = String.valueOf(longitude);

            strMapUrl = "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=" + Mlat + "," + Mlong + "&apikey=YOUR_ACCUWEATHER_API_KEY";
            Log.e("doInBackground: ", strMapUrl + " ");

            // The blocking request runs here on the background thread, and its response goes to
            // onPostExecute on the main thread.
            strMapRes = wsr.getGETResponse(strMapUrl);
            return strMapRes;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "onPostExecute() Map Data : " + s);
            try {
                if (s.equals("")) {
                    // An empty response retries getLocation, which starts another lookup only if
                    // the splash is still open and no location has been saved meanwhile.
                    getLocation();
                } else {
                    JSONObject json_map = new JSONObject(s);
                    // The city name is taken from the "LocalizedName" key of the response object.
                    city = json_map.getString("LocalizedName");
                    loc.setCity(city);
                    AppGlobals.locationArray.add(loc);

                    // The whole global list is saved under "locationlatlong", so the next launch
                    // takes checkGPS's saved-list branch instead of looking up again.
                    AppGlobals.setObjectPreferences(SplashActivity.this, "locationlatlong", AppGlobals.locationArray);

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG-OnPostExecute() err", e.getMessage());
            }
        }
    }

    /**
     * Closes the dialog if one was created, opens MainActivity and finishes the splash so Back does
     * not return to it. A timeout that comes after the splash has already left does nothing.
     */
    class SplashTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (customDialogClass != null) {
                customDialogClass.dialog.dismiss();
            }
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Becomes true after the first ad is dismissed, after which later resumes no longer schedule a
     * show.
     */
    private boolean flag = false;
    private InterstitialAd interstitialAdFB;
    /**
     * Posts the delayed show from onResume; onInterstitialDismissed and onDestroy remove it.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial1();
        }
    };

    private void loadFBInterstitialAd() {
        // The previous ad is destroyed before a new one is created, so each resume keeps only one
        // live instance.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        // The placement id comes from the fb_interstitial string resource.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After a dismissal another ad starts loading, any pending delayed show is
                // cancelled, and the flag stops later resumes from scheduling one.
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                flag = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Load the Interstitial Ad
        interstitialAdFB.loadAd();
    }


    private void showFBInterstitial1() {
        // An ad that has not finished loading when the delay ends is not shown, and the attempt is
        // not repeated.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume builds and loads a new InterstitialAd in place of the last. It is shown
        // 4000 ms later only if it loaded by then and none has been dismissed yet.
        loadFBInterstitialAd();
        if (!flag) {
            handler.postDelayed(runnable, 4000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending show stops the runnable from running after the activity is
        // destroyed, and destroy releases the ad.
        handler.removeCallbacks(runnable);
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        super.onDestroy();
    }
}
