package com.melnodex.video.player;

import android.view.View;

/**
 * Controls of a player view hosted by an activity.
 */
public interface PlayerControls {
    boolean isSeekable();

    int getOriTopMargin();

    int getOriLeftMargin();

    View getVideoView();

    boolean isLiveStream();

    void togglePlayPause();

    boolean isPlayingNow();

    void stopPlayback();

    void replay();

    void restart();

    int getDuration();

    boolean seekTo(int mSec);

    int getPlayProgress();
}
