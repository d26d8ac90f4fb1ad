package com.melnodex.mobads;

import org.json.JSONObject;

public interface IAdViewListener {
    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdReady(IAdView adView);

    void onAdFailed(String reason);

    void onAdClick(JSONObject info);

    void onAdClose(JSONObject info);
}
