/* Stand-in for the Youku cloud player SDK's PlayerListener: the player's callbacks, all empty. */
package com.youku.cloud.player;

import com.youku.cloud.module.VideoInfo;

public class PlayerListener {
    public void onAdVideoStart() {
    }

    public void onRealVideoStart() {
    }

    public void onCurrentPositionChanged(int mSec) {
    }

    public void onComplete() {
    }

    public void onError(int code, String msg) {
    }

    public void onLoadingStart() {
    }

    public void onPlayerPrepared() {
    }

    public void onSeekComplete() {
    }

    public void onVideoInfoGot(VideoInfo videoInfo) {
    }

    public void onVideoNeedPassword(int vid) {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onPlayerPause() {
    }

    public void onPlayerStart() {
    }
}
