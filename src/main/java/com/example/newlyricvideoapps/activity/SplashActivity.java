/*
 * Runs the splash screen: a rotating logo, then on first launch a privacy-policy dialog, then a
 * startup check that decides where the app goes. GetData runs off the UI thread. It probes the
 * network and reads a remote JSON config, picking the entry whose "package" matches this app and
 * copying its values into public static fields. It then reads a content-state response that sets
 * allow. onPostExecute routes on availability. "y" loads an interstitial from the chosen ad
 * network and then opens MainActivity. Any other value shows a maintenance dialog, and null shows
 * a connection warning with Quit and Restart. OneSignal notification opens can show an extra
 * dialog built from the same static fields.
 */
package com.example.newlyricvideoapps.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.newlyricvideoapps.R;
import com.example.newlyricvideoapps.SharedPreference;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jaeger.library.StatusBarUtil;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * adShow is copied from the matching config entry's "adShow" integer. Both counters are
     * static, so they keep their values for as long as the process lives.
     */
    public static int adCount;
    public static int adShow;
    /**
     * The three ad selectors start as "" so the equals("fb") checks never meet null before a
     * config is loaded. "fb" picks the Audience Network ids, and any other value picks the "ad_*"
     * ids.
     */
    public static String active_ads ="";
    public static String active_music ="";
    public static String active_vid ="";

    /**
     * availability is reset to null at the start of each GetData run. Only a matching config entry
     * sets it again, and onPostExecute reads null as "no usable config".
     */
    public static String availability,link_mv;
    public static String yt_key ="";
    public static String yt_list ="";
    public static String info_msg ="";
    public static String info_link ="";
    public static String info_title ="";
    public static String music_image ="";
    public static String sc ="";
    /**
     * allow is set only when the content-state response parses. Until then it keeps its previous
     * value, which starts as false.
     */
    public static boolean allow;
    public static String ads_home_status, ads_home_title, ads_home_desc, ads_home_icon, ads_home_large_img, ads_home_package;

    /**
     * Each pair holds either the "fb_*" or the "ad_*" ids of the matching entry, chosen separately
     * for main, music and video by the active_* selectors.
     */
    public static String id_banner, id_inter, id_banner_music,id_inter_music, id_banner_vid, id_inter_vid;
    /**
     * Compared with each config entry's "package" and appended to the content-state query, so it
     * must be set in onCreate before GetData runs.
     */
    static String PACKAGE_NAME;
    static String json;
    /**
     * Prefix of the content-state query, so the request ends in "?pkid=" followed by the package
     * name.
     */
    String pkidQuery = "?pkid=";
    public static String cont_stat;
    /**
     * Holds the first-run flag. "FIRST" means the policy has not been accepted yet, and "NO" is
     * written on Accept.
     */
    SharedPreference sharedPreference;

    Animation anim;
    ImageView imganim;
    ProgressBar progress;

    /**
     * Only one of the two interstitial fields is created in a given run, depending on active_ads.
     */
    InterstitialAd interstitialAd;
    com.facebook.ads.InterstitialAd interstitialFb;
    /**
     * A non-cancelable progress dialog shown while an interstitial loads. Every listener path
     * dismisses it before it leaves the splash.
     */
    ProgressDialog interAdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Makes the status bar transparent so the splash layout draws behind it.
        StatusBarUtil.setTransparent(this);

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new NotifOpenHandler())
                .unsubscribeWhenNotificationsAreDisabled(false)
                .init();

        //check package name
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // initialize sharedpref class
        sharedPreference = new SharedPreference(this);

        imganim = findViewById(R.id.imsplash);
        progress = findViewById(R.id.progressplash);
        // The rotate animation decides how long the splash lasts. Nothing else moves the app
        // forward until it ends.
        anim = AnimationUtils.loadAnimation(this, R.anim.rotate);

        imganim.startAnimation(anim);

        // Registered right after startAnimation. It only has to be in place before the animation
        // ends, and the animation advances on later frames.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The progress bar appears once the logo stops and stays visible through the
                // policy dialog and the network check.
                progress.setVisibility(View.VISIBLE);
                // first run shows the privacy policy before starting
                if (sharedPreference.getApp_runFirst().equals("FIRST")) {
                    showpolicy();
                } else {
                    startApp();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Called when the animation ends on a later run, and from the policy's Accept button on the
     * first run.
     */
    public void startApp() {
        // The device must report an active network, and GetData's check request must succeed.
        // Either failure shows the same warning dialog.
        if (CheckConnection()) {
            new GetData().execute();
        } else {
            WarningBox();
        }
    }

    /**
     * Counts as online only when a request completes with status 200 within the timeouts. Any
     * IOException, including a timeout, gives false.
     */
    public Boolean isOnline() {
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            // Sets a permissive StrictMode policy on the calling thread so the blocking request
            // below is not rejected.
            StrictMode.setThreadPolicy(policy);
            HttpURLConnection urlc = (HttpURLConnection) (new URL("https://www.google.com").openConnection());
            urlc.setRequestProperty("User-Agent", "Test");
            urlc.setRequestProperty("Connection", "close");
            // With 500 ms for both connect and read, a slow but working network is reported as
            // offline.
            urlc.setConnectTimeout(500);
            urlc.setReadTimeout(500);
            urlc.connect();
            return (urlc.getResponseCode() == 200);
        } catch (IOException e) {
            return (false);
        }
    }

    /**
     * Asks only the system connectivity service, with no network request. isConnectedOrConnecting
     * is also true while a link is still being set up.
     */
    public boolean CheckConnection() {

        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Shown only while the first-run flag is "FIRST". Accepting continues startup, and any other
     * way of closing the dialog leads to warningpolicy.
     */
    private void showpolicy() {
        AlertDialog dialog = new AlertDialog.Builder(SplashActivity.this).create();
        View layout = LayoutInflater.from(this).inflate(R.layout.policylayout, null);
        TextView title = layout.findViewById(R.id.title);
        TextView policytxt = layout.findViewById(R.id.textPrivacy);

        title.setText("Privacy Policy");
        try {
            InputStream inputStream = getAssets().open("privacy.html");
            // Sizes the buffer from available() and reads it in one call, which assumes the asset
            // stream reports its whole length.
            int sizetext = inputStream.available();
            byte[] buffer = new byte[sizetext];
            inputStream.read(buffer);
            inputStream.close();
            policytxt.setText(Html.fromHtml(new String(buffer)));
        } catch (IOException e) {
            // If the asset cannot be read, the method returns before any dialog is shown, so
            // neither startApp nor warningpolicy is reached.
            return;
        }

        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Accept", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The flag must change to "NO" before the dismissal below. The dismiss listener
                // then calls warningpolicy, which does nothing once the flag is no longer "FIRST".
                sharedPreference.setApp_runFirst("NO");
                startApp();
                dialog.dismiss();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Decline", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                warningpolicy();
                // The warning is shown here, so the dismiss listener must not show it again.
                ((AlertDialog) dialog).setOnDismissListener(null);
                dialog.dismiss();
            }
        });

        dialog.setView(layout);
        dialog.show();
        // The listener is registered after show(), but it still fires on every dismissal,
        // including the one that follows the Accept button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Covers closing by the back key or a touch outside, since the dialog stays
                // cancelable and cancelling also dismisses it.
                warningpolicy();
                dialog.dismiss();
            }
        });
    }

    /**
     * Both ad paths end the same way: on a load error, or after the loaded ad is closed, the
     * splash starts MainActivity and finishes. id_inter must already hold an id of the network
     * that active_ads names, which GetData makes sure of.
     */
    public void LoadInterstitial() {
        interAdDialog = new ProgressDialog(SplashActivity.this);
        interAdDialog.setIndeterminate(false);
        interAdDialog.setCancelable(false);
        interAdDialog.setMessage("Please wait while data loaded...");
        interAdDialog.show();

        // Built once and captured by every listener, so each exit path opens the same MainActivity
        // intent.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        if (active_ads.equals("fb")){
            AudienceNetworkAds.initialize(SplashActivity.this);
            interstitialFb = new com.facebook.ads.InterstitialAd(SplashActivity.this, id_inter);
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialFb.setAdListener(new InterstitialAdExtendedListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // On a load error, the ad is destroyed and startup goes on without it, so a
                    // missing ad never blocks the app.
                    interAdDialog.dismiss();
                    interstitialFb.destroy();
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interAdDialog.dismiss();
                    // The splash stays open while the ad shows. Leaving happens only in
                    // onInterstitialDismissed.
                    interstitialFb.show();
                }

                @Override
                public void onAdClicked(Ad ad) { }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Closing the shown ad is the normal way the splash hands off to MainActivity
                    // on the Audience Network path.
                    startActivity(intent);
                    finish();
                }
                @Override
                public void onRewardedAdCompleted() {
                }
                @Override
                public void onRewardedAdServerSucceeded() {
                }
                @Override
                public void onRewardedAdServerFailed() {
                }
                @Override
                public void onInterstitialActivityDestroyed() {
                }
            });
            interstitialFb.loadAd();
        }else {
            // Used when active_ads is anything other than "fb". id_inter then comes from the
            // entry's "ad_inter" key.
            MobileAds.initialize(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd= new InterstitialAd(this);
            interstitialAd.setAdUnitId(id_inter);
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    interAdDialog.dismiss();
                    // The splash stays underneath, and onAdClosed later opens MainActivity.
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    interAdDialog.dismiss();
                    // The failed ad object is dropped before the splash finishes and goes to
                    // MainActivity.
                    interstitialAd = null;
                    startActivity(intent);
                    finish();
                    Log.d("Inter Status", "Inter Error");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // The normal hand-off on this path, once the user closes the shown
                    // interstitial.
                    startActivity(intent);
                    finish();
                }
            });
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Acts only while the first-run flag is still "FIRST". The same dismiss listener therefore
     * warns after a decline or cancel but stays silent after Accept.
     */
    public void warningpolicy() {

        if (sharedPreference.getApp_runFirst().equals("FIRST")) {
            AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();
            alertDialog.setTitle("Policy Warning !");
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setMessage("Please accept our policy before use this App.\nThank You.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Restart", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Relaunches the app's launch activity and finishes this one. The flag is
                    // still "FIRST", so the new splash shows the policy again.
                    Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mStartActivity);
                    finish();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Quit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    System.exit(1);
                    finish();
                }
            });

            alertDialog.show();
        }
    }

    /**
     * Checks the connection, then fetches both remote documents in sequence on a background
     * thread. A failure in the first fetch does not stop the content-state fetch.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetData extends AsyncTask<Void, Void, Void> {
        /**
         * Response bodies are built up line by line for each task instance. The lines are joined
         * without newlines, which JSON parsing accepts.
         */
        String data = "";
        String data2 ="";

        @Override
        protected Void doInBackground(Void... voids) {
            // The check and the fetches run here, off the UI thread. A value from an earlier start
            // must not decide this one.
            availability = null;
            // Offline here means availability stays null, so onPostExecute shows the connection
            // warning and both fetches are skipped.
            if (!isOnline()) {
                return null;
            }
            try {
                URL url = new URL("https://config-store.example/.json");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line = "";
                while (line != null) {
                    line = bufferedReader.readLine();
                    data = data + line;
                }

                try {
                    JSONObject object = new JSONObject(data);
                    JSONArray array = object.getJSONArray("param");
                    // Every entry whose "package" matches overwrites the static fields, so with
                    // several matches the last one wins.
                    for (int i = 0; i < array.length(); i++) {
                        //Get Value Data
                        if (PACKAGE_NAME.equals(array.getJSONObject(i).getString("package"))) {
                            // getString and getInt throw on a missing key, which ends the loop.
                            // Fields assigned before the missing key keep their new values, and
                            // later ones keep their old values. For example, with "link_move"
                            // missing, availability is already set but the ad ids are not.
                            adShow = array.getJSONObject(i).getInt("adShow");
                            active_ads = array.getJSONObject(i).getString("ads_main");
                            active_music = array.getJSONObject(i).getString("ads_music");
                            active_vid = array.getJSONObject(i).getString("ads_video");
                            availability = array.getJSONObject(i).getString("availability");
                            link_mv = array.getJSONObject(i).getString("link_move");
                            yt_list = array.getJSONObject(i).getString("yt_list");
                            yt_key = array.getJSONObject(i).getString("yt_key");
                            info_msg = array.getJSONObject(i).getString("info_msg");
                            info_link = array.getJSONObject(i).getString("info_link");
                            info_title = array.getJSONObject(i).getString("info_title");
                            music_image = array.getJSONObject(i).getString("music_image");
                            sc = array.getJSONObject(i).getString("sc");
                            //Promo apps
                            ads_home_status = array.getJSONObject(i).getString("ads_home_status");
                            ads_home_title = array.getJSONObject(i).getString("ads_home_title");
                            ads_home_desc = array.getJSONObject(i).getString("ads_home_desc");
                            ads_home_icon = array.getJSONObject(i).getString("ads_home_icon");
                            ads_home_large_img = array.getJSONObject(i).getString("ads_home_large_img");
                            ads_home_package = array.getJSONObject(i).getString("ads_home_package");

                            // Example: with "ads_main" = "fb" and "ads_music" = "admob", id_inter
                            // comes from "fb_inter" and id_inter_music from "ad_inter".
                            if (active_ads.equals("fb")) {
                                id_inter = array.getJSONObject(i).getString("fb_inter");
                                id_banner = array.getJSONObject(i).getString("fb_banner");
                            } else {
                                id_inter = array.getJSONObject(i).getString("ad_inter");
                                id_banner = array.getJSONObject(i).getString("ad_banner");
                            }

                            if (active_music.equals("fb")){
                                id_inter_music = array.getJSONObject(i).getString("fb_inter");
                                id_banner_music = array.getJSONObject(i).getString("fb_banner");
                            }else {
                                id_inter_music = array.getJSONObject(i).getString("ad_inter");
                                id_banner_music = array.getJSONObject(i).getString("ad_banner");
                            }

                            if (active_vid.equals("fb")){
                                id_inter_vid = array.getJSONObject(i).getString("fb_inter");
                                id_banner_vid = array.getJSONObject(i).getString("fb_banner");
                            }else {
                                id_inter_vid = array.getJSONObject(i).getString("ad_inter");
                                id_banner_vid = array.getJSONObject(i).getString("ad_banner");
                            }
                        }
                    }

                } catch (JSONException e) {
                    // A parse failure leaves availability null unless it was set before the
                    // failing key, and the content-state fetch below still runs.
                    e.printStackTrace();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A failed config download is only logged. Control still falls through to the
                // content-state block.
                e.printStackTrace();
            }


            //Content State Block
            try {
                // The query string carries the package name so the response is about this app
                // only.
                URL url2= new URL("http://content-check.example/pickup.php"+pkidQuery+PACKAGE_NAME);
                HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();

                InputStream stream = urlConnection.getInputStream();
                BufferedReader bufferedReader2 = new BufferedReader(new InputStreamReader(stream));

                String line2 ="";
                while (line2!=null){
                    line2 = bufferedReader2.readLine();
                    data2 = data2+line2;
                }

                try {
                    JSONObject jsonObject = new JSONObject(data2);
                    // Only the exact value "block" clears allow. Any other string sets it to true,
                    // and a failed fetch or parse leaves it unchanged.
                    cont_stat = jsonObject.getString("content");
                    if (cont_stat.equals("block")){
                        allow = false;
                    }else {
                        allow = true;
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            } catch (MalformedURLException e){
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            }

            // The result is carried entirely in the static fields, which onPostExecute reads on
            // the UI thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // availability is filled by doInBackground. "y" leads to the interstitial and then
            // MainActivity, any other value leads to the maintenance dialog, and null (offline, no
            // matching config entry or a failed fetch) leads to the connection warning.
            if (availability != null) {
                // The match is exact and case-sensitive, so "Y" or "yes" leads to the maintenance
                // dialog.
                if (availability.equals("y")){
                    LoadInterstitial();
                } else {
                    MoveApps();
                }
            } else {
                WarningBox();
            }
        }
    }

    /**
     * Called from onPostExecute, already on the UI thread, where runOnUiThread runs the block at
     * once.
     */
    public void MoveApps(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("Apps Maintenance")
                        .setMessage("This App is on maintenance,\nPlease go to our new apps with new feature and new experience.")
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Opens the "link_move" value from the config in whatever app
                                // handles it, then closes the splash.
                                intent.setData(Uri.parse(link_mv));
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Reached when the device reports no network, when the probe or config gives no availability,
     * and on the back key.
     */
    public void WarningBox() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("No Connection")
                        .setMessage("Sorry.. but it seem like you have no network connection.\nThis app running well with good connection\nPlease check your network quality.")
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                System.exit(1);
                                finish();
                            }
                        }).setNegativeButton("Restart App", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same restart as in warningpolicy. The launch intent with CLEAR_TOP
                        // starts a fresh splash, and this one finishes.
                        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mStartActivity);
                        dialog.dismiss();
                        finish();
                    }
                })
                        .show();
            }
        });
    }

    /**
     * The back key opens the connection warning dialog. The method returns false for every key
     * after passing the event to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WarningBox();
            return false;
        }
        return false;
    }

    // ---------------- ONE SIGNAL HANDLER ----------------------------
    private class NotifOpenHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;

            if (data != null) {
                // The null fallback lets a payload without this key be skipped, instead of
                // yielding an empty string.
                String notifkey = data.optString("notifkey", null);

                if (notifkey != null) {
                    Log.i("OneSignalNotifKey", "notifkey set with value: " + notifkey);
                    displayNotif(notifkey);
                }
            }
        }
    }

    /**
     * Fills the dialog for the keys "welcome", "welcomeback" and "info". Any other key shows the
     * layout's default contents. "info" reads info_title and info_msg, which stay "" until GetData
     * has loaded a config.
     */
    public void displayNotif(final String notifkey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);

        View view = LayoutInflater.from(this).inflate(R.layout.notif_dialog, null);
        TextView txt1 = view.findViewById(R.id.notif_text1);
        TextView txt2 = view.findViewById(R.id.notif_text2);
        ImageView img = view.findViewById(R.id.notif_img);

        switch (notifkey) {
            case "welcome":
                txt1.setText("Thanks for downloading Music and Lyrics Video Apps");
                txt2.setText("Enjoy the benefit of all this application's feature. Explore and Discover the music, lyrics, and updated music video. Never miss your favourite music now.");
                img.setImageResource(R.drawable.thanks);
                break;
            case "welcomeback":
                txt1.setText("Hi.. It's nice to see you again.");
                txt2.setText("Fill the color of your life with your favorite music. Don't miss the updated music video. It's life. Enjoy it.");
                img.setImageResource(R.drawable.welcomeback);
                break;
            case "info":
                txt1.setText(info_title);
                txt2.setText(info_msg);
                img.setImageResource(R.drawable.info);
                break;
        }

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only "info" notifications open a link, taken from the config's "info_link"
                // value.
                if (notifkey.equals("info")) {
                    // info_link is "" until the config has loaded, and no viewer opens an empty link.
                    if (info_link != null && !info_link.isEmpty()) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info_link)));
                    }
                }
            }
        });
        builder.setView(view);
        builder.show();
    }
//    -----------------ONESIGNAL END ------------------
}
