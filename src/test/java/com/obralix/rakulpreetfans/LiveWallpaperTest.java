/*
 * Runs the wallpaper service and its settings activity under Robolectric and checks which pictures
 * get drawn for the saved preferences. Before each test, the @Before method builds a fresh
 * service, its default preference store and an engine. attachSurface must run before frames(),
 * because frames() reads the drawing history of the canvas that attachSurface captures. Time moves
 * only through passSeconds, so every expected frame count is tied to the seconds idled before it.
 */
package com.obralix.rakulpreetfans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the wallpaper and its settings screen as Android does; Robolectric is the host. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private MyWallpaperService service;
    private SharedPreferences prefs;
    private WallpaperService.Engine engine;
    private Canvas canvas;

    @Before
    public void bindWallpaper() {
        service = Robolectric.setupService(MyWallpaperService.class);
        prefs = PreferenceManager.getDefaultSharedPreferences(service);
        engine = service.onCreateEngine();
    }

    /** The host's part: Android attaches the surface, 480 x 800. */
    private void attachSurface() {
        // Sets the framework's private mDrawingAllowed field by reflection, because no real window
        // attaches here; the field name must match the framework's exactly.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 480, 800);
        // Later draws must land on this canvas, since frames() reads only its history.
        canvas = engine.getSurfaceHolder().lockCanvas();
        engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
    }

    private void passSeconds(int seconds) {
        // With zero seconds this runs the tasks already due without moving the clock, which is why
        // the tests call passSeconds(0) right after attaching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The pictures drawn so far, one a frame. */
    private List<String> frames() {
        String drawn = shadowOf(canvas).getDescription();
        List<String> frames = new ArrayList<>();
        // On an empty description, split would return one blank entry, so no draws must give an
        // empty list instead.
        for (String frame : drawn.isEmpty() ? new String[0] : drawn.split("\n")) {
            // A line such as "Bitmap for resource:com.obralix.rakulpreetfans:drawable/lwp_3 scaled
            // to 480 x 800" becomes "lwp_3".
            frames.add(frame.replace("Bitmap for resource:com.obralix.rakulpreetfans:drawable/", "")
                    .replace(" scaled to 480 x 800", ""));
        }
        return frames;
    }

    @Test
    public void slideshowShowsThe13PicturesInTurnEveryInterval() {
        prefs.edit().putString("wallpaper_changetime", "1").commit();
        attachSurface();
        passSeconds(0);
        // One frame after 5 s and two after 10 s; twelve further 10 s steps add twelve more, so
        // there are 14 frames and the last one wraps back to lwp_1.
        passSeconds(5);
        assertEquals(Arrays.asList("lwp_1"), frames());
        passSeconds(5);
        assertEquals(2, frames().size());
        for (int i = 0; i < 12; i++) {
            passSeconds(10);
        }
        assertEquals(Arrays.asList("lwp_1", "lwp_2", "lwp_3", "lwp_4", "lwp_5", "lwp_6", "lwp_7",
                "lwp_8", "lwp_9", "lwp_10", "lwp_11", "lwp_12", "lwp_13", "lwp_1"), frames());
    }

    @Test
    public void chosenPictureIsKeptAndDrawnAgainAfterASlideshowFrame() {
        // With shuffle off and background "3", lwp_3 is drawn; one interval with shuffle on draws
        // lwp_1, and turning shuffle off brings lwp_3 back.
        prefs.edit().putBoolean("wallpaper_suffle_on_off", false).putString("wallpaper_background", "3").commit();
        attachSurface();
        passSeconds(0);
        passSeconds(5);
        prefs.edit().putBoolean("wallpaper_suffle_on_off", true).commit();
        passSeconds(5);
        prefs.edit().putBoolean("wallpaper_suffle_on_off", false).commit();
        passSeconds(5);
        assertEquals(Arrays.asList("lwp_3", "lwp_3", "lwp_1", "lwp_3"), frames());

        // attachSurface replaces the canvas, so the list starts empty; the single lwp_3 shows the
        // choice survives through the preferences.
        engine = service.onCreateEngine(); // the picker's preview, or the wallpaper set again
        attachSurface();
        passSeconds(0);
        assertEquals(Arrays.asList("lwp_3"), frames());
    }

    @Test
    public void drawsNothingWithoutASurfaceOrWhileHidden() {
        // Before a surface exists, idling draws nothing, and after attaching, nothing is drawn
        // until 5 s pass.
        passSeconds(0);
        attachSurface();
        assertEquals(0, frames().size());
        passSeconds(5);
        assertEquals(1, frames().size());

        // Hidden for 60 s adds no frame, while becoming visible again draws lwp_2 at once.
        engine.onVisibilityChanged(false);
        passSeconds(60);
        assertEquals(1, frames().size());
        engine.onVisibilityChanged(true);
        passSeconds(0);
        assertEquals(Arrays.asList("lwp_1", "lwp_2"), frames());

        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        passSeconds(60);
        assertEquals(2, frames().size());
    }

    @Test
    public void settingsScreenSavesChoicesThatTheWallpaperDraws() {
        attachSurface();
        passSeconds(0);
        MyWallpaperSettings settings = Robolectric.buildActivity(MyWallpaperSettings.class).setup().get();
        assertNotNull(settings.findViewById(R.id.myAdView));
        assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());

        ListView list = settings.getListView();
        // List positions follow the screen's order: 0 is shuffle and 2 is the picture list.
        shadowOf(list).performItemClick(0); // shuffle off
        shadowOf(list).performItemClick(2); // picture
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 6 is the seventh entry, which saves "7" and leads to lwp_7 being drawn.
        shadowOf(dialog).clickOnItem(6);
        dialog.dismiss();
        passSeconds(0);
        assertEquals("7", prefs.getString("wallpaper_background", null));
        passSeconds(5);
        assertEquals(Arrays.asList("lwp_1", "lwp_7"), frames());

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }
}
