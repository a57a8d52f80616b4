/*
 * Shared test support for AppStart and the test classes. setUp prepares a data folder, background
 * work and media for a fresh start, and data and edit make changed copies of that folder's config.
 * open, launch, music and next drive activities as the system would, while idle, await, tap and
 * click model time passing and the user's input. All state is static and process-wide, so each
 * test calls setUp first, and any change that must stick, such as an executor override, has to
 * come after that call.
 */
package com.example.newlyricvideoapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newlyricvideoapps.activity.MainActivity;
import com.example.newlyricvideoapps.activity.MusicActivity;
import com.example.newlyricvideoapps.activity.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * The host's part, for the start and the tests: the stand-in server, the settings that stand in
 * for a device, launching from the launcher entry and the user's taps.
 */
public final class Host {

    /** How long the host's MediaPlayer plays a stream. */
    public static final int STREAM_MS = 120000;

    /**
     * The folder comes from the data system property, or else from the default relative path,
     * resolved against the working directory; it is read once, when Host is loaded.
     */
    public static final File DATA = new File(System.getProperty("data", "stubs/server/data"));

    private Host() {
    }

    /** Starts the stand-in server on dataFolder and sets up the host as a fresh app process. */
    public static void setUp(File dataFolder) throws IOException {
        StandInServer.install(dataFolder);
        // AsyncTasks work on the calling thread, so their results are in when the looper next runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every data source reports a length of STREAM_MS and is prepared with no delay, so
        // playback starts as soon as the app asks and ends after 120 000 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(STREAM_MS, 0));
        // The ad counter is static and outlives a single activity, so it is zeroed for each fresh
        // start.
        SplashActivity.adCount = 0;
    }

    /** A copy of the stand-in's data whose config entry for this app has the given keys and values. */
    public static File data(Object... keysAndValues) throws Exception {
        Path copy = Files.createTempDirectory("data");
        // Files.walk lists the root first and each folder before its contents, so every target
        // folder exists before files are copied into it; the root maps onto the new copy folder
        // itself.
        try (Stream<Path> files = Files.walk(DATA.toPath())) {
            // The cast turns the stream into an Iterable, so a checked IOException from copy can
            // leave the loop.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, copy.resolve(DATA.toPath().relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // Pairs are applied as in edit; data("ads_main", "fb") gives a copy whose entry has
        // ads_main set to fb.
        edit(copy.toFile(), keysAndValues);
        return copy.toFile();
    }

    /** Changes the config entry for this app in a data folder. */
    public static void edit(File data, Object... keysAndValues) throws Exception {
        // config.json holds a param array with one object per package.
        File file = new File(data, "config.json");
        JSONObject config = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONArray entries = config.getJSONArray("param");
        for (int i = 0; i < entries.length(); i++) {
            // Every entry with this app's package is changed; if there is none, the file is
            // written back with the same content. An entry without a package key throws
            // JSONException.
            if (entries.getJSONObject(i).getString("package").equals("com.example.newlyricvideoapps")) {
                // Arguments alternate key and value. An odd count throws
                // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its
                // last value. Changing package itself means later edits no longer find the entry.
                for (int k = 0; k < keysAndValues.length; k += 2) {
                    entries.getJSONObject(i).put((String) keysAndValues[k], keysAndValues[k + 1]);
                }
            }
        }
        // The whole object is serialised again, so the file's original formatting is not kept.
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the app from its launcher entry, as a tap on its icon or a notification does. */
    public static SplashActivity open() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the launcher activity declared in the manifest.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start and resume, and makes the activity visible.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Starts the app and lets the splash rotation end. */
    public static SplashActivity launch() {
        SplashActivity splash = open();
        // Two seconds of looper time pass before the splash is returned.
        idle(2000);
        return splash;
    }

    /** Stores the run flag as an earlier start's Accept did. */
    public static void policyAccepted() {
        // Writing NO replaces the default FIRST, so the next launch is not a first run.
        // Robolectric gives each test fresh preferences, so each test has to call this again.
        new SharedPreference(RuntimeEnvironment.getApplication()).setApp_runFirst("NO");
    }

    /** Starts the app once its policy was accepted, and goes from home to the music list. */
    public static MusicActivity music() {
        policyAccepted();
        // next needs the splash to have started an activity; with no network or no config entry it
        // starts none, as SplashActivityTest shows.
        MainActivity main = next(launch(), MainActivity.class);
        main.findViewById(R.id.btnMusic).performClick();
        MusicActivity music = next(main, MusicActivity.class);
        // A second of looper time lets the track list load and its wait dialog close.
        idle(1000);
        return music;
    }

    /** Lets the main looper's clock run on by ms, as a device's would. */
    public static void idle(long ms) {
        // idleFor moves the paused looper's clock and runs, on this thread, every task due by
        // then, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits, in real time for background threads, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms real sleep and 100 ms looper time, about 5 s in all. It
        // returns without failing when time runs out, so callers make their own assertions
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(100);
        }
    }

    public static Dialog dialog() {
        // The last dialog shown, even after it was dismissed, or null if none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    public static String title(Dialog dialog) {
        // Reads the AlertDialog's title view; text gives null when the dialog has no such view.
        return text(dialog.findViewById(androidx.appcompat.R.id.alertTitle));
    }

    /** The message of the latest dialog, a wait dialog. */
    public static String waitMessage() {
        // Throws ClassCastException when the latest dialog is not a ProgressDialog.
        return shadowOf((ProgressDialog) dialog()).getMessage().toString();
    }

    public static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE, ...) of the latest dialog. */
    public static void click(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        // Lets work posted by the button's handler, such as a started activity or a new dialog,
        // run before the caller looks.
        idle(100);
    }

    /** A finger's tap on the row at position. */
    public static void tap(RecyclerView list, int position) {
        // findViewByPosition finds only laid-out rows, so the position must be on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The coordinates are in the list's own frame, the same frame RecyclerTouchListener hands
        // to findChildViewUnder.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a tap for RecyclerTouchListener's
        // GestureDetector, whose onSingleTapUp returns true on the up and so fires onClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Whether the image shows the drawable resource resId. */
    public static boolean shows(ImageView image, int resId) {
        // Drawables loaded from one resource share their ConstantState, so comparing the states by
        // identity tells which resource is shown without comparing pixels.
        return image.getDrawable().getConstantState() == image.getContext().getDrawable(resId).getConstantState();
    }

    /** The activity the given one started last, created and shown as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call gives the next one in
        // order.
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
