/*
 * Plays MVs through the play activity by cid, then shows which statuses a local file, a stream and
 * an unknown cid lead to. For the stream it shows how a drop and a run of errors lead to new
 * players, and that the final error is reported to the local server.
 */
package com.melnodex.video.ui.activity;

import static com.melnodex.video.VideoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @After
    public void clearReportUrl() {
        System.clearProperty("melnodex.video.reportUrl");
    }

    @Test
    public void playsMvByCid() {
        map(7, "/sdcard/mv/7.mp4", 600000);
        VideoPlayActivity a = launch(7);
        // For a local path, the secondary progress already equals the bar's maximum before any
        // surface exists.
        assertEquals(a.progressBar.getMax(), a.progressBar.getSecondaryProgress());
        // Creating the surface starts preparation. Idling 500 completes it, and idling through the
        // full 600000 reaches COMPLETED.
        createSurface((SurfaceView) a.videoFrame.getChildAt(0));
        assertEquals("PREPAREING", status(a));
        idle(500);
        assertEquals("PLAYING", status(a));
        idle(600000);
        assertEquals("COMPLETED", status(a));
    }

    @Test
    public void resumesDroppedStreamAndRetriesAndReportsErrors() throws Exception {
        HttpServer server = reportServer();
        // The stream address points at port 9 on the loopback address.
        map(8, "http://127.0.0.1:9/mv/8.mp4", 600000);
        VideoPlayActivity a = launch(8);
        createSurface((SurfaceView) a.videoFrame.getChildAt(0));
        idle(500);
        last().setCurrentPosition(420000);
        // A completion at 420000 of 600000 on a stream is treated as a drop, not an end. The
        // status becomes BUFFERING, and a second player resumes from at least 420000.
        last().invokeCompletionListener();
        assertEquals("BUFFERING", status(a));
        idle(0);
        assertEquals(2, players.size());
        idle(500);
        assertEquals("PLAYING", status(a));
        assertTrue(players.get(1).getCurrentPosition() >= 420000);

        // Each of these four -1010 errors creates one more player, so the count goes from 2 to 6.
        // The fifth error adds no player and ends in "ERROR 1/-1010".
        for (int i = 0; i < 4; i++) {
            last().invokeErrorListener(1, -1010);
            assertEquals("BUFFERING", status(a));
        }
        last().invokeErrorListener(1, -1010);
        assertEquals("ERROR 1/-1010", status(a));
        assertEquals(6, players.size());
        // The report names the MV both as rid=8 and as id=8.
        waitFor(() -> hit("ev=player_error") && hit("&rid=8") && hit("id=8"));
        server.stop(0);
    }

    @Test
    public void unknownCidEndsInError() {
        // An unmapped cid and a missing cid both end in plain ERROR.
        assertEquals("ERROR", status(launch(99)));
        assertEquals("ERROR", status(launch(null)));
    }
}
