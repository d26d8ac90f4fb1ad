package com.melnodex.video.player;

import com.melnodex.video.data.VideoSource;

/**
 * Gives a player view the PlayerView that shows its state.
 */
public interface PlayerViewFactory {
    PlayerView createView(PlayerControls controls, VideoSource source);
}
