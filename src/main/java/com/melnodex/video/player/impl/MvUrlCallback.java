/*
 * Receives the results of resolving a video URL and starts DuoMvPlayer on whichever source
 * arrives: a network URL, a cached file or a downloaded file. Each success path sets fromCache and
 * restorePosition, then calls resetState, stores the Uri in videoUri and calls startPlayback. A
 * null Uri only logs. The three ready callbacks return early once player.exited is set. onUrlError
 * has no such check; it releases the player and reports ERROR.
 */
package com.melnodex.video.player.impl;

import android.net.Uri;

import com.melnodex.common.log.Logger;
import com.melnodex.video.player.constants.PlayState;
import com.melnodex.video.url.MvUrlListener;

class MvUrlCallback implements MvUrlListener {
    private static final String TAG = "DuoMvPlayer";

    final DuoMvPlayer player;

    MvUrlCallback(DuoMvPlayer p) {
        player = p;
    }

    @Override
    public void onUrlReady(Uri url) {
        if (player.exited)
            return;
        // The network path leaves lastUrl unchanged, while the cache and download paths clear it.
        player.fromCache = false;
        if (url != null) {
            player.restorePosition = false;
            player.resetState();
            player.videoUri = url;
            player.startPlayback();
        } else {
            Logger.e(TAG, "get mv antistealingurl error!");
        }
    }

    @Override
    public void onCacheUrlReady(Uri url, boolean streamOnly) {
        Logger.e(TAG, "onGetMVPlayerCacheFile");
        if (player.exited)
            return;
        player.fromCache = true;
        player.lastUrl = "";
        if (url != null) {
            // Position is restored only for a cache that is not streamOnly. Example: streamOnly
            // false gives restorePosition true, and the position is chosen below.
            player.restorePosition = !streamOnly;
            player.resetState();
            player.videoUri = url;
            player.startPlayback();

            // The position is assigned after startPlayback has been called. A saved cache position
            // wins when hasSavedPosition is true; otherwise streamPosition is used.
            if (player.restorePosition) {
                if (player.hasSavedPosition())
                    player.position = player.cachePosition;
                else
                    player.position = player.streamPosition;

            }
            Logger.d(TAG, "startplay：" + url.toString() + " pos:" + player.position);
        } else {
            Logger.e(TAG, "get cache mv antistealingurl error!");
        }
    }

    @Override
    public void onDownloadUrlReady(Uri url) {
        if (player.exited)
            return;
        player.fromCache = true;
        player.lastUrl = "";
        if (url != null) {
            player.restorePosition = false;
            player.resetState();
            player.videoUri = url;
            player.startPlayback();
            Logger.d(TAG, "startplay：" + url.toString() + " pos:" + player.position);
            // A downloaded source reports a full buffer straight away, without waiting for
            // buffering updates.
            player.callback.updateBuffer(100);
        } else {
            Logger.e(TAG, "get download mv antistealingurl error!");
        }
    }

    @Override
    public void onUrlError(int error) {
        // Clears lastUrl and restorePosition so the next resolution starts without leftovers, then
        // releases the player and shows ERROR.
        player.lastUrl = "";
        player.restorePosition = false;
        Logger.e(TAG, "get mv antistealingurl error:" + error);
        player.releaseCurrent();
        player.callback.setState(PlayState.ERROR);
    }

    @Override
    public void onUrlCancelled() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onBufferingChanged(int bufferPercent) {

    }

    @Override
    public void onPositionChanged(int position) {

    }


    @Override
    public void onCacheUpdated(boolean isStart) {
        player.cacheManager.refresh();
    }

    @Override
    public void onSeekReady(long pos) {
        player.seekPending = false;
    }
}
