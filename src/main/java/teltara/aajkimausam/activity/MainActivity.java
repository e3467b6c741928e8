/*
 * Runs the main weather screen: it keeps a list of saved locations in preferences and, on a
 * repeating timer, rebuilds one swipeable page and one drawer entry per location by chaining
 * background requests. For each location the chain is a geoposition lookup, then 72-hour hourly,
 * 15-day daily and current-condition forecasts, then a background image list; results pass between
 * steps through shared fields such as key, cityName and the three forecast holders. loadedCount
 * counts finished locations, and setDataToViewPager either starts the next location or hands the
 * assembled models to the pager. Locations are added from place search or the device position,
 * checked for duplicates and saved, and then init() restarts the cycle. The screen also shares a
 * screenshot, posts an ongoing notification built from the first page, and shows an interstitial
 * ad when leaving.
 */
package teltara.aajkimausam.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import teltara.aajkimausam.R;
import teltara.aajkimausam.adapter.MainPagerAdapter;
import teltara.aajkimausam.adapter.NavigationCityAdapter;
import teltara.aajkimausam.globals.AppConstants;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.globals.WebServiceOperations;
import teltara.aajkimausam.model.CurrentConditionModel;
import teltara.aajkimausam.model.ImageData;
import teltara.aajkimausam.model.LocationLatLong;
import teltara.aajkimausam.model.MainHourlyDailyCurrModel;
import teltara.aajkimausam.model.NavigationDataModel;
import teltara.aajkimausam.model.WeatherDailymodel;
import teltara.aajkimausam.model.WeatherHourlyModel;
import teltara.aajkimausam.notification.ForegroundEnablingService;
import teltara.aajkimausam.splashappdevelopers.Activitiess.Splash_Activity_2;
import teltara.aajkimausam.utils.CustomDialogClass;
import teltara.aajkimausam.utils.GPSTracker;

/**
 * Acts as its own click listener for toolbar, drawer and drawer-item views, as the Google API
 * client's connection and location listener, as the preference-change listener that refreshes
 * pages, and as the error listener of WebServiceOperations.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, SharedPreferences.OnSharedPreferenceChangeListener,OnEventListener {
    /**
     * Updated by onLocationChanged and getLocation; checkGPS reads its coordinates, so it must be
     * non-null before checkGPS runs.
     */
    Location mLastLocation;
    ImageView ivShare1, iv_menu,imgebg;
    /**
     * Built by settingRequest; getLocation passes it to requestLocationUpdates, which on this
     * screen is reached only after settingRequest has set it.
     */
    LocationRequest mLocationRequest;
    /**
     * PLACE_AUTOCOMPLETE_REQUEST_CODE (1) tags the place search result in onActivityResult,
     * alongside the literal codes 1000 (location settings) and 101 (added city).
     */
    private int MID = 0, PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    private CoordinatorLayout layout_coordinator;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private GoogleApiClient mGoogleApiClient;
    private RecyclerView rvNavCity;
    private ViewPager viewPager;
    private MainPagerAdapter adapter;

    private NavigationCityAdapter navCityAdapter;
    private BottomSheetBehavior bottomSheetBehavior;

    private WebServiceOperations wsr;
    /**
     * Raw response strings of the chain steps; each is written on a background thread and read
     * back through the step's onPostExecute argument.
     */
    private String strMapRes, strCurrConditionRes, strDailyRes, strHourlyRes, strSmallImg, strLargeImg, strImageRes, strImageUrl;

    /**
     * Current conditions of the location being fetched; the current-condition step replaces this
     * list and the image step copies it into a page model, so it holds one location at a time.
     */
    public ArrayList<CurrentConditionModel> currConditionArrayData = new ArrayList<>();
    public WeatherDailymodel dailyArrayData = new WeatherDailymodel();
    /**
     * How many stored locations have been fully assembled in the current refresh; reset to 0 on
     * each timer tick and raised by one after each image step, e.g. with three stored locations it
     * runs 0, 1, 2, 3 and the pager is filled at 3.
     */
    private int loadedCount = 0;
    public ArrayList<WeatherHourlyModel> hourlyArrayData = new ArrayList<>();
    private ArrayList<String> data;
    private ImageView iv_setting, iv_back, iv_add, iv_gps;
    private Button btnAddFrag,tryagian;
    private int currentAPIVersion;
    /**
     * key and cityName come from the geoposition lookup and are used by the hourly, daily and
     * current-condition URLs of the same location, so a lookup for the next location must not
     * start until the current chain has finished with them.
     */
    private String strCurrConditionUrl, strDailyUrl, strHourlyUrl,strMapUrl,timwZoneName,timeZoneCode,key,cityName,mainCity,placeName,city;
    private TextView tvTitleCnn;
    private ImageView ivShare, ivScreenShot,ivClose,chngbg;
    private LinearLayout llShare,llSubMain,llPagerMain;
    private Animation upBottom;
    private View headerview;
    public NavigationView navigationView;
    private Double latitude, longitude;
    /**
     * Copy of loadedCount taken when a lookup starts; it picks which stored location is fetched.
     */
    private int fetchIndex;
    private Type type;
    private ArrayList<ImageData> imageArrayData = new ArrayList<>();
    private PrefManager prefManager;
    private Dialog dialog;
    private boolean isLocalNofify = false;
    private LocationLatLong loc;
    private ArrayList<LocationLatLong> locationData;
    /**
     * Single refresh timer; init() cancels the previous one before scheduling, and onDestroy
     * cancels it.
     */
    private Timer myTimer;
    /**
     * Fresh list created on each timer tick; the first ("new") location of the tick stores its
     * page here and makes it the live allModelData, so later ("old") locations append to the same
     * list.
     */
    public ArrayList<MainHourlyDailyCurrModel> allModelDataReplace;
    private ArrayList<NavigationDataModel> navArrayDataReplace;
    /**
     * Once set by an added location, stays true, and every later image step calls
     * notifyDataSetChanged on the pager adapter.
     */
    private Boolean isNewCountry=false;
    private ArrayList<NavigationDataModel> navArrayData=new ArrayList<>();
    /**
     * Loading dialog; several methods replace it with a new instance, and the chain's error paths
     * dismiss whichever instance is current.
     */
    private CustomDialogClass customDialogClass;
    public ArrayList<MainHourlyDailyCurrModel> allModelData=new ArrayList<>(),allModelDataNew=new ArrayList<>();
    private AlertDialog.Builder rateDialog;
    private WormDotsIndicator dotsIndicator;
    private String newLocation,country;
    /**
     * latLongArray is the stored location list reread from the "locationlatlong" preference at
     * each lookup; newLatLongArray is a second read used for the name check, and duplicateLatLong
     * collects matches when adding a location.
     */
    private ArrayList<LocationLatLong> latLongArray,newLatLongArray,duplicateLatLong;
    /**
     * The screenshot written by takeScreenShotAndShare; takeScreenShot shares this same file, so
     * it must have been captured first.
     */
    File file1;
    private Uri bitmapUri,newBitmapUri;
    private String TAG="serach";
    private InterstitialAd interstitialAdFB;
    private GPSTracker gps;
    private LocationManager locationManager;

    /**
     * Resolves a drawable by its resource name in this package; a name with no drawable gives
     * identifier 0, and getDrawable then throws Resources.NotFoundException.
     */
    public Drawable GetImage(String fname) {
        return getResources().getDrawable(getResources().getIdentifier(fname, "drawable", getPackageName()));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_layout);

        imgebg=findViewById(R.id.imgebg);
        // The client carries the Places geo-data and place-detection APIs plus location services;
        // it is connected in init() and onStart and used by getLocation and settingRequest.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();


        layout_coordinator = (CoordinatorLayout) findViewById(R.id.layout_coordinator);
        viewPager = findViewById(R.id.viewPager);
        // Keeps up to eight pages on each side of the current one alive, so swiping between saved
        // locations does not rebuild their pages.
        viewPager.setOffscreenPageLimit(8);


        // All view wiring, the refresh timer and the first fetch happen in init(), which the fetch
        // chain also calls again to restart.
        init();

    }
    RelativeLayout no_internet;
    private void setToolbarData() {
        // no_internet must be found before init() chooses between the online and offline layouts,
        // since both branches touch it.
        no_internet = (RelativeLayout) findViewById(R.id.no_internet);

    }

    @Override
    public void onPause() {
        super.onPause();
        // A loading dialog left open while the screen is paused is closed here; the next timer
        // tick shows it again.
        if(customDialogClass!=null)
        {
            if(customDialogClass.isShowing())
            {
                customDialogClass.dialog.dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new interstitial is requested on each resume, so showFBInterstitial on Back can use
        // one that loaded while the screen was visible.
        loadFBInterstitialAd();
        prefManager = new PrefManager(this);
        // The background image name saved in preferences is resolved through GetImage, so the
        // chosen background is applied again when returning from BackgroundActivity.
        imgebg.setImageDrawable(GetImage(prefManager.getPrefName()));
    }

    private void init() {
        setToolbarData();



        // Offline, only the retry view is set up; the drawer, pager, timer and listeners stay
        // unset, which onBackPressed and the menu click handle by checking drawer for null.
        if (AppGlobals.isNetworkAvailable(this)) {
            no_internet.setVisibility(View.GONE);
            iv_menu = findViewById(R.id.menu);
            ivShare1 = findViewById(R.id.ivShare1);
            chngbg=findViewById(R.id.chngbg);

            ivShare1.setOnClickListener(this);
            iv_menu.setOnClickListener(this);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Locked closed so the drawer cannot be swiped open; it is opened and closed only
            // through the menu and drawer buttons.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
            // Multiplying by 4 then dividing by 4 gives the full screen width, e.g. 1080 px stays
            // 1080 px, so the drawer covers the whole screen.
            params.width = dm.widthPixels * 4 / 4;
            navigationView.setLayoutParams(params);
            headerview = navigationView.getHeaderView(0);
            rvNavCity = findViewById(R.id.rvNavCity);
            layout_coordinator = (CoordinatorLayout) findViewById(R.id.layout_coordinator);
            prefManager = new PrefManager(this);
            // A time value of 0 from PrefManager selects the sky color, any other value the night
            // color.
            if (prefManager.getTimeFromAndroid() == 0) {
                layout_coordinator.setBackgroundColor(getResources().getColor(R.color.sky));
            } else {
                layout_coordinator.setBackgroundColor(getResources().getColor(R.color.night));
            }
            llShare = layout_coordinator.findViewById(R.id.llShare);
            llSubMain = layout_coordinator.findViewById(R.id.llSubMain);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            iv_add = findViewById(R.id.iv_add);
            iv_setting = (ImageView) findViewById(R.id.iv_setting);
            btnAddFrag = (Button) findViewById(R.id.btnAddFrag);


            // The forecast holders start empty; each chain step replaces them with the parsed
            // response of the location being fetched.
            hourlyArrayData = new ArrayList<>();
            dailyArrayData = new WeatherDailymodel();
            currConditionArrayData = new ArrayList<>();


            rvNavCity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // The drawer list adapter gets this activity as its click listener, so its card and
            // options views arrive in onClick with their position as the view tag.
            navCityAdapter = new NavigationCityAdapter(MainActivity.this, navArrayData, MainActivity.this);
            rvNavCity.setAdapter(navCityAdapter);
            wsr = new WebServiceOperations(this);
            // A dialog from an earlier init() is closed before a new one is made, so repeated
            // restarts do not stack dialogs.
            if (customDialogClass != null) {
                customDialogClass.dialog.dismiss();
            }
            // Errors reported by the web-service helper come back through onEvent, which closes
            // the dialog and shows a Snackbar.
            wsr.setOnEventListener(this);
            customDialogClass = new CustomDialogClass(this, "");
            customDialogClass.setCanceledOnTouchOutside(false);
            customDialogClass.show();

            Log.e(TAG, "init: timer start");
            // The timer of an earlier init() is cancelled, so only one refresh timer runs.
            if (myTimer != null) {
                myTimer.cancel();
            }
            myTimer = new Timer();
            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task body runs on the timer thread, so the whole tick is posted to the
                    // UI thread, where the fetch chain also resets and fills the shared fields.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick rebuilds every page from the first stored location, so the
                            // counter and the replacement lists start empty.
                            loadedCount = 0;

                            if (customDialogClass != null) {
                                try {
                                    customDialogClass.show();
                                } catch (Exception ex) {
                                }
                            }
                            navArrayDataReplace = new ArrayList<>();
                            allModelDataReplace = new ArrayList<>();

                            if (AppGlobals.isNetworkAvailable(MainActivity.this)) {
                                // "new" mode makes the first location's results replace the old
                                // page and drawer lists instead of being added to them.
                                getMapDataAsync getMapDataAsync = new getMapDataAsync("new");
                                getMapDataAsync.execute();
                            } else {
                                Toast.makeText(MainActivity.this, "Network issue, please check connection...!", Toast.LENGTH_SHORT).show();
                                // With no network the tick restarts init(), which then shows the
                                // offline view.
                                init();
                            }
                        }
                    });

                }
            }, 0, AppGlobals.getIntPreferences(MainActivity.this, AppConstants.FREQ_UPDATE_PERIOD));
            Log.e(TAG, "init: timer end");

            // Starts with whatever allModelData holds; setDataToViewPager later hands the fully
            // assembled list to the same adapter.
            adapter = new MainPagerAdapter(this, allModelData);
            viewPager.setAdapter(adapter);
            dotsIndicator = (WormDotsIndicator) findViewById(R.id.worm_dots_indicator);
            final IndefinitePagerIndicator recyclerIndicator = (IndefinitePagerIndicator) findViewById(R.id.recyclerview_pager_indicator);
            recyclerIndicator.attachToViewPager(viewPager);
            iv_add.setOnClickListener(this);
            iv_back.setOnClickListener(this);
            iv_setting.setOnClickListener(this);
            btnAddFrag.setOnClickListener(this);
            chngbg.setOnClickListener(this);
            iv_gps = (ImageView) findViewById(R.id.iv_gps);
            iv_gps.setOnClickListener(this);
            // Connecting here lets getLocation and settingRequest use the client once the user
            // taps the GPS button.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            } else {
                Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();
            }
            // Any change in this preference file, such as the unit switch read as "isFerenhit",
            // redraws the pages through onSharedPreferenceChanged.
            AppGlobals.sp = getSharedPreferences("DailyWeatherPreferences", Context.MODE_PRIVATE);
            AppGlobals.sp.registerOnSharedPreferenceChangeListener(this);
        } else {

            no_internet.setVisibility(View.VISIBLE);
            tryagian=(Button) findViewById(R.id.tryagian);
            tryagian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retrying restarts from SplashActivity rather than re-running init(), and
                    // this screen is closed.
                    startActivity(new Intent(MainActivity.this, SplashActivity.class));
                    finish();

                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        // drawer and llShare are only set up in the online branch of init(), so offline, or when
        // that branch has not run, Back just finishes. The order is: close the drawer first, then
        // dismiss the share preview, and only then leave for Splash_Activity_2.
        if (drawer != null && AppGlobals.isNetworkAvailable(this)) {
            if (drawer.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.END);
            } else {
                // llShare is visible only after takeScreenShotAndShare, which also loads upBottom
                // and finds ivShare, so both are set whenever this branch runs.
                if (llShare.getVisibility() == View.VISIBLE) {
                    llShare.startAnimation(upBottom);
                    llShare.setVisibility(View.GONE);
                    llShare.setClickable(false);
                    ivShare.setVisibility(View.GONE);

                } else {
                    // Leaving starts Splash_Activity_2 and shows the interstitial only when one
                    // has already loaded; this activity is not finished here.
                    startActivity(new Intent(this,Splash_Activity_2.class));
                    showFBInterstitial();

                }
            }
        } else {
            finish();
        }
    }

    /**
     * Builds the drawer entry for the location just fetched: a random image from imageArrayData
     * gives the small image for the drawer and the large one for the page, and the first
     * current-condition record gives the icon and temperature.
     */
    private void setNavCity(String mode) {
        randomGenerator = new Random();
        // nextInt throws IllegalArgumentException when the image list is empty; the caller's catch
        // then closes the dialog and the location is not added.
        int index = randomGenerator.nextInt(imageArrayData.size());
        ImageData item = imageArrayData.get(index);
        Log.e("Index => ", "" + index);
        strSmallImg = AppGlobals.getServiceAddress(this, "http://stock.todayweather.co" + item.getStockSmall());
        strLargeImg = AppGlobals.getServiceAddress(this, "http://stock.todayweather.co" + item.getStock());
        NavigationDataModel data = new NavigationDataModel();
        data.setCityName(cityName);
        data.setImageUrl(strSmallImg);
        data.setWeatherIcon(currConditionArrayData.get(0).getWeatherIcon());
        Log.e("Image => ", "http://stock.todayweather.co" + item.getStockSmall());
        if (AppGlobals.getBooleanPreferences(this, "isFerenhit")) {
            // The temperature is rounded and followed by the degree string and the unit from the
            // data, e.g. a value of 21.6 becomes "22" plus the degree sign and unit.
            data.setTemprature(Math.round(currConditionArrayData.get(0).getTemperature().getImperial().getValue()) + "" + getResources().getString(R.string.degree2) + "" + currConditionArrayData.get(0).getTemperature().getImperial().getUnit());
        } else {
            data.setTemprature(Math.round(currConditionArrayData.get(0).getTemperature().getMetric().getValue()) + "" + getResources().getString(R.string.degree2) + "" + currConditionArrayData.get(0).getTemperature().getMetric().getUnit());
        }

        // The first location of a refresh appends to the fresh replacement list and swaps it in;
        // later locations append to that same list, keeping drawer entries in stored order.
        if (mode.equals("new")) {
            navArrayDataReplace.add(data);
            navArrayData = navArrayDataReplace;
        } else {
            navArrayData.add(data);
        }

        navCityAdapter.filterNavigationData(navArrayData);
    }

    /**
     * Compares the finished count with the stored list read by the latest lookup: equal means
     * every location has a page, otherwise the lookup for the next stored location starts in "old"
     * mode.
     */
    private void setDataToViewPager() {
        if (loadedCount == latLongArray.size()) {
            adapter.setAllData(allModelData);
            viewPager.setNestedScrollingEnabled(false);
            // Setting the adapter again rebuilds the pages from the full list, and the pager
            // returns to the first location.
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);

            // The loading dialog stays for three more seconds after the pages are set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    customDialogClass.dialog.dismiss();
                }
            }, 3000);
        } else {
            // Each location is fetched only after the previous one has finished its whole chain,
            // since the steps share the key, cityName and forecast fields.
            getMapDataAsync getMapDataAsync = new getMapDataAsync("old");
            getMapDataAsync.execute();
        }
    }

    /**
     * Builds the sticky notification from the first page's data, and only when the
     * "isNotifyOnGoingOn" preference is on; the image step calls it after each location, while
     * allModelData already holds the first page.
     */
    public void getOnGoingNotify() {
        if (AppGlobals.getBooleanPreferences(this, "isNotifyOnGoingOn")) {
            long rightNow = System.currentTimeMillis();
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(rightNow);
            int mHour = date.get(Calendar.HOUR_OF_DAY);
            int mMinute = date.get(Calendar.MINUTE);

            String _rain = "", _realFeel, _tempCity, _maxMin;
            AppGlobals.simpleContentView = new RemoteViews(getPackageName(), R.layout.layout_sticky_notification);
            AppGlobals.simpleContentView.setImageViewResource(R.id.ivWeatherIcon, AppGlobals.setWeatherResIconByNo(MainActivity.this, allModelData.get(0).getCurrentConditionModels().get(0).getWeatherIcon()));
            Notification notification = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // From Android O a channel id is required, so the builder is given one; earlier
                // versions use the compat builder.
                notification = new Notification.Builder(this, "com.top.myradar.noaa.weather.tracker.ANDROID").build();
            } else {
                notification = new NotificationCompat.Builder(this).build();
            }
            // Before 19:00 the day forecast's rain probability is shown, from 19:00 the night one;
            // e.g. 18:59 gives the day value and 19:00 the night value.
            if (mHour < 19) {
                _rain = "Rain: " + Math.round(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getDay().getRainProbability().intValue()) + getResources().getString(R.string.percent);
            } else {
                _rain = "Rain: " + Math.round(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getNight().getRainProbability().intValue()) + getResources().getString(R.string.percent);
            }

            if (AppGlobals.getBooleanPreferences(this, "isFerenhit")) {
                // With the unit preference on, current and real-feel temperatures use the imperial
                // values and the daily maximum and minimum are shown as stored.
                _realFeel = "Realfeel" + getResources().getString(R.string.register1) + ": " + Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getImperial().getValue()) + getResources().getString(R.string.degree2);
                _tempCity = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getImperial().getValue()) + getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCityName();
                _maxMin = allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue() + getResources().getString(R.string.degree2) + " / " + allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue() + getResources().getString(R.string.degree2);
            } else {
                _realFeel = "Realfeel" + getResources().getString(R.string.register1) + ": " + Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getRealFeelTemperature().getMetric().getValue()) + getResources().getString(R.string.degree2);
                _tempCity = Math.round(allModelData.get(0).getCurrentConditionModels().get(0).getTemperature().getMetric().getValue()) + getResources().getString(R.string.degree2) + " - " + allModelData.get(0).getCityName();
                // With the unit preference off, the daily maximum and minimum are truncated to int
                // and passed through convertFtoC, e.g. 71.6 becomes 71 before conversion, while
                // current temperatures use the metric values directly.
                _maxMin = AppGlobals.convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMaximum().getValue().intValue())
                        + getResources().getString(R.string.degree2) + " / " + AppGlobals.convertFtoC(allModelData.get(0).getWeatherDailymodel().getDailyForecasts().get(0).getTemperature().getMinimum().getValue().intValue()) + getResources().getString(R.string.degree2);

            }
            notification.contentView=AppGlobals.simpleContentView;
            notification.contentView.setTextViewText(R.id.tvTempCity, _tempCity);
            notification.contentView.setTextViewText(R.id.tvRealFeelTemp, _realFeel);
            notification.contentView.setTextViewText(R.id.tvRain, _rain);
            notification.contentView.setTextViewText(R.id.tvMaxMin, _maxMin);
            // The ongoing flag keeps the notification from being swiped away.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            // The notification is handed to ForegroundEnablingService in the intent extra "note",
            // and only when a notification manager has been set in AppGlobals.
            if(AppGlobals.notificationManager!=null) {
                Intent intent = new Intent(this, ForegroundEnablingService.class);
                intent.putExtra("note", notification);
                startService(intent);
            }
        }
    }


    private Random randomGenerator;

    @Override
    public void onClick(View view) {
        // Drawer-item cases cast the view tag to int, so the drawer adapter must tag these views
        // with their position as an Integer.
        switch (view.getId()) {
            case R.id.chngbg:
                startActivity(new Intent(MainActivity.this, BackgroundActivity.class));

                break;
            case R.id.iv_add:
                callPlaceSearchIntent();
                break;

            case R.id.iv_back:
                // iv_back, iv_setting and the drawer-item cases assume drawer was set by the
                // online branch of init().
                drawer.closeDrawer(GravityCompat.END);
                break;

            case R.id.iv_setting:
                drawer.closeDrawer(GravityCompat.END);
                startActivity(new Intent(this, MySettingsActivity.class));
                break;
            case R.id.cvNavCity:
                drawer.closeDrawer(GravityCompat.END);
                // Drawer entries and pages are kept in the same order, so the entry's position is
                // also its page index.
                viewPager.setCurrentItem((int) view.getTag());
                break;

            case R.id.ivNavOptions:
                openPopUpMenu((int) view.getTag(), view);
                break;

            case R.id.menu:
                if (drawer == null) {
                    return;
                }
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);

                }
                break;

            case R.id.ivShare:
                // Reached from the preview's share button, which takeScreenShotAndShare enables
                // after writing file1.
                takeScreenShot();
                break;

            case R.id.ivShare1:
                takeScreenShotAndShare();

                break;
            case R.id.iv_gps:
                // The GPS button first checks the location settings; getLocation runs only after
                // they are satisfied or after the settings dialog returns.
                settingRequest();
                break;

        }
    }

    /**
     * Shows the loading dialog, then either asks for location permissions or takes the last known
     * position; with a position it goes on to checkGPS, otherwise it only subscribes to updates,
     * which store later fixes in mLastLocation.
     */
    public void getLocation() {
        customDialogClass = new CustomDialogClass(MainActivity.this, "");
        customDialogClass.setCanceledOnTouchOutside(false);
        customDialogClass.show();
        // When neither location permission is granted, the dialog is closed and both are requested
        // under code 100; onRequestPermissionsResult comes back here once they are granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            customDialogClass.dismiss();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
        } else {
            // getLastLocation may return null, e.g. when no fix has been taken yet; that case goes
            // to the update request instead of checkGPS.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                checkGPS();
                Log.e("getLocation: ", "rrr");
            } else {
                Log.i("Current Location", "No data for location found");
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }

                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the fine location permission, is checked; e.g. coarse granted but
        // fine denied does not retry.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location mLastLocation) {
        // Later fixes only update the stored location; no lookup is started from here.
        this.mLastLocation = mLastLocation;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        Log.e(TAG, "onSharedPreferenceChanged: " + s);
        // The adapter is null until init() has run online, so early preference changes are
        // ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Offers removal or making default for the drawer entry at pos; the drawer list, the page list
     * and the stored location list are kept aligned by index, so a removal takes the same index
     * from all three.
     */
    private void openPopUpMenu(final int pos, final View view) {
        final PopupMenu popup = new PopupMenu(this, view);
        final MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(final MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.iv_nav_option_remove) {
                    // The last remaining location cannot be removed; at least one must stay
                    // stored.
                    if (latLongArray.size() > 1) {
                        drawer.closeDrawer(GravityCompat.END);
                        navArrayData.remove(pos);
                        navCityAdapter.filterNavigationData(navArrayData);
                        allModelData.remove(pos);
                        Log.e(TAG, "yesClicked: " + allModelData.size() + "  " + latLongArray.size());
                        latLongArray.remove(pos);
                        AppGlobals.locationArray = latLongArray;
                        // The shortened list is saved, so the next refresh no longer fetches the
                        // removed location.
                        AppGlobals.setObjectPreferences(MainActivity.this, "locationlatlong", latLongArray);
                        for (int i = 0; i < latLongArray.size(); i++) {
                            Log.e(TAG, "yesClicked: " + allModelData.size() + "  latLongArray " + latLongArray.get(i).getCity());
                        }

                    } else {
                        Toast.makeText(MainActivity.this, "You need to add new location before remove this item...!", Toast.LENGTH_SHORT).show();
                    }
                } else if (menuItem.getItemId() == R.id.iv_nav_option_defult) {
                    // Only the index is stored under "SetDefault"; this screen does not reorder
                    // pages here.
                    AppGlobals.setIntPreferences(MainActivity.this, "SetDefault", pos);
                }

                // Returning false does not mark the item click as handled.
                return false;
            }
        });
        popup.show();
    }

    public void takeScreenShot() {
        // The file is exposed through the app's FileProvider authority so the receiving app can
        // read it.
        Uri path = FileProvider.getUriForFile(MainActivity.this, "teltara.aajkimausam.fileprovider", file1);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // setType replaces the earlier "text/plain", so the chooser sees only "image/jpeg", the
        // format the file is written in.
        i.setType("image/jpeg");
        i.putExtra(Intent.EXTRA_STREAM, path);
        startActivity(Intent.createChooser(i, "Share via"));
    }

    public void takeScreenShotAndShare() {
        FrameLayout frameSnap = (FrameLayout) getWindow().getDecorView()
                .findViewById(R.id.frameSnap);
        // The drawing cache gives a bitmap of the current frameSnap content.
        frameSnap.setDrawingCacheEnabled(true);
        Bitmap b = frameSnap.getDrawingCache();
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        // Screenshots are kept in a folder on external storage, created on first use.
        File folder = new File(extStorageDirectory + "/DailyWeather_ScreenShots");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The name changes once a minute and hh is the 12-hour field, so two captures with the
        // same clock reading in one minute share a name and the second overwrites the file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmm");
        Date date = new Date();
        String date1 = simpleDateFormat.format(date);

        file1 = new File(folder, "/DailyWeather_" + date1 + ".jpg");
        try {

            FileOutputStream fos = new FileOutputStream(file1);
            // Saved as JPEG at quality 100, matching the image/jpeg type given to the share
            // intent.
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // A second copy of the bitmap is also added to the device's image gallery.
            MediaStore.Images.Media.insertImage(getContentResolver(), b,"title", null);

            ivShare = (ImageView) findViewById(R.id.ivShare);
            ivScreenShot = (ImageView) findViewById(R.id.ivScreenShot);
            ivScreenShot.setImageBitmap(b);
            llShare.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_bottom_up));
            llShare.setVisibility(View.VISIBLE);

            bottomSheetBehavior = BottomSheetBehavior.from(llShare);
            // The peek height equals the whole layout height, so the collapsed preview fills the
            // screen.
            bottomSheetBehavior.setPeekHeight(layout_coordinator.getHeight());

            ivShare.setVisibility(View.VISIBLE);
            ivShare.setOnClickListener(this);
            upBottom = AnimationUtils.loadAnimation(this, R.anim.anim_up_bottom);

            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Expanding or dragging hides the preview, and a hidden state is pushed back to
                    // collapsed.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            llShare.startAnimation(upBottom);
                            llShare.setVisibility(View.GONE);
                            llShare.setClickable(false);

                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            // A hidden preview is put back to collapsed so the sheet can be shown
                            // again later.
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            break;

                        case BottomSheetBehavior.STATE_DRAGGING:
                            llShare.startAnimation(upBottom);
                            llShare.setVisibility(View.GONE);
                            llShare.setClickable(false);
                            ivShare.setVisibility(View.GONE);
                            break;

                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            // The share chooser opens right away with the saved image, while the preview stays
            // behind it with its own share button.
            Uri path = FileProvider.getUriForFile(MainActivity.this, "teltara.aajkimausam.fileprovider", file1);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            i.setType("image/jpeg");
            i.putExtra(Intent.EXTRA_STREAM, path);
            startActivity(Intent.createChooser(i, "Share via"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog shown here stays up while place search is open; onActivityResult closes it on
     * error or cancel, and the added-location path closes it later.
     */
    private void callPlaceSearchIntent() {
        customDialogClass = new CustomDialogClass(MainActivity.this, "");
        customDialogClass.setCanceledOnTouchOutside(false);
        customDialogClass.show();
        try {
            Intent intent =
                    new PlaceAutocomplete
                            .IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException |
                GooglePlayServicesNotAvailableException e) {

            customDialogClass.dismiss();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppGlobals.isNetworkAvailable(this)) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        if (AppGlobals.isNetworkAvailable(this)) {
            try {
                mGoogleApiClient.disconnect();
            } catch (NullPointerException e) {

            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The refresh timer would otherwise go on ticking for a screen that is gone.
        if (myTimer != null) {
            myTimer.cancel();
        }
        super.onDestroy();
    }

    public void settingRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest).build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                Status status = result.getStatus();
                result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location requests here.
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user a dialog.

                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                            status.startResolutionForResult(MainActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult: ");
        if (requestCode == 1000) {
            getLocation();

        }

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The chosen place's name is geocoded by searchLatLongFromCity, which starts the
                // duplicate check and saving.
                drawer.closeDrawer(GravityCompat.END);
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.i(TAG, "Place:" + place.toString());
                Log.i(TAG, "Place: " + place.getName());
                placeName = String.valueOf(place.getName());
                searchLatLongFromCity();

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);

                Log.e(TAG, status.getStatusMessage() + " ");
                customDialogClass.dismiss();

            } else if (resultCode == RESULT_CANCELED) {
                customDialogClass.dismiss();
            }
        }


        // Code 101 carries coordinates in "lat" and "long" extras, which default to 0 when
        // missing, and starts an "old" mode lookup.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    customDialogClass = new CustomDialogClass(MainActivity.this, "");
                    customDialogClass.setCanceledOnTouchOutside(false);
                    customDialogClass.show();
                    adapter.notifyDataSetChanged();

                    latitude = data.getDoubleExtra("lat", 0);
                    longitude = data.getDoubleExtra("long", 0);

                    Log.e("TAG ADDED CITY LOCATION", "lat rrr : " + latitude + "\n" + "long : ");
                    isNewCountry = true;
                    getMapDataAsync getMapDataAsync = new getMapDataAsync("old");
                    getMapDataAsync.execute();
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Geocodes placeName to its first match and starts the geoposition lookup for it; no match, an
     * empty name or a geocoder IOException adds nothing.
     */
    public void searchLatLongFromCity() {
        if (placeName != null && !placeName.isEmpty()) {

            newLocation = placeName;
            // Takes the text after the last space, e.g. "Paris France" gives "France"; with no
            // space lastIndexOf returns -1 and the whole name is kept.
            country = newLocation.substring(newLocation.lastIndexOf(" ") + 1);

            Geocoder geocoder = new Geocoder(this);
            List<Address> address = null;
            try {
                if (Geocoder.isPresent()) {
                    address = geocoder.getFromLocationName(newLocation, 1);
                } else {
                    Toast.makeText(this, "GeoCoder is not available...!", Toast.LENGTH_SHORT).show();
                }

                if (address != null && address.size() > 0) {
                    Address location = address.get(0);

                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    // A new helper is registered for this lookup, so errors from it are reported
                    // through onEvent.
                    wsr = new WebServiceOperations(MainActivity.this);
                    wsr.setOnEventListener(this);

                    getMapDataAsyncsear getMapDataAsyncsear = new getMapDataAsyncsear();
                    getMapDataAsyncsear.execute();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite its name, this uses the last known position: it copies the coordinates into the
     * shared fields and starts the same duplicate-checked add that place search uses.
     */
    private void checkGPS() {
        if (AppGlobals.isNetworkAvailable(this)) {

            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            locationData = AppGlobals.getObjectPreferences(this, "locationlatlong");
            loc = new LocationLatLong();
            loc.setLatitude(latitude);
            loc.setLongitude(longitude);

            wsr = new WebServiceOperations(MainActivity.this);
            wsr.setOnEventListener(this);
            getMapDataAsyncsear getMapDataAsyncsear = new getMapDataAsyncsear();
            getMapDataAsyncsear.execute();
        }
    }

    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_intertial2));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // Nothing is shown when no ad has loaded yet, e.g. right after a resume with a slow
        // network.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    public void onEvent(String error) {

        if (customDialogClass != null) {
            customDialogClass.dismiss();
        }
        Snackbar.make(layout_coordinator, error, Snackbar.LENGTH_LONG).show();

    }

    class NoOpRunnable implements Runnable {
        @Override
        public void run() {
        }
    }


    // sear get Map Data API
    public class getMapDataAsyncsear extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            // Relies on a dialog already created by getLocation or callPlaceSearchIntent.
            customDialogClass.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            String strLat = String.valueOf(latitude);
            String strLng = String.valueOf(longitude);

            // The query is "lat,lng" from the shared fields, e.g. 28.61 and 77.2 give
            // q=28.61,77.2.
            strMapUrl = "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=" + strLat + "," + strLng + "&" + "apikey=YOUR_ACCUWEATHER_API_KEY";
            strMapRes = wsr.getGETResponse(strMapUrl);


            return strMapRes;

        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "onPostExecute() Map Data : r" + s);
            try {

                JSONObject jObj = new JSONObject(s);
                // Only the localized city name is needed here; it is compared with stored city
                // names for duplicates.
                city = jObj.getString("LocalizedName");

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("TAG-OnPostExecute() err", ex.getMessage());
                // A lookup that failed or could not be parsed adds nothing.
                customDialogClass.dismiss();
                return;
            }
            // After a 2-second delay, the stored list is reread and checked against the new
            // coordinates and the city just looked up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    latLongArray = new ArrayList<>();
                    duplicateLatLong = new ArrayList<>();

                    latLongArray = AppGlobals.getObjectPreferences(MainActivity.this, "locationlatlong");

                    for (LocationLatLong locationLatLong : latLongArray) {
                        try {
                            // Evaluates as (same latitude and same longitude) or same city name,
                            // e.g. a different point in an already stored city still counts as a
                            // duplicate.
                            if (locationLatLong.getLatitude().equals(latitude) && locationLatLong.getLongitude().equals(longitude) || locationLatLong.getCity().equals(city)) {
                                duplicateLatLong.add(locationLatLong);
                            }
                        } catch (Exception e) {
                            //just handle Exceptions generated for this if statement
                        }
                    }

                    // AppGlobals.locationArray becomes the list just read from preferences, so the
                    // new entry is appended to the stored locations, and that array is persisted.
                    if (duplicateLatLong.size() == 0) {
                        LocationLatLong locationLatLong = new LocationLatLong();
                        locationLatLong.setLatitude(latitude);
                        locationLatLong.setLongitude(longitude);
                        locationLatLong.setCity(city);
                        AppGlobals.locationArray = latLongArray;
                        AppGlobals.locationArray.add(locationLatLong);
                        AppGlobals.setObjectPreferences(MainActivity.this, "locationlatlong", AppGlobals.locationArray);
                        Intent data = new Intent();
                        data.putExtra("lat", latitude);
                        data.putExtra("long", longitude);
                        // The result intent carries the new coordinates, which are then read back
                        // into the shared fields.
                        setResult(RESULT_OK, data);
                        adapter.notifyDataSetChanged();

                        latitude = data.getDoubleExtra("lat", 0);
                        longitude = data.getDoubleExtra("long", 0);
                        Log.e("TAG ADDED CITY LOCATION", "lat rrr : " + String.valueOf(latitude) + "\n" + "long : ");
                        isNewCountry = true;
                        // Restarting init() cancels the old timer and starts a new one, whose
                        // first tick refetches every stored location, the new one last.
                        init();
                        drawer.closeDrawer(GravityCompat.END);
                    } else {
                        customDialogClass.dismiss();
                        Toast.makeText(MainActivity.this, "This city is already selected...!", Toast.LENGTH_SHORT).show();


                    }

                }
            }, 2000);
        }
    }


    // get Map Data API
    public class getMapDataAsync extends AsyncTask<String, Void, String> {

        /**
         * "new" for the first location of a timer tick, "old" for the following ones and for the
         * added-city result; the mode is passed unchanged along every step of the chain.
         */
        String mode;

        public getMapDataAsync(String mode) {
            this.mode = mode;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {

            if (customDialogClass == null) {
                customDialogClass.dialog.show();
            }
            latLongArray = new ArrayList<>();
            // The stored list is reread on every lookup, so a location added or removed during a
            // refresh changes which index is fetched and when the refresh counts as complete.
            latLongArray = AppGlobals.getObjectPreferences(MainActivity.this, "locationlatlong");

            for (int i = 0; i < latLongArray.size(); i++) {
                Log.e(TAG, "miannanan:   latLongArray " + latLongArray.get(i).getCity());
            }
            if (latLongArray == null) {
                return "";
            }
            fetchIndex = loadedCount;
            // An index past the end returns an empty string, which onPostExecute treats as a
            // failure and answers by restarting init().
            if (fetchIndex >= latLongArray.size()) {
                return "";
            }

            try {
                LocationLatLong data = latLongArray.get(fetchIndex);
                latitude = data.getLatitude();
                longitude = data.getLongitude();

                String strLat = String.valueOf(latitude);
                String strLng = String.valueOf(longitude);

                strMapUrl = "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=" + strLat + "," + strLng + "&" + "apikey=YOUR_ACCUWEATHER_API_KEY";
                Log.e("rakljj..", "doInBackground: " + strMapUrl);
                // The lookup runs on the background thread, while the shared fields it writes are
                // read later on the UI thread.
                strMapRes = wsr.getGETResponse(strMapUrl);

                return strMapRes;
            } catch (Exception ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(llSubMain, "Network is not available, please check internet and try again", Snackbar.LENGTH_LONG).show();
                    }
                });
            }
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "onPostExecute() Map Data :m " + s);
            try {
                // Every step treats an empty response as a failure and restarts from init(), which
                // rebuilds the timer and refetches all locations.
                if (s.equals("")) {
                    init();
                    return;
                }
                JSONObject jObj = new JSONObject(s);
                // Key identifies the location in the forecast URLs of the following steps;
                // cityName labels the page and drawer entry.
                key = jObj.getString("Key");
                cityName = jObj.getString("LocalizedName");

                JSONObject jObjTime = jObj.getJSONObject("TimeZone");

                timeZoneCode = jObjTime.getString("Code");
                timwZoneName = jObjTime.getString("Name");

                // The result is not kept, but getJSONArray throws when the field is missing, so
                // such a response goes to the catch and ends the chain.
                jObj.getJSONArray("SupplementalAdminAreas");
                mainCity = "";

                // The chain order is lookup, then hourly, then daily, then current conditions,
                // then images, each step starting the next from its onPostExecute.
                if (mode.equals("new")) {
                    new get72HourlyApiData(mode).execute();
                } else {
                    // In "old" mode with pages already loaded, the chain goes on, once, only when a
                    // stored city's name is contained in the looked-up cityName. When none matches,
                    // loadedCount does not advance for this index.
                    if (allModelData.size() > 0) {
                        newLatLongArray = AppGlobals.getObjectPreferences(MainActivity.this, "locationlatlong");
                        for (int i = 0; i < newLatLongArray.size(); i++) {
                            if (cityName.contains(newLatLongArray.get(i).getCity())) {
                                new get72HourlyApiData(mode).execute();
                                break;
                            }
                        }
                    } else {
                        new get72HourlyApiData(mode).execute();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("TAG-OnPostExecute() err", ex.getMessage());
                if (customDialogClass != null) {
                    customDialogClass.dialog.dismiss();
                }
            }
        }
    }

    // get Image and Nav Data
    public class getImageAndNavData extends AsyncTask<String, Void, String> {

        String mode;

        public getImageAndNavData(String mode) {
            this.mode = mode;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The background image list is chosen by the current weather text, so the
         * current-condition step must have run first for this location.
         */
        @Override
        public String doInBackground(String... strings) {
            strImageUrl = AppGlobals.getImageUrlByWeather(currConditionArrayData.get(0).getWeatherText());
            strImageRes = wsr.getGETResponse(strImageUrl);

            Log.e("TAG", "Image Data : called");
            return strImageRes;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "Image Data : " + s);
            try {
                if (s.equals("")) {
                    init();
                    return;
                }
                JSONArray jArr = new JSONArray(s);
                type = new TypeToken<ArrayList<ImageData>>() {
                }.getType();
                // The JSON array is parsed into ImageData items, from which setNavCity picks one
                // at random.
                imageArrayData = new Gson().fromJson(jArr.toString(), type);
                setNavCity(mode);
                if (mode.equals("new")) {
                    // The page model bundles the lookup, forecast and image fields of this
                    // location, so this runs last in the chain, after every shared field is set.
                    allModelDataReplace.add(new MainHourlyDailyCurrModel(cityName, mainCity, timeZoneCode, timwZoneName, strLargeImg, hourlyArrayData, dailyArrayData, currConditionArrayData));
                    allModelData = allModelDataReplace;
                } else {
                    allModelData.add(new MainHourlyDailyCurrModel(cityName, mainCity, timeZoneCode, timwZoneName, strLargeImg, hourlyArrayData, dailyArrayData, currConditionArrayData));
                }
                // Posted after every location, but it always reads the first page's data.
                getOnGoingNotify();
                // Counting the location here, after its page and drawer entry exist, lets
                // setDataToViewPager decide whether the refresh is complete.
                loadedCount = loadedCount + 1;
                setDataToViewPager();
                if (isNewCountry) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("TAG-Error On Image", ex.getMessage());
                customDialogClass.dialog.dismiss();
            }
        }
    }

    // get Current Condition API Data
    public class getCurrentConditionApiData extends AsyncTask<String, Void, String> {

        String mode;

        public getCurrentConditionApiData(String mode) {
            this.mode = mode;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            StringBuilder url=new StringBuilder();
            // The location key from the lookup is placed in the path, with full details and
            // English text requested.
            url.append("https://api.accuweather.com/currentconditions/v1/").append(key).append(".json?apikey=YOUR_ACCUWEATHER_API_KEY")
                    .append("&details=true&language=en");
            Log.e(TAG, "doInBackground: "+url.toString());
            strCurrConditionUrl =url.toString();
            strCurrConditionRes = wsr.getGETResponse(strCurrConditionUrl);
            return strCurrConditionRes;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", "Current condition Data : " + s);

            try {
                if (s.equals("")) {
                    init();
                    return;
                }
                JSONArray jArr = new JSONArray(s);
                type = new TypeToken<ArrayList<CurrentConditionModel>>() {
                }.getType();
                // The response is an array of records; setNavCity and the image step read only its
                // first element.
                currConditionArrayData = new Gson().fromJson(jArr.toString(), type);
                getImageAndNavData getImageAndNavData = new getImageAndNavData(mode);
                getImageAndNavData.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
                customDialogClass.dialog.dismiss();
            }
        }
    }

    // get 72 Hourly API Data
    public class get72HourlyApiData extends AsyncTask<String, Void, String> {

        String mode;

        public get72HourlyApiData(String mode) {
            this.mode = mode;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // Asks for 72 hours of hourly forecasts for the looked-up location key.
            strHourlyUrl = "https://api.accuweather.com/forecasts/v1/hourly/72hour/" + key + ".json?apikey=YOUR_ACCUWEATHER_API_KEY" + "&details=true&language=en";
            Log.e("TAG", "Hourly URL : " + strHourlyUrl);
            strHourlyRes = wsr.getGETResponse(strHourlyUrl);
            return strHourlyRes;
        }

        @Override
        public void onPostExecute(String s) {
            try {
                if (s.equals("")) {
                    init();
                    return;
                }
                Log.e("TAG", "Hourly Data : " + s);
                JSONArray jArr = new JSONArray(s);
                type = new TypeToken<ArrayList<WeatherHourlyModel>>() {
                }.getType();

                // Only the list is stored here; it becomes part of the page model in the image
                // step.
                hourlyArrayData = new Gson().fromJson(jArr.toString(), type);
                get15DailyApiData get15DailyApiData = new get15DailyApiData(mode);
                get15DailyApiData.execute();
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("TAG-Error On Hourly", ex.getMessage());
                customDialogClass.dialog.dismiss();
            }
        }
    }

    // get 15 Daily API Data
    public class get15DailyApiData extends AsyncTask<String, Void, String> {

        String mode;

        public get15DailyApiData(String mode) {
            this.mode = mode;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            StringBuilder url=new StringBuilder();
            // Asks for the 15-day daily forecast for the same location key.
            url.append("https://api.accuweather.com/forecasts/v1/daily/15day/").append(key).append(".json?apikey=YOUR_ACCUWEATHER_API_KEY")
                    .append("&details=true&language=en");
            Log.e(TAG, "doInBackground: "+url.toString());
            strDailyUrl =url.toString();
            strDailyRes = wsr.getGETResponse(strDailyUrl);
            return strDailyRes;


        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            Log.e("TAG", "Daily Data : " + s);
            try {
                if (s.equals("")) {
                    init();
                    return;
                }
                JSONObject jObj = new JSONObject(s);
                // The result is not kept, but a response without a "DailyForecasts" array throws
                // and ends the chain in the catch.
                jObj.getJSONArray("DailyForecasts");

                type = new TypeToken<WeatherDailymodel>() {
                }.getType();
                // The whole response object is parsed into WeatherDailymodel, whose daily
                // forecasts the notification and pages read.
                dailyArrayData = new Gson().fromJson(s, type);
                getCurrentConditionApiData getCurrentConditionApiData = new getCurrentConditionApiData(mode);
                getCurrentConditionApiData.execute();

            } catch (Exception ex) {
                ex.printStackTrace();
                if (customDialogClass != null) {
                    customDialogClass.dialog.dismiss();
                }
            }

        }
    }

}
