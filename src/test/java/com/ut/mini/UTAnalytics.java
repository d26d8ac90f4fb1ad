package com.ut.mini;

import java.util.Map;

/** Test double of the UT tracker, found by UTAnalyticsSender through its class name. */
public class UTAnalytics {
    public static Map<String, String> sent;

    public static UTAnalytics getInstance() {
        return new UTAnalytics();
    }

    public UTAnalytics getDefaultTracker() {
        return this;
    }

    public void send(Map<String, String> map) {
        sent = map;
    }
}
