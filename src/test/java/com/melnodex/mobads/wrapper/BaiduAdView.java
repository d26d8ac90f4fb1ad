/*
 * Test implementation of IAdView. The constructor builds an AdView from the context and place id,
 * and getAdView returns that same instance.
 */
package com.melnodex.mobads.wrapper;

import android.content.Context;

import com.baidu.mobads.AdView;
import com.melnodex.mobads.IAdView;
import com.melnodex.mobads.IAdViewListener;

/** See Constants. */
public class BaiduAdView implements IAdView {
    private final AdView view;

    public BaiduAdView(Context context, String appSid, String placeId, IAdViewListener listener) {
        view = new AdView(context, placeId);
    }

    @Override
    public Object getAdView() {
        return view;
    }
}
