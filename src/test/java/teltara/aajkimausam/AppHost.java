/*
 * Static helpers that let tests drive the app under Robolectric. startService and placeDevice
 * prepare the backend setting and the location, and they must run before an activity reads them.
 * idle and idleUntil move the paused main looper forward in 100 ms steps. Between steps they sleep
 * for real, so threads that talk to the stub server can finish. screenshot and texts capture what
 * a window shows after that.
 */
package teltara.aajkimausam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import weatherstub.WeatherStubServer;

/**
 * What the start command and the tests need of the Android host: the weather stand-in server with
 * the app pointed at it, a device position, time passing, and pictures and texts of a screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the weather stand-in on a free port and points the app's setting at it. */
    public static WeatherStubServer startService() throws IOException {
        // Port 0 lets the server pick a free port, and getPort then reports the port it took, so
        // parallel runs do not collide.
        WeatherStubServer server = WeatherStubServer.start(0);
        // commit writes synchronously, so the URL is stored before any activity reads
        // "serviceUrl".
        RuntimeEnvironment.getApplication().getSharedPreferences("DailyWeatherPreferences", Context.MODE_PRIVATE)
                .edit().putString("serviceUrl", "http://127.0.0.1:" + server.getPort()).commit();
        return server;
    }

    /** Grants the location permissions and puts the device at the given position. */
    public static void placeDevice(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permissions are granted along with the location ones, so the app's storage
        // checks also pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on first, so app code that checks whether it is enabled
        // finds it on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The position carries the current time, not zero, so it reads as a recent reading.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Lets the main looper run for the given time while background work goes on for real. */
    public static void idle(long millis) {
        // Looper time moves in whole 100 ms steps, rounded up. idle(250) runs steps at t=0, 100
        // and 200, which is 300 ms, and idle(0) does nothing.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A short real pause gives background threads wall-clock time, because idling the
            // looper alone does not run them.
            sleep(15);
        }
    }

    /** Idles until the condition holds; false when it still does not after the given time. */
    public static boolean idleUntil(BooleanSupplier condition, long maxMillis) {
        // The condition is checked before each 100 ms step. For maxMillis 5000 that means up to 50
        // steps.
        for (long t = 0; t < maxMillis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(100);
        }
        // One last check after the final step, so a condition that became true during it still
        // counts.
        return condition.getAsBoolean();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can see it; the idling loop itself keeps
            // going.
            Thread.currentThread().interrupt();
        }
    }

    /** Draws the activity's window at 480x800 into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 480x800 pixels gives every picture the same size,
        // whatever the configured screen is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens when it is missing; a picture with the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so none of its children's texts are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped, so blank labels do not add "" entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first: a group's own text comes before its children's, and the children
                // follow in index order.
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
