package com.melnodex.dynamicdex.data;

/**
 * Holds the jar's Gdt wrapper class, com.melnodex.mobads.wrapper.GdtAdView.
 */
public class DGdtUtils {
    private Class<?> mAdViewClass;

    public void load(String jarFile, ClassLoader classLoader) {
        try {
            mAdViewClass = classLoader.loadClass("com.melnodex.mobads.wrapper.GdtAdView");
        } catch (Throwable e) {
            mAdViewClass = null;
        }
    }

    public boolean isEmpty() {
        return mAdViewClass == null;
    }
}
