package com.melnodex.mobads;

/** A banner made by the ad-SDK jar's wrapper classes. */
public interface IAdView {
    Object getAdView();
}
