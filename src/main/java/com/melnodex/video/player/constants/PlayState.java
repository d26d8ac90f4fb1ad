/*
 * Play states whose names VideoPlayActivity shows as status text.
 */
package com.melnodex.video.player.constants;

public enum PlayState {
    PREPAREING, PREPARED, BUFFERING, PLAYING, COMPLETED, ERROR, ADSHOW
}
