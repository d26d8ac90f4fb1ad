/*
 * Builds its layout in code: a video frame taking all spare height above a horizontal progress bar
 * and a status line. onCreate picks one of four paths from the cache manager's address and the
 * extras. The activity is itself the PlayerView that DuoMvFrg and the controls report to, turning
 * state, position, duration, buffer and errors into text and progress values. Resume and pause
 * reach only the youku player, while onDestroy tears down whichever player exists.
 */
package com.melnodex.video.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.video.cache.MvCacheManager;
import com.melnodex.video.data.VideoSource;
import com.melnodex.video.player.PlayerView;
import com.melnodex.video.player.PlayerControls;
import com.melnodex.video.player.PlayerViewFactory;
import com.melnodex.video.player.constants.PlayState;
import com.melnodex.video.player.impl.DuoMvPlayer;
import com.melnodex.video.player.impl.DuoYoukuPlayer;
import com.melnodex.video.ui.frg.DuoMvFrg;

import shoujiduoduo.duovideolib.R;

/**
 * Plays the MV of the int extra "cid" (DuoMvPlayer, or DuoYoukuPlayer for a youku: address), or
 * without it the MV of cid 0 in DuoMvFrg, and shows the state, progress and buffer below it.
 */
public class VideoPlayActivity extends Activity implements PlayerViewFactory, PlayerView {
    FrameLayout videoFrame;
    ProgressBar progressBar;
    TextView statusView;
    MvCacheManager cache;
    DuoMvPlayer mv;
    DuoYoukuPlayer youku;
    PlayerControls playerControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        videoFrame = new FrameLayout(this);
        // The fixed id is needed because the fragment transaction below adds DuoMvFrg into this
        // frame by id.
        videoFrame.setId(R.id.video_frame);
        // Height 0 with weight 1 gives the frame whatever height the progress bar and status line
        // leave.
        root.addView(videoFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        root.addView(progressBar);
        statusView = new TextView(this);
        root.addView(statusView);
        setContentView(root);

        // Without the extra, cid is 0, and that id is still looked up in the cache.
        int cid = getIntent().getIntExtra("cid", 0);
        cache = new MvCacheManager(this);
        Uri uri = cache.getUri(cid);
        // A youku address wins even when the cid extra is present; the scheme-specific part, what
        // follows the scheme and colon, is what the youku player plays.
        if (uri != null && "youku".equals(uri.getScheme())) {
            youku = new DuoYoukuPlayer(this);
            videoFrame.addView(youku);
            youku.attachActivity(this);
            youku.playUrl(uri.getSchemeSpecificPart());
        } else if (getIntent().hasExtra("cid")) {
            SurfaceView surfaceView = new SurfaceView(this);
            videoFrame.addView(surfaceView);
            mv = new DuoMvPlayer(this, this, cache);
            // The player gets the surface once it exists and has it cleared with null when it is
            // destroyed.
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    mv.getVideoPlayer().setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    mv.getVideoPlayer().setDisplay(null);
                }
            });
            mv.play(cid);
        } else if (uri == null) {
            setState(PlayState.ERROR);
        } else if (savedInstanceState == null) {
            DuoMvFrg frg = new DuoMvFrg();
            Bundle args = new Bundle();
            args.putInt("cid", cid);
            args.putString("uri", uri.toString());
            frg.setArguments(args);
            getFragmentManager().beginTransaction().add(videoFrame.getId(), frg).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (youku != null) {
            youku.resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        if (youku != null) {
            youku.pausePlayback();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (youku != null) {
            youku.destroyPlayer();
        }
        if (mv != null) {
            mv.destroy();
        }
        super.onDestroy();
    }

    @Override
    public PlayerView createView(PlayerControls controls, VideoSource source) {
        // Keeps the controls for pausePlayback and returns this activity as the view; the source
        // is not used.
        playerControls = controls;
        return this;
    }

    @Override
    public void setState(PlayState state) {
        statusView.setText(state.name());
    }

    @Override
    public void updatePosition(int position) {
        progressBar.setProgress(position);
    }

    @Override
    public void pausePlayback() {
        // Toggles only while playing, since toggling a paused player would start it instead.
        if (playerControls != null && playerControls.isPlayingNow()) {
            playerControls.togglePlayPause();
        }
    }

    @Override
    public void setDuration(int duration) {
        progressBar.setMax(duration);
    }

    @Override
    public void reportError(int what, int extra) {
        statusView.setText("ERROR " + what + "/" + extra);
    }

    @Override
    public void updateBuffer(int percent) {
        // Scales the percent to the bar's max, set by setDuration: max 200000 and 25 percent give
        // 50000. Before setDuration the default max of 100 applies.
        progressBar.setSecondaryProgress(progressBar.getMax() * percent / 100);
    }
}
