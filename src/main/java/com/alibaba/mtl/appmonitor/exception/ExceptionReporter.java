package com.alibaba.mtl.appmonitor.exception;

import android.util.Log;

public class ExceptionReporter {
    private static final String TAG = "AppMonitor";

    public static void report(Throwable t) {
        Log.w(TAG, "exception", t);
    }
}
