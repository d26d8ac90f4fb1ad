package com.melnodex.mobads.wrapper;

/**
 * Test side of the ad-SDK jar's wrapper classes (with BaiduAdView and GdtAdView). Under
 * Robolectric no class can be defined from a jar, so the DexClassLoader finds these through its
 * parent, as it would find them in the jar on a device.
 */
public class Constants {
    public static final String SDK_VER = "4.28.902-test";
}
