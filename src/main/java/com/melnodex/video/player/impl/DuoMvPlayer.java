/*
 * Wraps a single SystemVideoPlayer for its whole life. play records the id in rid and reportTag
 * and asks the cache manager for the address through MvUrlCallback; startPlayback plays whatever
 * videoUri holds; retry counts and replays it; onPlaybackReady seeks to position before running
 * PlayStartCallback. The package-private fields are state shared with those callbacks, and destroy
 * raises exited so later retries do nothing.
 */
package com.melnodex.video.player.impl;

import android.content.Context;
import android.net.Uri;

import com.melnodex.video.cache.MvCacheManager;
import com.melnodex.video.player.PlayerView;

/**
 * Plays an MV by its id: the cache manager resolves the id to an address, MvUrlCallback starts the
 * SystemVideoPlayer and MvPlayerListener resumes, retries and reports on errors.
 */
public class DuoMvPlayer {
    boolean exited;
    boolean playing;
    boolean preparing;
    boolean fromCache;
    boolean restorePosition;
    boolean seekPending;
    int seekFlag;
    int retryCount;
    int lastPosition;
    int position;
    int duration;
    int cachePosition;
    int streamPosition;
    int rid;
    int reportTag;
    Uri videoUri;
    String lastUrl;
    PlayerView callback;
    MvCacheManager cacheManager;
    private final SystemVideoPlayer videoPlayer;

    public DuoMvPlayer(Context context, PlayerView callback, MvCacheManager cacheManager) {
        this.callback = callback;
        this.cacheManager = cacheManager;
        // The player is made once here and reused by every startPlayback and retry; only destroy
        // and releaseCurrent stop it.
        videoPlayer = SystemVideoPlayer.create();
        videoPlayer.setContext(context);
        videoPlayer.setEventListener(new MvPlayerListener(this));
    }

    public void play(int cid) {
        rid = reportTag = cid;
        cacheManager.getUrl(cid, new MvUrlCallback(this));
    }

    public SystemVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void destroy() {
        exited = true;
        videoPlayer.stop();
    }

    /**
     * Only positive readings overwrite lastPosition, so a reading of 0 after a stop keeps the last
     * known place.
     */
    void syncState() {
        int p = videoPlayer.getCurrentPosition();
        if (p > 0) {
            lastPosition = p;
        }
    }

    void releaseCurrent() {
        // Syncs before stop so lastPosition holds the place reached just before stopping.
        syncState();
        videoPlayer.stop();
    }

    void resetState() {
        retryCount = 0;
        position = 0;
        lastPosition = 0;
        duration = 0;
        playing = false;
    }

    void startPlayback() {
        preparing = true;
        // videoUri must be set before this runs; a null videoUri throws NullPointerException here.
        videoPlayer.playVideo(videoUri.toString());
    }

    void retry() {
        if (exited) {
            return;
        }
        retryCount++;
        startPlayback();
    }

    void onPlaybackReady(SystemVideoPlayer svp) {
        // A position of 0 skips the seek and starts from the beginning.
        if (position > 0) {
            svp.seekTo(position);
        }
        new PlayStartCallback(this, svp).invoke(null, null);
    }

    boolean hasSavedPosition() {
        return cachePosition > 0;
    }
}
