package com.baidu.mobads;

import org.json.JSONObject;

/** Stand-in for the Baidu Mobile Ads banner listener interface. */
public interface AdViewListener {
    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);
}
