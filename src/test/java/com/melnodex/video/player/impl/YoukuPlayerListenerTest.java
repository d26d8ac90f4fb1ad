/*
 * Launches the play activity for cid 3, whose stored address makes it build the player view found
 * in the activity's first part. The test then calls that view's listener callbacks directly and
 * checks that each one reaches the activity's status text and progress bar. Finally it drives
 * pause, resume and teardown through the ActivityController.
 */
package com.melnodex.video.player.impl;

import static com.melnodex.video.VideoSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melnodex.video.ui.activity.VideoPlayActivity;
import com.youku.cloud.module.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YoukuPlayerListenerTest {

    @Test
    public void youkuEventsAndLifecycleReachActivity() {
        // The activity reads the "mv_addresses" preferences when it launches, so the entry is
        // committed before setup runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("mv_addresses", 0).edit()
                .putString("3", "youku:XMzk2").commit();
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("cid", 3)).setup();
        VideoPlayActivity a = c.get();
        // Part 0 is a FrameLayout whose first child is the player view.
        DuoYoukuPlayer view = (DuoYoukuPlayer) ((FrameLayout) part(a, 0)).getChildAt(0);
        YoukuPlayerListener l = new YoukuPlayerListener(view);
        l.onLoadingStart();
        // A loading start is shown as PREPARED. The PLAYING status only follows onRealVideoStart.
        assertEquals("PREPARED", status(a));
        l.onRealVideoStart();
        assertEquals("PLAYING", status(a));
        assertTrue(view.isPlayingNow());
        VideoInfo info = new VideoInfo();
        info.duration = 600000;
        l.onVideoInfoGot(info);
        // The duration from the video info becomes the progress bar's maximum.
        assertEquals(600000, ((ProgressBar) part(a, 1)).getMax());
        l.onComplete();
        assertEquals("COMPLETED", status(a));

        // Pausing and then resuming the activity restores PLAYING.
        c.pause().resume();
        assertEquals("PLAYING", status(a));
        c.pause().stop().destroy();
        // A full teardown through destroy leaves the view without a player.
        assertNull(view.getPlayer());
    }
}
