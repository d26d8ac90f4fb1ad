/*
 * Hosts a YoukuPlayer inside this FrameLayout and exposes it to the host screen through
 * PlayerControls. attachActivity must be called first: it casts the activity to PlayerViewFactory,
 * gets from it the PlayerView that receives state updates, creates the YoukuPlayer with this
 * layout as its display container and registers a YoukuPlayerListener. That listener writes back
 * into the package-visible playing and stateListener fields that this class reads. Toggle, stop,
 * replay, seek, progress and release calls catch SDK exceptions and log them under TAG instead of
 * throwing.
 */
package com.melnodex.video.player.impl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.melnodex.common.log.Logger;
import com.melnodex.video.data.VideoSource;
import com.melnodex.video.player.PlayerView;
import com.melnodex.video.player.PlayerControls;
import com.melnodex.video.player.PlayerViewFactory;
import com.melnodex.video.player.constants.PlayState;
import com.melnodex.video.player.constants.VideoQuality;
import com.youku.cloud.player.YoukuPlayer;

public class DuoYoukuPlayer extends FrameLayout implements PlayerControls {
    private static final String TAG = "DuoYoukuPlayer";
    /**
     * Created by attachActivity and set to null by destroyPlayer. Every method that calls into the
     * SDK checks it first, so before attach or after destroy those methods do nothing or return
     * false or 0.
     */
    YoukuPlayer player;
    private Activity activity;
    /**
     * Written only by YoukuPlayerListener: true on real-video start and on player start, false on
     * player pause. isPlayingNow reads it, so togglePlayPause chooses pause or start from the last
     * SDK callback, not from its own previous call.
     */
    boolean playing;

    PlayerView stateListener;

    private PlayerViewFactory host;
    /**
     * Stays true until the first resumePlayback. That first call only forwards onResume, and later
     * calls also report PLAYING. Example: resume, pause, resume sends PLAYING on the second resume
     * only.
     */
    private boolean firstResume = true;

    public DuoYoukuPlayer(Context context) {
        super(context);

    }

    public DuoYoukuPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuoYoukuPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 绑定播放器Activity
     */
    public void attachActivity(Activity act) {
        activity = act;
        // The cast throws ClassCastException when the activity does not implement
        // PlayerViewFactory, so any activity passed here must implement it.
        host = (PlayerViewFactory) act;
        stateListener = host.createView(this, VideoSource.Youku);
        // The player must exist before initListeners runs, because initListeners registers nothing
        // while player is null.
        player = new YoukuPlayer(act);
        player.setDisplayContainer(this);
        initListeners();
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public int getOriTopMargin() {
        return 0;
    }

    @Override
    public int getOriLeftMargin() {
        return 0;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    public boolean isLiveStream() {
        return false;
    }

    private void initListeners() {
        if (player != null)
            player.addPlayerListener(new YoukuPlayerListener(this));
    }


    public void pausePlayback() {
        if (player != null) {

            player.onPause();
        }

    }


    public void resumePlayback() {
        if (player != null) {

            player.onResume();
            if (firstResume) {
                firstResume = false;
            } else {
                if (stateListener != null)
                    stateListener.setState(PlayState.PLAYING);
            }
        }
    }


    public void destroyPlayer() {
        if (player != null) {

            player.onDestroy();
            // After this, attachActivity must run again before any method here has an effect.
            player = null;//防止继续使用播放器
        }

    }

    public boolean isFullScreen() {
        return player != null && player.isFullScreen();
    }

    public void enterFullScreen() {
        if (player != null)
            player.setFullScreen(true);
    }

    public void setControlsVisible(boolean show) {
        if (player != null) {
        }
    }


    public void playUrl(String url) {

        if (player != null) {
            // Always asks for the VIDEO_HD quality value and passes null as the second argument.
            player.playVideo(url, null, VideoQuality.VIDEO_HD.getValue());

        }
    }

    @Override
    public void togglePlayPause() {
        if (player != null) {
            if (isPlayingNow()) {
                try {
                    player.pause();
                } catch (Exception e) {
                    Logger.e(TAG, "pause error:" + (e == null ? "unknown" : e.getMessage()));
                }
            } else {
                try {
                    player.start();
                } catch (Exception e) {
                    Logger.e(TAG, "start error:" + (e == null ? "unknown" : e.getMessage()));
                }
            }
        }
    }

    @Override
    public boolean isPlayingNow() {
        return player != null && playing;
    }

    public String getTitle() {
        return "";
    }

    public YoukuPlayer getPlayer() {
        return player;
    }

    @Override
    public void stopPlayback() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                Logger.e(TAG, "stop error:" + (e == null ? "unknown" : e.getMessage()));
            }
        }
    }

    @Override
    public void replay() {
        if (player != null) {
            try {
                player.replay();
            } catch (Exception e) {
                Logger.e(TAG, "replay error:" + (e == null ? "unknown" : e.getMessage()));
            }
        }
    }

    @Override
    public void restart() {
        if (player != null) {
            try {
                player.replay();
            } catch (Exception e) {
                Logger.e(TAG, "replay error:" + (e == null ? "unknown" : e.getMessage()));
            }
        }
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean seekTo(int mSec) {
        // The result is false only when no player exists; a seek that throws is logged.
        boolean result = true;
        if (player == null) {
            result = false;
        } else {
            try {
                player.seekTo(mSec);
            } catch (Exception e) {
                Logger.e(TAG, "seekTo position:" + mSec + " error:" + (e == null ? "unknown" : e.getMessage()));
            }
        }
        return result;

    }

    @Override
    public int getPlayProgress() {

        if (player != null) {
            try {
                // Gives the SDK position, or 0 when there is no player or the call throws.
                return player.getCurrentPosition();
            } catch (Exception e) {
                Logger.e(TAG, "getPlayProgress error:" + (e == null ? "unknown" : e.getMessage()));
            }
        }
        return 0;
    }

    public void releasePlayer() {
        if (player != null) {
            try {
                // Unlike destroyPlayer, this leaves the player field set.
                player.release();
            } catch (Exception e) {
                Logger.e(TAG, "release error:" + (e == null ? "unknown" : e.getMessage()));
            }
        }
    }

}
