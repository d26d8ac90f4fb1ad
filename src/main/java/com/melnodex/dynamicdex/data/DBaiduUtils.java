package com.melnodex.dynamicdex.data;

import android.content.Context;

import com.melnodex.mobads.IAdView;
import com.melnodex.mobads.IAdViewListener;

/**
 * Holds the jar's Baidu wrapper class, com.melnodex.mobads.wrapper.BaiduAdView.
 */
public class DBaiduUtils {
    private Class<?> mAdViewClass;

    public void load(String jarFile, ClassLoader classLoader) {
        try {
            mAdViewClass = classLoader.loadClass("com.melnodex.mobads.wrapper.BaiduAdView");
        } catch (Throwable e) {
            mAdViewClass = null;
        }
    }

    public boolean isEmpty() {
        return mAdViewClass == null;
    }

    /** A banner from the kept class's (Context, appSid, placeId, listener) constructor, or null. */
    public IAdView getAdViewIns(Context context, String appSid, String placeId, IAdViewListener listener) {
        if (mAdViewClass == null) {
            return null;
        }
        try {
            return (IAdView) mAdViewClass.getConstructor(Context.class, String.class, String.class, IAdViewListener.class)
                    .newInstance(context, appSid, placeId, listener);
        } catch (Exception e) {
            return null;
        }
    }
}
