package com.melnodex.video.player;

import com.melnodex.video.player.constants.PlayState;

/**
 * Shows a player's state, progress, buffer and errors.
 */
public interface PlayerView {
    void setState(PlayState state);

    void updatePosition(int position);

    void pausePlayback();

    void setDuration(int duration);

    void reportError(int what, int extra);

    void updateBuffer(int percent);
}
