package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng analytics event calls: each event is written to the log, nothing is sent. */
public class MobclickAgent {
    private static final String TAG = "UmengEvent";

    public static void onEvent(Context context, String event) {
        Log.i(TAG, event);
    }

    public static void onEvent(Context context, String event, String attrs) {
        Log.i(TAG, event + " " + attrs);
    }
}
