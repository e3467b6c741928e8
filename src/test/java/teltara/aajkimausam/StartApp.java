/*
 * Runs the app the way a user would see it, starting from the launcher intent. Each screen is
 * built from the intent the previous screen started, left to idle, photographed and its texts
 * printed. The loop stops at the weather pages, at a fifth screen, or when no new activity starts
 * within 30 s. The stub server is started first and stopped at the end.
 */
package teltara.aajkimausam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import weatherstub.WeatherStubServer;

/**
 * The start command (mvn -Pstart test [-Dposition=LAT,LON]): starts the app from its launcher
 * intent under Robolectric, against the weather stand-in, at the given position; each screen that
 * opens is saved as target/screens/NN-Name.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherStubServer server = AppHost.startService();
        // Without -Dposition the device stands at 28.6139,77.2090, the same coordinates
        // DetailScreensTest stores for New Delhi.
        String[] position = System.getProperty("position", "28.6139,77.2090").split(",");
        AppHost.placeDevice(Double.parseDouble(position[0].trim()), Double.parseDouble(position[1].trim()));

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int screens = 0;
        // The five-screen cap ends the run even if screens keep opening one another.
        while (intent != null && screens < 5) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Only the weather pages have a viewPager, so its presence tells which kind of wait
            // the screen needs.
            final ViewPager pager = activity.findViewById(R.id.viewPager);
            if (pager != null) {
                // The weather pages: wait for every stored place to load, and for the loader to go.
                AppHost.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 60000);
                AppHost.idle(4000);
            } else {
                AppHost.idle(500);
            }
            // With %02d the names sort in order, for example 01-SplashActivity then
            // 02-MainActivity.
            show(activity, String.format("%02d-%s", ++screens, type.getSimpleName()));
            if (pager != null) {
                break;
            }
            AppHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 30000);
            // getNextStartedActivity returns null when nothing started within the wait, and that
            // ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }

    private static void show(Activity activity, String name) throws Exception {
        File picture = AppHost.screenshot(activity, name);
        System.out.println("== " + name + " (" + picture + ")");
        for (String text : AppHost.texts(activity.getWindow().getDecorView())) {
            // Line breaks become spaces, so each text prints on one indented line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
