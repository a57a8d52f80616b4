/*
 * Checks the splash's start-up paths with the Host helpers: the first-run privacy policy with its
 * Accept and Decline, the start interstitial on the way to the home screen, the maintenance,
 * no-entry and no-network outcomes, and the dialogs for opened notifications. Each test gets the
 * default data from setUp, and a case that needs other config values switches to an edited copy
 * with Host.setUp(Host.data(...)). Whether a dialog showed is read from Host.dialog, the latest
 * one, and what was started is read from the splash's started-activity queue.
 */
package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.example.newlyricvideoapps.activity.MainActivity;
import com.example.newlyricvideoapps.activity.SplashActivity;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp(Host.DATA);
    }

    private static void noNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app's connectivity check see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void assertStarted(SplashActivity splash, Class<?> type) {
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The splash must also be finishing, so that back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startUpScreenShowsProgressWhenTheRotationEnds() {
        SplashActivity splash = Host.launch();
        assertTrue(splash.findViewById(R.id.imsplash).isShown());
        assertTrue(splash.findViewById(R.id.progressplash).isShown());
        // The status bar is expected to be transparent over the splash image.
        assertEquals(Color.TRANSPARENT, splash.getWindow().getStatusBarColor());
    }

    @Test
    public void firstRunShowsThePrivacyPolicy() {
        Host.launch();
        Dialog policy = Host.dialog();
        // There is no policyAccepted call here, so the run flag keeps its FIRST default and the
        // policy shows.
        assertTrue(policy.isShowing());
        assertEquals("Privacy Policy", Host.text(policy.findViewById(R.id.title)));
        assertTrue(Host.text(policy.findViewById(R.id.textPrivacy)).contains("By choosing Accept you agree to this policy."));
    }

    @Test
    public void acceptStartsTheAppAndTheNextStartSkipsThePolicy() throws Exception {
        SplashActivity splash = Host.launch();
        // Accept on a first run starts the home screen and closes the policy.
        Host.click(AlertDialog.BUTTON_POSITIVE);
        assertStarted(splash, MainActivity.class);
        assertFalse(Host.dialog().isShowing());

        // A restart whose fetch finds no entry does not go on with the last start's values.
        Host.setUp(Host.data("package", "com.example.gone"));
        // The run flag is still NO from the Accept above, so this launch goes straight on to the
        // config fetch.
        Host.launch();
        assertEquals("No Connection", Host.title(Host.dialog()));

        // The check and the fetches take their own thread, however long the network makes them.
        Host.setUp(Host.DATA);
        // setUp put back the same-thread executor, so the thread pool has to be set after it; from
        // here on, results arrive on other threads.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        SplashActivity again = Host.launch();
        // await polls in real time until the splash finishes, which it does once it starts the
        // home screen.
        Host.await(again::isFinishing);
        assertEquals("Please wait while data loaded...", Host.waitMessage());
        assertStarted(again, MainActivity.class);
    }

    @Test
    public void declineWarnsAndRestartRelaunchesTheLauncherEntry() {
        SplashActivity splash = Host.launch();
        // Decline is the negative button.
        Host.click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Policy Warning !", Host.title(Host.dialog()));
        Host.click(AlertDialog.BUTTON_POSITIVE);
        Intent restart = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent must carry FLAG_ACTIVITY_CLEAR_TOP; it is tested as a bit, since
        // other flags may also be set.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startInterstitialLeadsToMainActivityWhetherItShowsOrFails() throws Exception {
        // Four separate copies: the default, ads_main set to fb, ad_inter changed, and both
        // ads_main and fb_inter changed; each must still end at the home screen.
        File[] setups = {Host.DATA, Host.data("ads_main", "fb"), Host.data("ad_inter", ""), Host.data("ads_main", "fb", "fb_inter", "")};
        for (File data : setups) {
            Host.setUp(data);
            // The run flag is set so that the policy dialog does not come before the start-up
            // check.
            Host.policyAccepted();
            SplashActivity splash = Host.launch();
            assertEquals("Please wait while data loaded...", Host.waitMessage());
            assertStarted(splash, MainActivity.class);
        }
    }

    @Test
    public void anotherAvailabilityShowsMaintenanceWhoseOkOpensTheNewApp() throws Exception {
        // With availability n, the launch is expected to show Apps Maintenance, and OK to view the
        // link_move address.
        Host.setUp(Host.data("availability", "n", "link_move", "https://apps.example/moved"));
        Host.policyAccepted();
        SplashActivity splash = Host.launch();
        assertEquals("Apps Maintenance", Host.title(Host.dialog()));
        Host.click(AlertDialog.BUTTON_POSITIVE);
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://apps.example/moved", view.getDataString());
    }

    @Test
    public void backNoConfigEntryOrNoNetworkShowNoConnection() throws Exception {
        SplashActivity splash = Host.launch();
        // Back on the splash is expected to end in the No Connection dialog.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle(100);
        assertEquals("No Connection", Host.title(Host.dialog()));

        // Changing the package leaves the fetched config with no entry for this app.
        Host.setUp(Host.data("package", "com.example.gone"));
        Host.policyAccepted();
        splash = Host.launch();
        assertEquals("No Connection", Host.title(Host.dialog()));
        // No activity was started, so the app stays on the dialog.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Host.setUp(Host.DATA);
        noNetwork();
        splash = Host.launch();
        assertEquals("No Connection", Host.title(Host.dialog()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noConnectionRestartRelaunchesTheLauncherEntry() {
        Host.policyAccepted();
        noNetwork();
        SplashActivity splash = Host.launch();
        // On No Connection, the negative button restarts the splash.
        Host.click(AlertDialog.BUTTON_NEGATIVE);
        assertStarted(splash, SplashActivity.class);
    }

    @Test
    public void openedNotificationShowsItsDialog() throws Exception {
        String[][] cases = {
                {"welcome", "Thanks for downloading Music and Lyrics Video Apps"},
                {"welcomeback", "Hi.. It's nice to see you again."},
                {"info", "New songs added"}};
        // The images line up with the cases by index.
        int[] images = {R.drawable.thanks, R.drawable.welcomeback, R.drawable.info};
        for (int i = 0; i < cases.length; i++) {
            // Each case uses a fresh launch, and the dialog the notification opens becomes the
            // latest one.
            Host.launch();
            OneSignal.openNotification(new JSONObject().put("notifkey", cases[i][0]));
            Dialog notif = Host.dialog();
            assertEquals(cases[i][1], Host.text(notif.findViewById(R.id.notif_text1)));
            assertTrue(Host.shows((ImageView) notif.findViewById(R.id.notif_img), images[i]));
        }
        // After the loop, the latest dialog is the info one, and only that one is checked for its
        // second line.
        assertEquals("Ten new lyric videos are waiting for you.", Host.text(Host.dialog().findViewById(R.id.notif_text2)));
    }

    @Test
    public void okOnInfoOpensItsLinkAndNoNotifkeyShowsNothing() throws Exception {
        Host.policyAccepted();
        SplashActivity splash = Host.launch();
        // Takes the home screen's intent off the queue, so the next read is what OK started.
        shadowOf(splash).getNextStartedActivity();
        OneSignal.openNotification(new JSONObject().put("notifkey", "info"));
        Host.click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://apps.example/news", shadowOf(splash).getNextStartedActivity().getDataString());

        Dialog before = Host.dialog();
        // A payload without notifkey is expected to open no dialog, so the latest dialog stays the
        // same object.
        OneSignal.openNotification(new JSONObject().put("title", "no key"));
        assertEquals(before, Host.dialog());

        // With info_link changed in a copy, OK on info is expected to start nothing.
        Host.setUp(Host.data("info_link", ""));
        splash = Host.launch();
        shadowOf(splash).getNextStartedActivity();
        OneSignal.openNotification(new JSONObject().put("notifkey", "info"));
        Host.click(AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
