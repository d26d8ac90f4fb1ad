/*
 * Video quality levels, each carrying an int code read through getValue; VIDEO_HD's is 2.
 */
package com.melnodex.video.player.constants;

public enum VideoQuality {
    VIDEO_HD(2);

    private final int value;

    VideoQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
