/*
 * Checks the share flow end to end: with one saved city, MainActivity loads its forecast page from
 * the stub server, then tapping ivShare1 must save exactly one JPEG screenshot, show the share
 * preview and offer the image through a chooser. The saved file is checked three ways: its decoded
 * type and width, the MediaStore insert, and the FileProvider row that the shared content Uri
 * resolves to. A second tap on ivShare must share the same Uri again.
 */
package teltara.aajkimausam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import teltara.aajkimausam.AppHost;
import teltara.aajkimausam.R;
import teltara.aajkimausam.globals.AppGlobals;
import teltara.aajkimausam.model.LocationLatLong;
import weatherstub.WeatherStubServer;

/**
 * The fixed 480x800 dp mdpi screen gives frameSnap a known non-zero size, one pixel per dp, and
 * native graphics make drawing produce real pixels that can be compressed and decoded again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ShareTest {

    /**
     * Started before each test and stopped after it, so no test sees another's server.
     */
    private WeatherStubServer server;

    @Before
    public void setUp() throws IOException {
        server = AppHost.startService();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shareSavesAJpegShowsThePreviewAndSharesItThroughTheFileProvider() throws IOException {
        LocationLatLong delhi = new LocationLatLong();
        delhi.setCity("New Delhi");
        delhi.setLatitude(28.6139);
        delhi.setLongitude(77.2090);
        ArrayList<LocationLatLong> places = new ArrayList<>(Arrays.asList(delhi));
        // The city is written both to the stored preference and to the in-memory
        // AppGlobals.locationArray, so that whichever one MainActivity reads holds the same single
        // place.
        AppGlobals.setObjectPreferences(RuntimeEnvironment.getApplication(), "locationlatlong", places);
        AppGlobals.locationArray = places;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Waits up to 60000 for the pager to hold exactly one page, one per saved city; the later
        // 4000 of idling gives that page time to finish drawing before it is captured.
        assertTrue(AppHost.idleUntil(() -> pager.getAdapter().getCount() == 1, 60000));
        AppHost.idle(4000);

        activity.findViewById(R.id.ivShare1).performClick();
        // Expects a single file because the test's external storage starts empty and only this one
        // click writes to the folder.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "DailyWeather_ScreenShots").listFiles();
        assertEquals(1, shots.length);
        byte[] jpeg = Files.readAllBytes(shots[0].toPath());
        assertEquals("image/jpeg", decodedType(jpeg));
        View frame = activity.findViewById(R.id.frameSnap);
        // The decoded image width must equal the frameSnap view's width, so the JPEG is a
        // full-size capture of that view.
        assertEquals(frame.getWidth(), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        ContentResolver resolver = activity.getContentResolver();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(resolver).getInsertStatements().get(0).getUri());
        // No deleted Uris means the screenshot stays recorded in MediaStore after sharing.
        assertEquals(Collections.emptyList(), shadowOf(resolver).getDeletedUris());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llShare).getVisibility());
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees only the intent fired by ivShare.
        Uri shared = sharedUri(shadowOf(activity).getNextStartedActivity());
        assertEquals("content", shared.getScheme());
        assertEquals("teltara.aajkimausam.fileprovider", shared.getAuthority());
        // Querying the shared Uri through the app's resolver must give a row whose name and size
        // match the saved file, which proves the Uri points at that same screenshot.
        try (Cursor file = resolver.query(shared, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(shots[0].getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(jpeg.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        activity.findViewById(R.id.ivShare).performClick();
        assertEquals(shared, sharedUri(shadowOf(activity).getNextStartedActivity()));
    }

    /**
     * Unwraps a chooser intent: it must wrap an ACTION_SEND of type image/jpeg, and the attached
     * EXTRA_STREAM Uri is returned.
     */
    private static Uri sharedUri(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * With inJustDecodeBounds only the image header is read, so outMimeType gives the real format
     * without building a bitmap; it stays null for bytes that cannot be decoded.
     */
    private static String decodedType(byte[] image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        return options.outMimeType;
    }
}
