/*
 * Stand-in for the Youku cloud player SDK's YoukuPlayer. Plain: it streams nothing and fires no
 * callbacks; it keeps its listeners, the full-screen flag and the position.
 */
package com.youku.cloud.player;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class YoukuPlayer {
    private final List<PlayerListener> listeners = new ArrayList<>();
    private boolean fullScreen;
    private int position;

    public YoukuPlayer(Activity activity) {
    }

    public void setDisplayContainer(ViewGroup container) {
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.add(listener);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        release();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void playVideo(String vid, String password, int quality) {
        position = 0;
    }

    public void pause() {
    }

    public void start() {
    }

    public void stop() {
        position = 0;
    }

    public void replay() {
        position = 0;
    }

    public void seekTo(int mSec) {
        position = mSec;
    }

    /**
     * Only seekTo changes this value, and playback never moves it forward. The SDK's player, by
     * contrast, reports a position that grows while the video plays.
     */
    public int getCurrentPosition() {
        return position;
    }

    public void release() {
        listeners.clear();
    }

    public void setControlVisible(boolean visible) {
    }
}
