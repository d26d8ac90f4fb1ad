/*
 * One callback per outcome of resolving an address, plus progress callbacks for buffering,
 * position, cache updates and seek readiness.
 */
package com.melnodex.video.url;

import android.net.Uri;

/**
 * Receives the address resolved for an MV.
 */
public interface MvUrlListener {
    void onUrlReady(Uri url);

    void onCacheUrlReady(Uri url, boolean streamOnly);

    void onDownloadUrlReady(Uri url);

    void onUrlError(int error);

    void onUrlCancelled();

    void onMessage(String message);

    void onBufferingChanged(int bufferPercent);

    void onPositionChanged(int position);

    void onCacheUpdated(boolean isStart);

    void onSeekReady(long pos);
}
