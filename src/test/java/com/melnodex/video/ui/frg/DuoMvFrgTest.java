/*
 * Checks the MV fragment that the play activity shows when it is launched without a cid. It covers
 * how the surface is resized when the video size changes, how the buffer position reaches the
 * progress bar, and how errors lead to retries, a dialog or a final error. start() brings the
 * fragment to PLAYING with id 0 mapped, and each playback test runs it first.
 */
package com.melnodex.video.ui.frg;

import static com.melnodex.video.VideoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.melnodex.video.task.TaskExecutor;
import com.melnodex.video.ui.activity.VideoPlayActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DuoMvFrgTest {
    Activity a;
    DuoMvFrg f;

    @After
    public void clearReportUrl() {
        System.clearProperty("melnodex.video.reportUrl");
    }

    /**
     * Launches without a cid, so id 0 must be mapped first. The fragment's first child view is the
     * SurfaceView that gets a surface.
     */
    void start() {
        map(0, "/sdcard/mv/0.mp4", 600000);
        a = launch(null);
        idle(0);
        f = (DuoMvFrg) a.getFragmentManager().getFragments().get(0);
        createSurface((SurfaceView) ((ViewGroup) f.getView()).getChildAt(0));
        idle(500);
        assertEquals("PLAYING", status(a));
    }

    @Test
    public void playsWithoutCidResizesTracksRetriesAndShowsErrorDialog() throws Exception {
        start();
        MediaPlayer mp = players.get(0);
        ((MediaPlayer.OnVideoSizeChangedListener) ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener"))
                .onVideoSizeChanged(mp, 640, 360);
        SurfaceView sv = (SurfaceView) ((ViewGroup) f.getView()).getChildAt(0);
        int w = a.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w, sv.getLayoutParams().width);
        // The surface keeps the 640x360 aspect at full screen width. For example, a width of 480
        // gives a height of 480 * 360 / 640 = 270.
        assertEquals(w * 360 / 640, sv.getLayoutParams().height);
        idle(2000);
        // After 2000 of idle time the buffer position is at least 1000, and the bar shows it as
        // progress against a maximum of 600000.
        assertTrue(f.bufferPosition >= 1000);
        ProgressBar bar = part(a, 1);
        assertEquals(600000, bar.getMax());
        assertEquals(f.bufferPosition, bar.getProgress());

        reportServer().stop(0);
        CountDownLatch gate = new CountDownLatch(1);
        // Holds a TaskExecutor task on the gate for up to 10 seconds. While the gate is closed,
        // the -1004 error leaves the status at BUFFERING. Only after countDown does it reach
        // "ERROR 1/-1004".
        TaskExecutor.getInstance().execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                try {
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        last().invokeErrorListener(1, -1004);
        idle(0);
        assertEquals("BUFFERING", status(a));
        gate.countDown();
        waitFor(() -> status(a).equals("ERROR 1/-1004"));

        last().invokeErrorListener(1, -1010);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The next -1010 error opens a dialog with the message ERROR.
        assertEquals("ERROR", shadowOf(dialog).getMessage());
        int position = f.bufferPosition;
        // Confirming the dialog counts one error and starts a second player. That player resumes
        // at or past the buffer position saved before the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(1, f.errorCount);
        idle(500);
        assertEquals(2, players.size());
        assertEquals("PLAYING", status(a));
        assertTrue(last().getCurrentPositionRaw() >= position);
    }

    @Test
    public void recreateKeepsOneFragmentInTheFrame() {
        map(0, "/sdcard/mv/0.mp4", 600000);
        // recreate rebuilds the activity, so the fragment must not be added a second time.
        Activity b = Robolectric.buildActivity(VideoPlayActivity.class).setup().recreate().get();
        idle(0);
        assertEquals(1, b.getFragmentManager().getFragments().size());
        // The single fragment's view must sit directly in part 0.
        assertSame(part(b, 0), b.getFragmentManager().getFragments().get(0).getView().getParent());
    }

    @Test
    public void errorBranches() throws Exception {
        start();
        HttpServer server = reportServer();
        last().invokeErrorListener(1, -1007);
        // A -1007 error leads to two reports carrying id=0.
        waitFor(() -> hits.size() == 2 && hit("id=0"));
        // With errorCount at 4, the next -1010 error ends in "ERROR 1/-1010" and shows no dialog.
        // reset clears any earlier dialog, so a null result proves that none was shown.
        f.errorCount = 4;
        ShadowAlertDialog.reset();
        last().invokeErrorListener(1, -1010);
        idle(0);
        assertEquals("ERROR 1/-1010", status(a));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        f.exited = true;
        // Once exited is set, onError returns false.
        assertFalse(new MvPlayerListener(f).onError(f.getPlayer(), 1, -1004));
        server.stop(0);
    }
}
