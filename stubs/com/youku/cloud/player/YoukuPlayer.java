/*
 * Stand-in for the Youku cloud player SDK's YoukuPlayer. Plain: it streams nothing and fires no
 * callbacks; it keeps its listeners, display container, full-screen flag, video id and position.
 */
package com.youku.cloud.player;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class YoukuPlayer {
    private final Activity activity;
    private final List<PlayerListener> listeners = new ArrayList<>();
    private ViewGroup container;
    private boolean fullScreen;
    private boolean controlVisible = true;
    private String vid;
    private int position;

    public YoukuPlayer(Activity activity) {
        this.activity = activity;
    }

    public void setDisplayContainer(ViewGroup container) {
        this.container = container;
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
        this.vid = vid;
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

    public int getCurrentPosition() {
        return position;
    }

    public void release() {
        listeners.clear();
        container = null;
    }

    public void setControlVisible(boolean visible) {
        controlVisible = visible;
    }
}
