package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu Mobile Ads banner view. It shows no ad; once attached to a window it
 * tells its listener the banner is showing, as the SDK does after an ad is placed.
 */
public class AdView extends RelativeLayout {
    private AdViewListener listener;

    public AdView(Context context, String placeId) {
        super(context);
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(new JSONObject());
                }
            });
        }
    }
}
