package com.melnodex.mobads.wrapper;

/** See Constants. */
public class GdtAdView {
}
