/*
 * Receives Baidu AdView callbacks for an AdBannerHelper. When the ad is shown it asks the helper
 * to add its close button. Ready and failed events are only logged.
 */
package com.melnodex.video.ui.view;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

class BaiduAdListener implements AdViewListener {
    final AdBannerHelper owner;
    final Activity activity;
    BaiduAdListener(AdBannerHelper owner, Activity activity) {

        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onAdSwitch() {
    }

    @Override
    public void onAdShow(JSONObject info) {
        // addCloseButton does nothing if the button already exists or the banner was released.
        owner.addCloseButton(activity);
        Log.i("baiduad ", "onAdShow");
    }

    @Override
    public void onAdReady(AdView adView) {
        Log.i("baiduad ", "onAdReady");
    }

    @Override
    public void onAdFailed(String reason) {
        Log.i("baiduad ", "onAdFailed");
    }

    @Override
    public void onAdClick(JSONObject info) {
    }

    @Override
    public void onAdClose(JSONObject info) {

    }
}
