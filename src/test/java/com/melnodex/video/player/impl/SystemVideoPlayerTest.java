/*
 * Drives the system-player wrapper and the MV listener under Robolectric, using the shadow
 * MediaPlayers that the shared test steps collect in players. It checks how the requested and the
 * actual play state move, which errors and completions reach a listener, and when an error is sent
 * to the report server. The recorder turns state changes, errors and completions into strings in
 * events, so each check compares that list's toString against one expected string.
 */
package com.melnodex.video.player.impl;

import static com.melnodex.video.VideoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceView;

import com.melnodex.video.cache.MvCacheManager;
import com.melnodex.video.player.PlayerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemVideoPlayerTest {
    /**
     * Filled only by the recorder, and cleared before the error and completion checks so that only
     * those events are compared.
     */
    final List<String> events = new ArrayList<>();

    /**
     * Runs after each test and removes the report URL property, so a value set during one test
     * cannot reach the next.
     */
    @After
    public void clearReportUrl() {
        System.clearProperty("melnodex.video.reportUrl");
    }

    /**
     * Records only three kinds of callback: state changes as "state N", errors as "error
     * what/extra", and "completed". The other callbacks are left empty, so prepare, buffering,
     * size and info events never show up in events.
     */
    final BasePlayer.PlayerEventListener recorder = new BasePlayer.PlayerEventListener() {
        public void onStateChanged(BasePlayer p) {
            events.add("state " + p.getPlayState());
        }

        public boolean onError(BasePlayer p, int what, int extra) {
            events.add("error " + what + "/" + extra);
            // Returns true to mark the error as handled.
            return true;
        }

        public void onPrepared(BasePlayer p) {
        }

        public void onBufferingUpdate(BasePlayer p, int percent) {
        }

        public void onVideoSizeChanged(BasePlayer p, int w, int h) {
        }

        public void onCompleted(BasePlayer p) {
            events.add("completed");
        }

        public void onInfo(BasePlayer p, int what, int extra) {
        }
    };

    @Test
    public void stateRules() {
        // Registers id 1 with a local path and a length of 600000. Later positions are measured
        // against that length.
        map(1, "/sdcard/mv/1.mp4", 600000);
        SystemVideoPlayer svp = SystemVideoPlayer.create();
        svp.setContext(RuntimeEnvironment.getApplication());
        svp.setEventListener(recorder);
        // Opens only once it also has a display; start and seek before preparation are recorded.
        svp.playVideo("file:///sdcard/mv/1.mp4");
        // playVideo alone creates no MediaPlayer because the wrapper has no display yet. It only
        // records the requested target state, 4.
        assertTrue(players.isEmpty());
        assertEquals(4, svp.getTargetState());
        svp.setDisplay(shadowOf(new SurfaceView(RuntimeEnvironment.getApplication())).getFakeSurfaceHolder());
        // Once the display is set, the player is opened and the play state becomes 1, but it is
        // still unprepared.
        assertEquals(1, svp.getPlayState());
        svp.seekTo(5000);
        svp.pause();
        // A pause before preparation only lowers the target to 3. The duration stays -1 until the
        // player is prepared.
        assertEquals(3, svp.getTargetState());
        assertEquals(-1, svp.getDuration());
        // Idling 500 lets the shadow finish preparing. Because the target was a pause, it stops at
        // state 2 and does not play.
        idle(500);
        assertEquals(2, svp.getPlayState());
        assertFalse(svp.isPlaying());
        svp.start();
        assertEquals(4, svp.getPlayState());
        // start moves the play state to 4 at once. Idling then applies the seek recorded earlier,
        // so the position reads 5000.
        idle(0);
        assertEquals(5000, svp.getCurrentPosition());

        // (-1, 0) is swallowed; an early completion is an IO error; a completion at the end is final.
        events.clear();
        last().invokeErrorListener(-1, 0);
        last().setCurrentPosition(100000);
        // Trace: the (-1, 0) error leaves no event. A completion at 100000 of 600000 arrives as
        // "error 1/-1004", and the play state stays 4.
        last().invokeCompletionListener();
        assertEquals("[error 1/-1004]", events.toString());
        assertEquals(4, svp.getPlayState());
        svp.setEventListener(null);
        // A completion with no listener set must pass without an event, and the next assertion
        // shows it added none.
        last().invokeCompletionListener();
        svp.setEventListener(recorder);
        // 595000 is 5000 short of 600000, which this test expects to count as a real end: "state
        // 5" and then "completed".
        last().setCurrentPosition(595000);
        last().invokeCompletionListener();
        assertEquals("[error 1/-1004, state 5, completed]", events.toString());
        assertTrue(svp.isCompleted());

        // stop resets the play state, the target state and the position to 0.
        svp.stop();
        assertEquals(0, svp.getPlayState());
        assertEquals(0, svp.getTargetState());
        assertEquals(0, svp.getCurrentPosition());
    }

    @Test
    public void mvListenerErrorBranches() throws Exception {
        map(5, "/sdcard/mv/5.mp4", 600000);
        HttpServer server = reportServer();
        Activity a = launch(null);
        // The launched activity serves as both the context and the PlayerView.
        DuoMvPlayer p = new DuoMvPlayer(a, (PlayerView) a, new MvCacheManager(a));
        p.play(5);
        p.getVideoPlayer().setDisplay(shadowOf(new SurfaceView(a)).getFakeSurfaceHolder());
        // A malformed-media error is reported on its own, then counted and reported as any other.
        last().invokeErrorListener(1, -1007);
        // The -1007 error counts as one retry and sends the status back to PREPAREING.
        assertEquals(1, p.retryCount);
        assertEquals("PREPAREING", status(a));
        // Waits until three reports have reached the server, among them a player_error event for
        // id 5.
        waitFor(() -> hits.size() == 3 && hit("ev=player_error") && hit("id=5"));

        p.exited = true;
        // Once exited is set, onError returns false for an IO error.
        assertFalse(new MvPlayerListener(p).onError(p.getVideoPlayer(), 1, -1004));
        server.stop(0);
    }
}
