/*
 * Forwards YoukuPlayer SDK callbacks for a DuoYoukuPlayer to its stateListener as state, position
 * and duration updates, and keeps that player's playing flag in step: set on real-video start and
 * player start, cleared on player pause. stateListener is used without a null check;
 * attachActivity assigns it before registering this listener.
 */
package com.melnodex.video.player.impl;

import com.melnodex.common.log.Logger;
import com.melnodex.video.player.constants.PlayState;
import com.youku.cloud.module.VideoInfo;
import com.youku.cloud.player.PlayerListener;

class YoukuPlayerListener extends PlayerListener {
    private static final String TAG = "DuoYoukuPlayer";

    final DuoYoukuPlayer player;

    YoukuPlayerListener(DuoYoukuPlayer dyp) {
        player = dyp;
    }

    @Override
    public void onAdVideoStart() {
        // Ads report ADSHOW and leave playing unchanged, so the toggle does not treat an ad as the
        // video playing.
        player.stateListener.setState(PlayState.ADSHOW);
    }

    @Override
    public void onRealVideoStart() {
        Logger.e(TAG, "onRealVideoStart");
        player.stateListener.setState(PlayState.PLAYING);
        player.playing = true;

        // Hides the SDK's own controls once the main video starts.
        player.player.setControlVisible(false);
    }

    @Override
    public void onCurrentPositionChanged(int mSec) {
        Logger.e(TAG, "OnCurrentPositionChanged");
        player.stateListener.updatePosition(mSec);

    }

    @Override
    public void onComplete() {
        Logger.e(TAG, "onComplete");
        player.stateListener.setState(PlayState.COMPLETED);

    }

    @Override
    public void onError(int code, String msg) {
        Logger.e(TAG, "onError::" + code);
    }

    @Override
    public void onLoadingStart() {
        Logger.e(TAG, "onLoaded");
        // Loading start and player prepared both report PREPARED.
        player.stateListener.setState(PlayState.PREPARED);
    }

    @Override
    public void onPlayerPrepared() {
        Logger.e(TAG, "onPrepared");
        player.stateListener.setState(PlayState.PREPARED);
    }

    @Override
    public void onSeekComplete() {
        Logger.e(TAG, "onSeekComplete");
        // This calls pausePlayback on the PlayerView, not on DuoYoukuPlayer.
        player.stateListener.pausePlayback();
    }

    @Override
    public void onVideoInfoGot(VideoInfo videoInfo) {
        Logger.e(TAG, "onVideoInfoGetted");
        // The SDK duration is narrowed to int for the view.
        player.stateListener.setDuration((int) videoInfo.duration);
    }

    @Override
    public void onVideoNeedPassword(int vid) {
        super.onVideoNeedPassword(vid);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Logger.e(TAG, "onVideoSizeChanged");
        super.onVideoSizeChanged(width, height);
    }

    @Override
    public void onPlayerPause() {
        super.onPlayerPause();

        // Cleared after the superclass handler; DuoYoukuPlayer.togglePlayPause reads it to choose
        // start next.
        player.playing = false;
    }

    @Override
    public void onPlayerStart() {
        super.onPlayerStart();
        player.playing = true;
    }
}
