/*
 * Drives the track list through the Host helpers. Each test starts a fresh app with the policy
 * already accepted, opens the music screen and checks the rows, playback in the mini player, the
 * notice for tracks that cannot play, the seek bar and the ads. Taps go through
 * RecyclerTouchListener, and playback is waited for with Host.await because it starts off the
 * looper thread. The player, the title and the button are read through MusicActivity's static
 * fields.
 */
package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.example.newlyricvideoapps.activity.MainActivity;
import com.example.newlyricvideoapps.activity.MusicActivity;
import com.example.newlyricvideoapps.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /**
     * Must match the app's notice text exactly, since play compares the two with equals.
     */
    private static final String SORRY = "Sorry.. This song can't playing. Please select other song...";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each starts from the default data folder, executor and player
        // setup.
        Host.setUp(Host.DATA);
    }

    private static RecyclerView list(MusicActivity music) {
        return music.findViewById(R.id.recViewMusic);
    }

    /** Taps the row and waits until its track plays or the notice shows. */
    private static void play(MusicActivity music, int position) throws InterruptedException {
        Host.tap(list(music), position);
        // await gives up after about 5 s, and the assertions that follow then report the failure.
        Host.await(() -> MusicActivity.mMediaPlayer.isPlaying() || SORRY.equals(Host.text(MusicActivity.mSelectedTitle)));
    }

    private static boolean playIconUp() {
        return Host.shows(MusicActivity.mPlayerStateButton, R.drawable.ic_play_circle_outline);
    }

    @Test
    public void homeLeadsToTheMusicList() {
        Host.policyAccepted();
        MainActivity main = Host.next(Host.launch(), MainActivity.class);
        main.findViewById(R.id.btnMusic).performClick();
        // Only the intent is checked; no MusicActivity is built.
        assertEquals(MusicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listShowsTheTracksTheApiFindsForTheArtist() {
        MusicActivity music = Host.music();
        RecyclerView rows = list(music);
        List<String> shown = new ArrayList<>();
        // getChildCount counts only attached rows, so the first four on screen are compared while
        // the adapter holds five tracks.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            shown.add(Host.text(row.findViewById(R.id.track_title)) + " / " + Host.text(row.findViewById(R.id.track_artist)));
        }
        assertEquals("[Morning Lyrics / The Lyric Band, City Lights / The Lyric Band, Quiet Song / The Lyric Band, "
                + "Rain Dance / The Lyric Band]", shown.subList(0, 4).toString());
        assertEquals(5, rows.getAdapter().getItemCount());
        // The wait dialog must be closed once the list has loaded.
        assertFalse(music.mProgressDialogMusic.isShowing());
    }

    @Test
    public void tapPlaysTheTrackInTheMiniPlayer() throws Exception {
        MusicActivity music = Host.music();
        // Row 1 is the second track, City Lights.
        play(music, 1);
        assertTrue(music.findViewById(R.id.miniplayer).isShown());
        assertEquals("City Lights", Host.text(MusicActivity.mSelectedTitle));
        assertEquals("The Lyric Band", Host.text(MusicActivity.mSelectedArtist));
        assertTrue(MusicActivity.mMediaPlayer.isPlaying());
        // The player's data source is the second track's stream address.
        assertEquals(DataSource.toDataSource("https://cdn.music-api.example/stream/2.mp3"),
                shadowOf(MusicActivity.mMediaPlayer).getDataSource());
        assertFalse(playIconUp());
        assertTrue(music.findViewById(R.id.seekBar).isShown());
        // Artwork loads through Glide, so a second of looper time lets it arrive.
        Host.idle(1000);
        assertTrue(((ImageView) music.findViewById(R.id.selected_thumbnail)).getDrawable() != null);
        assertTrue(((ImageView) music.findViewById(R.id.bg_player)).getDrawable() != null);
    }

    @Test
    public void trackWithoutProgressiveStreamOrRefusedResolveShowsTheNotice() throws Exception {
        // A private copy, because this test edits its data folder later and must leave the shared
        // one unchanged.
        File data = Host.data();
        Host.setUp(data);
        MusicActivity music = Host.music();
        // Row 2 is expected to have no playable stream, so the notice shows, with No Artist on the
        // artist line.
        play(music, 2);
        assertEquals(SORRY, Host.text(MusicActivity.mSelectedTitle));
        assertEquals("No Artist", Host.text(MusicActivity.mSelectedArtist));

        // The track tapped just before does not take the player once its stream resolves. The
        // taps are further apart than a double tap.
        Host.idle(400);
        Host.tap(list(music), 1);
        Host.idle(400);
        Host.tap(list(music), 2);
        // Real time lets row 1's stream resolve on its background thread. The later tap on row 2
        // must still own the player, so its notice stays and nothing plays.
        Thread.sleep(2500);
        Host.idle(100);
        assertEquals(SORRY, Host.text(MusicActivity.mSelectedTitle));
        assertFalse(MusicActivity.mMediaPlayer.isPlaying());

        // Changes sc in the folder the running app uses, after which row 0, which plays in the
        // other tests, is expected to show the notice.
        Host.edit(data, "sc", "another-client");
        play(music, 0);
        assertEquals(SORRY, Host.text(MusicActivity.mSelectedTitle));
        assertFalse(MusicActivity.mMediaPlayer.isPlaying());
    }

    @Test
    public void playPauseTogglesAndTheEndRewinds() throws Exception {
        MusicActivity music = Host.music();
        play(music, 0);
        MusicActivity.mPlayerStateButton.performClick();
        assertFalse(MusicActivity.mMediaPlayer.isPlaying());
        assertTrue(playIconUp());
        MusicActivity.mPlayerStateButton.performClick();
        assertTrue(MusicActivity.mMediaPlayer.isPlaying());
        assertFalse(playIconUp());

        // Idling for STREAM_MS runs the 120 000 ms stream from Host.setUp to its end; the app is
        // expected to stop, rewind to 0 and put the play icon back.
        Host.idle(Host.STREAM_MS);
        assertFalse(MusicActivity.mMediaPlayer.isPlaying());
        assertEquals(0, MusicActivity.mMediaPlayer.getCurrentPosition());
        assertTrue(playIconUp());
    }

    @Test
    public void seekBarFollowsThePlayerAndADragSeeks() throws Exception {
        MusicActivity music = Host.music();
        play(music, 0);
        SeekBar seekBar = music.findViewById(R.id.seekBar);
        // A quarter of the stream is 30 000 ms, and getProgressPercentage(30 000, 120 000) gives
        // 25.
        Host.idle(Host.STREAM_MS / 4);
        assertEquals(25, seekBar.getProgress());

        // A tap at three quarters of the width; the thumb padding keeps the progress below 75,
        // hence the looser check.
        float x = seekBar.getWidth() * 3 / 4f;
        float y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // idle(0) runs the pending work without moving the clock.
        Host.idle(0);
        int dragged = seekBar.getProgress();
        assertTrue(dragged > 60);
        // STREAM_MS is a multiple of 100, so this equals progressToTimer: a progress of 74 gives 1
        // 200 × 74 = 88 800 ms.
        assertEquals(Host.STREAM_MS / 100 * dragged, MusicActivity.mMediaPlayer.getCurrentPosition());
    }

    @Test
    public void everyAdShowThTapShowsTheInterstitialBeforeTheTrack() throws Exception {
        MusicActivity music = Host.music();
        play(music, 0);
        play(music, 1);
        // Two taps count up to 2. The third tap is expected to show the interstitial, reset the
        // count to 0 and still play the track after the wait dialog.
        assertEquals(2, SplashActivity.adCount);
        play(music, 0);
        assertEquals(0, SplashActivity.adCount);
        assertEquals("Please wait while data loaded...", Host.waitMessage());
        assertEquals("Morning Lyrics", Host.text(MusicActivity.mSelectedTitle));
        assertTrue(MusicActivity.mMediaPlayer.isPlaying());
    }

    @Test
    public void failedAudienceNetworkInterstitialStillPlaysTheTrack() throws Exception {
        // ads_music, fb_inter and adShow are changed in a copy as listed; with adShow at 1, the
        // very first tap is expected to go through the interstitial and its wait dialog.
        Host.setUp(Host.data("ads_music", "fb", "fb_inter", "", "adShow", 1));
        MusicActivity music = Host.music();
        play(music, 0);
        assertEquals("Please wait while data loaded...", Host.waitMessage());
        assertTrue(MusicActivity.mMediaPlayer.isPlaying());
    }

    @Test
    public void bannerComesFromTheMusicAdNetwork() throws Exception {
        // The default data puts a Google Mobile Ads AdView into the banner container.
        ViewGroup banner = Host.music().findViewById(R.id.bannerContainer);
        assertEquals("ca-app-banner-1", ((com.google.android.gms.ads.AdView) banner.getChildAt(0)).getAdUnitId());

        // With ads_music set to fb, the container holds an Audience Network AdView instead.
        Host.setUp(Host.data("ads_music", "fb"));
        banner = Host.music().findViewById(R.id.bannerContainer);
        assertEquals("fb-banner-1", ((com.facebook.ads.AdView) banner.getChildAt(0)).getPlacementId());
    }
}
