/*
 * Subclasses supply the display, sizing and play control and call notifyState whenever their state
 * moves. The listener gets only the player in onStateChanged, so it reads the new state through
 * getPlayState.
 */
package com.melnodex.video.player.impl;

import android.view.SurfaceHolder;

/**
 * Base of the video players: holds the event listener and the last published play state, and
 * tells the listener of every state change.
 */
public abstract class BasePlayer {

    public interface PlayerEventListener {
        void onStateChanged(BasePlayer player);

        boolean onError(BasePlayer player, int what, int extra);

        void onPrepared(BasePlayer player);

        void onBufferingUpdate(BasePlayer player, int percent);

        void onVideoSizeChanged(BasePlayer player, int width, int height);

        void onCompleted(BasePlayer player);

        void onInfo(BasePlayer player, int what, int extra);
    }

    protected PlayerEventListener eventListener;
    /**
     * Holds int codes matched against SystemVideoPlayer constants such as STATE_COMPLETED, not
     * PlayState values; it is 0 until the first notifyState.
     */
    private int playState;
    private boolean restarting;

    public void setEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * The state is stored before the listener is called, so a listener reading getPlayState sees
     * the new value; with no listener set the state is still kept.
     */
    protected void notifyState(int state) {
        playState = state;
        if (eventListener != null) {
            eventListener.onStateChanged(this);
        }
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isCompleted() {
        return getPlayState() == SystemVideoPlayer.STATE_COMPLETED;
    }

    protected void setRestarting(boolean restarting) {
        this.restarting = restarting;
    }

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    public abstract void resume();

    public abstract boolean playVideo(String url);

    public abstract void restart();

    public abstract void stop();
}
