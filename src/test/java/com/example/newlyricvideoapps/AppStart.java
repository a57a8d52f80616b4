/*
 * Walks the app through a first launch as a single Robolectric test. It clears earlier
 * screenshots, accepts the privacy policy if it shows, and, if the splash moved on, follows the
 * home screen, the track list, playing the first row and pausing it. At every step screen prints
 * the visible texts and writes a numbered PNG. The walk ends with a notification opened on a fresh
 * launch. The shots counter keeps the file names in the order the steps happen.
 */
package com.example.newlyricvideoapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.newlyricvideoapps.activity.MainActivity;
import com.example.newlyricvideoapps.activity.MusicActivity;
import com.example.newlyricvideoapps.activity.SplashActivity;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: `mvn -B test -Dtest=AppStart [-Ddata=FOLDER] [-Dnotifkey=KEY]`. Launches the app from
 * its launcher entry on a first run and walks it as a new user would, printing each screen and
 * saving a screenshot of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Counts the screenshots taken so far; each file name takes the next number.
     */
    private int shots;

    @Test
    public void walk() throws Exception {
        Host.setUp(Host.DATA);
        // listFiles gives null when the folder does not exist yet, and the loop then has nothing
        // to delete.
        File[] old = new File("target/screens").listFiles();
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
        System.out.println("Data folder: " + Host.DATA.getAbsolutePath());
        SplashActivity splash = Host.launch();
        screen("splash", splash);
        // Only a dialog left by the launch is answered; Accept is what lets the splash go on to
        // the home screen.
        if (Host.dialog() != null) {
            Host.click(AlertDialog.BUTTON_POSITIVE);
            System.out.println("> Accept");
            Host.idle(1000);
        }
        // No started intent means the splash stayed, for example on a No Connection dialog, and
        // that screen is recorded in place of the rest of the walk.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            screen("start-up check", splash);
        } else {
            // The home screen is built from the splash's own intent, as the system would start it.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            screen("home", main);
            main.findViewById(R.id.btnMusic).performClick();
            System.out.println("> Music");
            MusicActivity music = Host.next(main, MusicActivity.class);
            Host.idle(1000);
            screen("track list", music);
            RecyclerView list = music.findViewById(R.id.recViewMusic);
            Host.tap(list, 0);
            System.out.println("> tap on row 1");
            // Playback starts off the looper thread, so this waits in real time. Host.await gives
            // up after about 5 s without failing, and the next shot then shows whatever state was
            // reached.
            Host.await(() -> MusicActivity.mMediaPlayer.isPlaying());
            // Three seconds of looper time let the posted UI updates run before the shot.
            Host.idle(3000);
            screen("playing", music);
            music.findViewById(R.id.player_state).performClick();
            System.out.println("> play/pause");
            screen("paused", music);
        }
        // The key defaults to info, one of the keys SplashActivityTest checks.
        String key = System.getProperty("notifkey", "info");
        // A tap on a notification opens the launcher entry, and the push service hands it over.
        SplashActivity opened = Host.open();
        OneSignal.openNotification(new JSONObject().put("notifkey", key));
        // A short idle lets work posted by the open run before the shot.
        Host.idle(100);
        screen("notification " + key, opened);
    }

    private void screen(String name, Activity activity) throws Exception {
        Dialog dialog = Host.dialog();
        // A dismissed dialog can still be the latest one, so it is printed only while it is
        // showing.
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
        if (dialogShown) {
            System.out.println("  --- dialog");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must be set up and laid
        // out before this call.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogShown) {
            View box = dialog.getWindow().getDecorView();
            // A dialog has its own window, so it is drawn over the activity at the centre: a 1080
            // × 1920 screen and a 900 × 600 dialog give an offset of (90, 660).
            canvas.translate((screen.getWidth() - box.getWidth()) / 2f, (screen.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
        }
        // The counter is raised before it is used, so names start at 01, and spaces become
        // hyphens, as in 03-track-list.png on a full walk.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name.replace(' ', '-')));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    /** What a person sees: the shown texts, and which play/pause icon is up. */
    private void print(View view, String indent) {
        // An invisible or gone view hides its whole subtree, so its children are not visited
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print. Empty texts are skipped, and
        // multi-line text is indented on every line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace("\n", "\n" + indent));
        } else if (view.getId() == R.id.player_state) {
            // Any drawable other than the pause one prints as play.
            boolean pause = Host.shows((ImageView) view, R.drawable.ic_pause_circle_outline);
            System.out.println(indent + "[" + (pause ? "pause" : "play") + " icon]");
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first, in child order, so the output follows the view
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
