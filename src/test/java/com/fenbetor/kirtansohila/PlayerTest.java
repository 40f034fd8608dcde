/*
 * Robolectric tests of MainActivity's audio player. They drive it through the bottom bar (item 0
 * plays or pauses, item 1 stops), the seek bar's listener, a phone-state listener and the audio
 * focus listener. Time moves by idling the main looper, which runs the screen's tick that stores
 * the position under PathTime. The player is ShadowMediaPlayer with the 10 s track set by
 * AppTestBase. The player and its flags live in GlobalVariables, so playback can pass from one
 * MainActivity to a new one. Back and the banner's ad fallback are checked too.
 */
package com.fenbetor.kirtansohila;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio player, the ads around it and Back. */
public class PlayerTest extends AppTestBase {

    /**
     * Moves the main looper's clock forward by this time and runs each callback due in it, which
     * plays the shadow player forward.
     */
    static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static String label(int id, MainActivity main) {
        return ((android.widget.TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void playPauseSeekAndStop() {
        MainActivity main = start(MainActivity.class);
        MenuItem item = tapBottom(main, 0);
        assertEquals("Pause", item.getTitle().toString());
        assertTrue(GlobalVariables._player.isPlaying());
        assertEquals(View.VISIBLE, main.findViewById(R.id.seekBar1).getVisibility());
        // TRACK_MS of 10000 ms shows as 00:10.
        assertEquals("00:10", label(R.id.songTotalDurationLabel, main));

        play(Duration.ofMillis(3500));
        android.widget.SeekBar seekBar = main.findViewById(R.id.seekBar1);
        int position = prefs.getInt("PathTime", 0);
        // Only a lower bound is checked, because the exact stored value depends on when the ticks
        // fell within the 3.5 s.
        assertTrue(position >= 2000);
        assertEquals(position, seekBar.getProgress());
        assertEquals(main.milliSecondsToTimer(position), label(R.id.songCurrentDurationLabel, main));

        tapBottom(main, 0);
        assertEquals("Play", item.getTitle().toString());
        assertFalse(GlobalVariables._player.isPlaying());
        play(Duration.ofMillis(250));
        tapBottom(main, 0);
        assertEquals("Pause", item.getTitle().toString());
        assertTrue(GlobalVariables._player.isPlaying());
        // After a resume the tick still saves the position once a second.
        int[] saves = {0};
        SharedPreferences.OnSharedPreferenceChangeListener counter = (p, key) -> saves[0] += key.equals("PathTime") ? 1 : 0;
        prefs.registerOnSharedPreferenceChangeListener(counter);
        play(Duration.ofMillis(2500));
        prefs.unregisterOnSharedPreferenceChangeListener(counter);
        // 2.5 s after the resume leaves room for two one-second ticks. A tick that was not posted
        // again on resume would give 0.
        assertEquals(2, saves[0]);

        seekBar.setProgress(6000);
        // A programmatic setProgress reports fromUser as false, so the listener is called directly
        // with true, as a user drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 6000, true);
        idle();
        // The player has moved to 6000 ms, so the whole seconds come to 6.
        assertEquals(6, GlobalVariables._player.getCurrentPosition() / 1000);

        play(Duration.ofSeconds(1));
        tapBottom(main, 1);
        // Stop stores the last position in both keys. After one more second of play, that position
        // is past 6000.
        assertTrue(prefs.getInt("PathTime", 0) > 6000);
        assertEquals(prefs.getInt("PathTime", 0), prefs.getInt("PathTimeWhenStopped", 0));
        assertEquals("Play", item.getTitle().toString());
        assertEquals(View.GONE, seekBar.getVisibility());
        assertTrue(GlobalVariables.isStopped);
    }

    @Test
    public void playOffersToResumeFromTheLaterSavedPosition() {
        MainActivity main = start(MainActivity.class);
        // Each case is {PathTime, PathTimeWhenStopped, expected}. The later of the two is offered,
        // for example {6000, 2000} gives 6000. When one side is 0, the other side is used.
        int[][] cases = {{0, 4000, 4000}, {3000, 0, 3000}, {3000, 5000, 5000}, {6000, 2000, 6000}};
        for (int[] c : cases) {
            prefs.edit().putInt("PathTime", c[0]).putInt("PathTimeWhenStopped", c[1]).apply();
            tapBottom(main, 0);
            assertEquals(c[2], GlobalVariables.PathTime);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Accepting the dialog resumes play, and the seek bar moves to the offered position.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(c[2], GlobalVariables.seekbar1.getProgress());
            // Stopping ends each round, and the shadow reset clears the dialog, so the next case
            // reads its own dialog.
            tapBottom(main, 1);
            ShadowAlertDialog.reset();
        }
        prefs.edit().putInt("PathTime", 0).putInt("PathTimeWhenStopped", 0).apply();
        tapBottom(main, 0);
        // With both saved positions at 0, no resume dialog comes and play starts from 0.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, GlobalVariables.seekbar1.getProgress());
        assertTrue(GlobalVariables._player.isPlaying());
    }

    @Test
    public void timerShowsMinutesAndSecondsAndHoursPastAnHour() {
        // milliSecondsToTimer is called on an instance that was never started, so it runs without
        // the activity's lifecycle.
        MainActivity main = new MainActivity();
        assertEquals("00:05", main.milliSecondsToTimer(5000));
        assertEquals("03:50", main.milliSecondsToTimer(230000));
        // 3723000 ms is 1 h 2 min 3 s. The hour field appears only past an hour and is not
        // zero-padded, while minutes and seconds are.
        assertEquals("1:02:03", main.milliSecondsToTimer(3723000));
    }

    @Test
    public void endOfTrackResetsThePlayerAndTheSavedPosition() {
        MainActivity main = start(MainActivity.class);
        MenuItem item = tapBottom(main, 0);
        play(Duration.ofSeconds(2));
        android.widget.SeekBar seekBar = main.findViewById(R.id.seekBar1);
        seekBar.setProgress(TRACK_MS);
        // Seeking to the track's full length, 10000 ms, acts as reaching its end. The test expects
        // both saved positions reset to 0, the bar hidden and the player stopped.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, TRACK_MS, true);
        assertEquals("Play", item.getTitle().toString());
        // The -1 default tells a stored 0 apart from a missing key.
        assertEquals(0, prefs.getInt("PathTime", -1));
        assertEquals(0, prefs.getInt("PathTimeWhenStopped", -1));
        assertEquals(View.GONE, main.findViewById(R.id.seekBar1).getVisibility());
        assertTrue(GlobalVariables.isStopped);
        assertFalse(GlobalVariables._player.isPlaying());
    }

    @Test
    public void aRestartWhilePlayingHandsTheTickToTheNewScreen() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = first.get();
        tapBottom(old, 0);
        play(Duration.ofSeconds(2));
        MainActivity next = start(MainActivity.class);
        // The old screen is destroyed only after the new one is up, and its tick must then be gone
        // from its handler.
        first.pause().stop().destroy();
        assertFalse(old.handler.hasCallbacks(old.tick));
        play(Duration.ofSeconds(2));
        // About 4 s have played in total, now counted by the new screen's tick, which also moves
        // that screen's seek bar.
        assertTrue(prefs.getInt("PathTime", 0) >= 3500);
        assertEquals(prefs.getInt("PathTime", 0), ((android.widget.SeekBar) next.findViewById(R.id.seekBar1)).getProgress());
    }

    @Test
    public void aCallPausesAndThenResumesOnlyWhatItPaused() {
        MainActivity main = start(MainActivity.class);
        MenuItem item = tapBottom(main, 0);
        // ListenToPhoneState is an inner class, so it is built on this activity.
        MainActivity.ListenToPhoneState calls = main.new ListenToPhoneState(main);
        // Ringing and then off-hook pause the playing track. IDLE afterwards resumes it, because
        // the pause came from the call.
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "");
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        assertTrue(GlobalVariables.isPaused);
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals("Pause", item.getTitle().toString());
        assertTrue(GlobalVariables._player.isPlaying());

        // The user pauses; a new screen's listener then reports the idle line at once.
        tapBottom(main, 0);
        MainActivity next = start(MainActivity.class);
        next.new ListenToPhoneState(next).onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        // The pause stays, which shows that IDLE resumes only a pause made by a call.
        assertTrue(GlobalVariables.isPaused);
        assertFalse(GlobalVariables._player.isPlaying());
    }

    @Test
    public void audioFocusChangesPauseResumeAndStop() {
        MainActivity main = start(MainActivity.class);
        MenuItem item = tapBottom(main, 0);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener comes from the last audio focus request, the one made when play started.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss pauses and a later GAIN resumes; a full LOSS stops.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(GlobalVariables.isPaused);
        assertEquals("Play", item.getTitle().toString());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(GlobalVariables.isPlaying);
        assertEquals("Pause", item.getTitle().toString());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(GlobalVariables.isStopped);
        assertFalse(GlobalVariables._player.isPlaying());
    }

    @Test
    public void bannerFallsBackToFacebookAndBackOpensTheLandingPageWithoutAnInterstitial() {
        MainActivity main = start(MainActivity.class);
        LinearLayout banner = main.findViewById(R.id.banner_container);
        // The banner container ends up holding a single Facebook AdView and stays GONE.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(View.GONE, banner.getVisibility());
        // Back goes straight to the landing page, with no interstitial in between.
        main.onBackPressed();
        assertEquals(landingpage.class, activityClass(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void backSavesTheAudioPositionThenOpensTheLandingPage() {
        MainActivity main = start(MainActivity.class);
        tapBottom(main, 0);
        play(Duration.ofMillis(2500));
        main.onBackPressed();
        // Read after Back, this is the position Back stored under both keys; at least 2 s have
        // played.
        int position = GlobalVariables._player.getCurrentPosition();
        assertTrue(position >= 2000);
        assertEquals(position, prefs.getInt("PathTime", 0));
        assertEquals(position, prefs.getInt("PathTimeWhenStopped", 0));
        assertEquals(landingpage.class, activityClass(shadowOf(main).getNextStartedActivity()));
    }
}
