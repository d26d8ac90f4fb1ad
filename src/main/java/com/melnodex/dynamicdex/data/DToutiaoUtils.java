package com.melnodex.dynamicdex.data;

/**
 * Holds the jar's Toutiao wrapper class, com.melnodex.mobads.wrapper.ToutiaoAdView.
 */
public class DToutiaoUtils {
    private Class<?> mAdViewClass;

    public void load(String jarFile, ClassLoader classLoader) {
        try {
            mAdViewClass = classLoader.loadClass("com.melnodex.mobads.wrapper.ToutiaoAdView");
        } catch (Throwable e) {
            mAdViewClass = null;
        }
    }

    public boolean isEmpty() {
        return mAdViewClass == null;
    }
}
