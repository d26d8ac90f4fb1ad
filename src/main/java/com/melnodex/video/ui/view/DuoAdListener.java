/*
 * Plays the same role as BaiduAdListener for ads built through the IAdView wrapper in
 * AdBannerHelper.loadAd. A shown ad gets the close button, and other events are logged or ignored.
 */
package com.melnodex.video.ui.view;

import android.app.Activity;
import android.util.Log;

import com.melnodex.mobads.IAdView;
import com.melnodex.mobads.IAdViewListener;

import org.json.JSONObject;

class DuoAdListener implements IAdViewListener {

    final AdBannerHelper owner;
    final Activity activity;
    DuoAdListener(AdBannerHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public void onAdSwitch() {
    }

    public void onAdShow(JSONObject info) {
        // Passes on the activity captured at construction, which the close button's ImageView is
        // built with.
        owner.addCloseButton(activity);
        Log.i("baiduad ", "onAdShow");
    }

    public void onAdReady(IAdView adView) {
        Log.i("baiduad ", "onAdReady");
    }

    public void onAdFailed(String reason) {
        Log.i("baiduad ", "onAdFailed");
    }

    public void onAdClick(JSONObject info) {
    }

    @Override
    public void onAdClose(JSONObject info) {

    }
}
