package com.melnodex.video.data;

public enum VideoSource {
    Youku
}
