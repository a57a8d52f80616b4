/*
 * Fetches a track list from a search service, shows it in a list and plays the tapped track in a
 * mini player, with banner and interstitial ads from either the Facebook or the Google ad SDK.
 * onCreate wires the views, the single static MediaPlayer and the list, then starts LoadData,
 * which fills trackList on a worker thread and refreshes the adapter. A tap resets the player and
 * goes either straight to generateSongSrc or first through loadInter, whose ad callbacks call
 * generateSongSrc once the ad closes or fails to load. generateSongSrc resolves a stream URL on
 * its own thread and prepares the player. onPrepared then starts playback and the seek bar
 * updater, which reposts itself every 100 ms.
 */
package com.example.newlyricvideoapps.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.newlyricvideoapps.R;
import com.example.newlyricvideoapps.RecyclerTouchListener;
import com.example.newlyricvideoapps.Utilities;
import com.example.newlyricvideoapps.adapter.TrackAdapter;
import com.example.newlyricvideoapps.item.Track;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own seek bar listener, so dragging stops the updater and the seek happens only when
 * the finger is lifted.
 */
public class MusicActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Used only when SplashActivity.active_music equals "fb"; otherwise the Google adView and
     * interstitialAd fields are used instead.
     */
    com.facebook.ads.AdView fbView;
    com.facebook.ads.InterstitialAd interstitialFb;

    private static final int INTERSTITIAL_SHOW_PERCENT = 50;

    TrackAdapter mAdapter;

    /**
     * Static, so the static playpausebutton can reach these views and the player without an
     * instance; they hold the views of the most recent onCreate.
     */
    public static TextView mSelectedTitle;
    public static TextView mSelectedArtist;
    public static ImageView mSelectedThumbnail;
    public static ProgressBar mProgress;
    public static ImageView mPlayerStateButton;
    @SuppressLint("StaticFieldLeak")
    public static MediaPlayer mMediaPlayer;
    RelativeLayout seek;
    SeekBar seekbar;
    ImageView bgPlayer;
    /**
     * Non-cancelable while an interstitial loads; the ad callbacks dismiss it on load or on
     * failure.
     */
    ProgressDialog interDialog;

    public static RelativeLayout mLayoutplayer;
    public ProgressDialog mProgressDialogMusic;

    InterstitialAd interstitialAd;
    AdView adView;


    RecyclerView recViewMusic;
    String searchUrl;
    String artist;

    RelativeLayout banner;

    String music_url,music_title,artistimg,artistname;



    /**
     * Shared with TrackAdapter. LoadData adds Track objects on a worker thread, and taps cast the
     * element at the tapped position back to Track.
     */
    List<Object> trackList;

    // The track tapped last. Only its thread may take the player.
    Track selectedTrack;

    /**
     * Created on the main thread, so mUpdateTimeTask runs on the main thread and may touch the
     * seek bar.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    /**
     * Reposts itself every 100 ms until removeCallbacks clears it, which the tap handler,
     * onStartTrackingTouch, onStopTrackingTouch and onDestroy all do.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            long totalDuration = mMediaPlayer.getDuration();
            long currentDuration = mMediaPlayer.getCurrentPosition();
            // The utils helper turns position and duration into the value shown on a seek bar
            // whose max is 100.
            int progress = utils
                    .getProgressPercentage(currentDuration, totalDuration);

            //Displaying seek bar progress
            seekbar.setProgress(progress);
            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);


        // On API 19 and up, lets the layout draw under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        banner = findViewById(R.id.bannerContainer);

        recViewMusic = findViewById(R.id.recViewMusic);
        mLayoutplayer = findViewById(R.id.miniplayer);
        mSelectedThumbnail = findViewById(R.id.selected_thumbnail);
        mSelectedTitle = findViewById(R.id.selected_title);
        mSelectedArtist = findViewById(R.id.selected_artist);
        mPlayerStateButton = findViewById(R.id.player_state);
        mProgress = findViewById(R.id.state_loading);
        bgPlayer = findViewById(R.id.bg_player);
        seek = findViewById(R.id.seekbar);
        // Kept hidden until a track is prepared, so nothing can be dragged before a duration is
        // known.
        seek.setVisibility(View.INVISIBLE);
        seekbar=findViewById(R.id.seekBar);

        seekbar.setProgress(0);
        // A max of 100 matches the percentage that mUpdateTimeTask writes and that
        // onStopTrackingTouch converts back.
        seekbar.setMax(100);

        MultiplePulse multiplePulse = new MultiplePulse();
        mProgress.setIndeterminateDrawable(multiplePulse);

        searchUrl = getResources().getString(R.string.search_url);
        artist = getResources().getString(R.string.artist);

        // "fb" selects a Facebook banner; any other value selects a Google smart banner. Both use
        // the same unit ID from SplashActivity.
        if(SplashActivity.active_music.equals("fb")){
            fbView = new com.facebook.ads.AdView(MusicActivity.this, SplashActivity.id_banner_music, AdSize.BANNER_HEIGHT_90);
            banner.addView(fbView);
            fbView.loadAd();
        }else {
            //Banner
            adView = new AdView(this);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            AdRequest request = new AdRequest.Builder().build();
            adView.setAdUnitId(SplashActivity.id_banner_music);
            banner.addView(adView);
            adView.loadAd(request);
        }

        // Created before the listeners below are attached, since they are set on this instance.
        mMediaPlayer = new MediaPlayer();
        utils = new Utilities();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // A TextView only scrolls as a marquee while selected, so setSelected(true) is needed for
        // the long titles.
        mSelectedTitle.setSelected(true);
        mSelectedTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mSelectedTitle.setSingleLine(true);

        mPlayerStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playpausebutton();
            }
        });


        // Fires after prepareAsync in generateSongSrc. Because a freshly prepared player is not
        // playing, playpausebutton starts it and shows the pause icon.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                mProgress.setVisibility(View.GONE);
                mPlayerStateButton.setVisibility(View.VISIBLE);
                seek.setVisibility(View.VISIBLE);
                updateProgressBar();
                playpausebutton();

            }
        });

        // Pausing and rewinding to 0 lets the next press of the play button replay from the start.
        // The updater keeps ticking meanwhile.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayerStateButton.setImageResource(R.drawable.ic_play_circle_outline);
                mMediaPlayer.pause();
                mMediaPlayer.seekTo(0);
            }
        });

        recViewMusic.setLayoutManager(new LinearLayoutManager(this));
        trackList = new ArrayList<>();
        mAdapter = new TrackAdapter(MusicActivity.this, trackList);
        recViewMusic.addOnItemTouchListener(new RecyclerTouchListener(this, recViewMusic, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // adCount is a static counter in SplashActivity. For example, with adShow 3 the
                // first two taps play at once, and the third resets the count to 0 and shows an
                // interstitial first.
                SplashActivity.adCount++;

                // Stops the updater before the player is reset, so it does not poll a player that
                // is changing source, and clears the old progress.
                mHandler.removeCallbacks(mUpdateTimeTask);
                seekbar.setProgress(0);
                seek.setVisibility(View.INVISIBLE);

                mProgress.setVisibility(View.VISIBLE);
                mPlayerStateButton.setVisibility(View.GONE);


                Track track = (Track) trackList.get(position);
                // Set before any thread starts. A thread still resolving an earlier tap then sees
                // a different track and leaves the player alone.
                selectedTrack = track;

                mLayoutplayer.setVisibility(View.VISIBLE);

                mSelectedTitle.setText(track.getTrack_title());
                mSelectedArtist.setText(track.getUsername());

                Glide.with(MusicActivity.this)
                        .load(track.getArtwork_url())
                        .error(R.drawable.vinyl)
                        .into(mSelectedThumbnail);

                Picasso.with(MusicActivity.this)
                        .load(track.getArtwork_url())
                        .error(R.drawable.icon)
                        .transform(new BlurTransformation(MusicActivity.this, 5))
                        .into(bgPlayer);

                // A thread that resolves a song holds the player's lock while it sets the source.
                synchronized (mMediaPlayer) {
                    // The player is non-null here, so the condition holds and each tap stops and
                    // resets the player, whatever its state.
                    if (mMediaPlayer.isPlaying() || mMediaPlayer.isLooping() || mMediaPlayer != null) {

                        mMediaPlayer.stop();
                        mMediaPlayer.reset();


                    }
                }
                // The ad path resolves the song only after the ad is closed or fails; the other
                // path resolves it right away.
                if(SplashActivity.adCount >= SplashActivity.adShow){
                    SplashActivity.adCount = 0;
                    loadInter(position);
                }else {
                    generateSongSrc(position);
                }






            }

            @Override
            public void onLongClick(View view, int position) {


            }
        }));
        recViewMusic.setAdapter(mAdapter);
        new LoadData().execute();


        seekbar.setOnSeekBarChangeListener(this);
    }

    /**
     * Only URLs containing "progressive" are resolved. LoadData stores "" when no such transcoding
     * exists, which leads to the else branch and its notice. That branch touches views directly,
     * so callers run it on the main thread.
     */
    public void generateSongSrc(final int position){

        final Track track = (Track) trackList.get(position);

        if (track.getSong_url().contains("progressive")) {

            new Thread() {
                public void run() {
                    // Each tap's thread resolves its own source, so another tap can't clear or
                    // replace it.
                    String src_song = null;
                    try {
                        String result = "";
                        try {

                            HttpURLConnection httpURLConnection;
                            InputStream inputStream;
                            // The track URL gets the client id from SplashActivity.sc, and the
                            // response is read as a JSON object whose "url" key holds the playable
                            // stream.
                            URL url = new URL(track.getSong_url() + "?client_id=" + SplashActivity.sc);
                            httpURLConnection = (HttpURLConnection) url.openConnection();
                            inputStream = httpURLConnection.getInputStream();
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                            String temp = "";
                            // Reads until readLine returns null and joins the lines with no
                            // separators.
                            while (temp != null) {
                                temp = bufferedReader.readLine();
                                result += temp;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                src_song = jsonObject.getString("url");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Waits 1.5 s after the fetch whether it succeeded or not; an interruption
                        // skips straight to finally.
                        sleep(1500);
                    } catch (InterruptedException e) {
                    } finally {

                        // The finally block runs after success, IO or JSON failure, or
                        // interruption. A null source resets the player and shows the notice.
                        // One thread at a time takes the player, and only for the track tapped
                        // last; a thread whose track a later tap replaced leaves it alone.
                        synchronized (mMediaPlayer) {
                            // Returning inside finally ends this thread without touching the
                            // player.
                            if (track != selectedTrack) {
                                return;
                            }
                            if (src_song != null) {
                                try {
                                    // reset returns the player to the idle state that
                                    // setDataSource needs. prepareAsync returns at once, and
                                    // onPrepared follows later.
                                    mMediaPlayer.reset();
                                    mMediaPlayer.setDataSource(src_song);

                                    mMediaPlayer.prepareAsync();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // Leaves the player idle, so the play button has no source until
                                // another track is tapped.
                                mMediaPlayer.reset();
                                // Views may only be touched on the main thread
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSelectedTitle.setText("Sorry.. This song can't playing. Please select other song...");
                                        mSelectedArtist.setText("No Artist");
                                    }
                                });


                            }
                        }
                    }
                }
            }.start();


        } else {


            // No thread is started here. The failure notice shows at once, on the calling thread.
            mMediaPlayer.reset();
            mSelectedTitle.setText("Sorry.. This song can't playing. Please select other song...");
            mSelectedArtist.setText("No Artist");


        }
    }



    /**
     * Toggles on isPlaying. The icon shows what the next press will do: play while paused, pause
     * while playing. Both the player button and onPrepared call it.
     */
    public static void playpausebutton() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayerStateButton.setImageResource(R.drawable.ic_play_circle_outline);

        } else {
            mMediaPlayer.start();
            mPlayerStateButton.setImageResource(R.drawable.ic_pause_circle_outline);

        }
    }


    /**
     * Shows a blocking dialog and loads an interstitial from the network chosen by active_music.
     * In the callbacks shown, generateSongSrc(pos) runs after the ad is dismissed or fails to
     * load, with pos the tapped position.
     */
    public void loadInter(final int pos){

        interDialog = new ProgressDialog(MusicActivity.this);
        interDialog.setIndeterminate(false);
        interDialog.setCancelable(false);
        interDialog.setMessage("Please wait while data loaded...");
        interDialog.show();

        if(SplashActivity.active_music.equals("fb")){
            interstitialFb = new com.facebook.ads.InterstitialAd(MusicActivity.this,SplashActivity.id_inter_music);
            interstitialFb.setAdListener(new InterstitialAdExtendedListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                  // The dialog was already dismissed in onAdLoaded, so only the song is left to
                  // resolve here.
                  generateSongSrc(pos);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    interDialog.dismiss();
                    // The failed ad is destroyed before falling back to playing the song without
                    // it.
                    interstitialFb.destroy();
                    generateSongSrc(pos);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                  interDialog.dismiss();
                  interstitialFb.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialActivityDestroyed() {

                }

                @Override
                public void onRewardedAdServerSucceeded() {

                }

                @Override
                public void onRewardedAdServerFailed() {

                }

                @Override
                public void onRewardedAdCompleted() {

                }
            });
            interstitialFb.loadAd();
        }else {
            interstitialAd = new InterstitialAd(MusicActivity.this);

            interstitialAd.setAdUnitId(SplashActivity.id_inter_music);

            AdRequest request = new AdRequest.Builder().build();

            interstitialAd.setAdListener(new AdListener() {


                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                       generateSongSrc(pos);

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    interDialog.dismiss();
                    // Drops the failed ad before falling back to the song.
                    interstitialAd = null;
                    generateSongSrc(pos);
                }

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
                    // The dialog is dismissed before show, so it does not stay on screen behind
                    // the ad.
                    interDialog.dismiss();
                  interstitialAd.show();
                }
            });

            interstitialAd.loadAd(request);
        }
    }


    /**
     * The updater is removed first, so it cannot read a player released below. Release and nulling
     * happen only while the player is playing; a paused or idle player skips that block.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);

        // Clears the static reference to this activity's spinner.
        if (mProgress != null) {
            mProgress = null;
        }

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }




    /**
     * Each call starts another self-reposting chain, so the tap handler and onStopTrackingTouch
     * remove pending callbacks before a new chain begins.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Left empty: the player seeks only on release, in onStopTrackingTouch, and not on every step
     * of a drag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek bar value, 0 to 100, is converted by utils against the duration in milliseconds
        // into a position that seekTo accepts.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mMediaPlayer.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mMediaPlayer.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }





    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     * Exceptions are only printed, so a failed load still ends with the dialog dismissed.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadData extends AsyncTask<Void, Void, Void> {

        /**
         * Overwritten for each JSON item and then copied into a new Track.
         */
        String title, artwork_url, username, song_url, dur;
        Track track;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialogMusic = new ProgressDialog(MusicActivity.this);
            mProgressDialogMusic.setIndeterminate(false);
            mProgressDialogMusic.setMessage("Loading music list ...");
            mProgressDialogMusic.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String result = "";
                HttpURLConnection httpURLConnection;
                InputStream inputStream;
                // Only spaces are replaced; for example, an artist string "foo bar" is sent as
                // q=foo+bar, with at most 100 results requested.
                URL url = new URL(searchUrl + "?client_id=" + SplashActivity.sc + "&q=" + artist.replaceAll(" ", "+") + "&limit=100");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String temp = "";
                while (temp != null) {
                    temp = bufferedReader.readLine();
                    result += temp;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Each item needs title, artwork_url, user.username, duration and
                    // media.transcodings. A missing key throws JSONException, which ends the loop
                    // but keeps the tracks already added.
                    JSONArray jsonArray = jsonObject.getJSONArray("collection");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        title = jsonArray.getJSONObject(i).getString("title");
                        artwork_url = jsonArray.getJSONObject(i).getString("artwork_url");
                        username = jsonArray.getJSONObject(i).getJSONObject("user").getString("username");
                        dur = jsonArray.getJSONObject(i).getString("duration");
                        JSONObject j = jsonArray.getJSONObject(i).getJSONObject("media");
                        JSONArray jt = j.getJSONArray("transcodings");
                        // Reset per item. If several transcodings contain "progressive", the last
                        // one wins; if none do, "" stays and generateSongSrc shows its notice.
                        song_url = "";
                        for (int s = 0; s < jt.length(); s++) {
                            if (jt.getJSONObject(s).getString("url").contains("progressive")) {

                                song_url = jt.getJSONObject(s).getString("url");
                                Log.d("Song Url", song_url);
                            }

                        }
                        track = new Track(title, artwork_url, song_url, username, dur);
                        // Added from the worker thread; the adapter learns of the new items only
                        // in onPostExecute.
                        trackList.add(track);
                        Log.d("Song Title", title);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs after a failed load too, in which case the list may stay empty.
            mAdapter.notifyDataSetChanged();

            mProgressDialogMusic.dismiss();
        }


    }
}
