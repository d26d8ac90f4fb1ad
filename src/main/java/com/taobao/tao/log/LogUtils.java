/*
 * Info-level logging through android.util.Log under the caller's tag.
 */
package com.taobao.tao.log;

import android.util.Log;

public class LogUtils {
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
