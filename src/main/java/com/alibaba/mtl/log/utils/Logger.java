/*
 * Writes debug and info lines to logcat only when debugEnabled is set, and warnings when either
 * debugEnabled or traceEnabled is set; both start false. debug and info build the same message:
 * the process id, then each non-null item. Each item is followed by a comma unless it already ends
 * in a colon or a colon and space, so labels join their values.
 */
package com.alibaba.mtl.log.utils;

import android.util.Log;

public class Logger {
    private static boolean debugEnabled = false;

    private static String tagPrefix = "UTAnalytics:";

    private static boolean traceEnabled = false;

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Example: debug("Net", "status:", 200, null, "ok") in process 1234 logs "pid:1234
     * status:200,ok," under tag UTAnalytics:Net, and the null item is skipped.
     */
    public static void debug(String tag, Object...messages) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            tag = tagPrefix + tag;
            sb.append("pid:").append(android.os.Process.myPid()).append(" ");

            if (messages != null) {
                for (int i = 0; i < messages.length; i++) {
                	if (messages[i] != null) {
	                    String value = messages[i].toString();
	                    if (value.endsWith(":") || 
	                    		value.endsWith(": ")) {
	                        sb.append(value);
	                    } else {
	                        sb.append(value).append(",");
	                    }
	                }
                }
            }

            Log.d(tag, sb.toString());
        }
    }



    public static void warnWithThrowable(String tag, Object message, Throwable exception) {
        if (isDebugEnabled() || isTraceEnabled()) {
            // The warning tag puts tagPrefix after the caller's tag, so Net becomes
            // NetUTAnalytics:, and ""+message turns a null message into "null".
            Log.w(tag + tagPrefix, ""+message, exception);
        }
    }

    public static void warn(String tag, Object message) {
        if (isDebugEnabled() || isTraceEnabled()) {
            Log.w(tag + tagPrefix, ""+message);
        }
    }


    public static void info(String tag, String...messages) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            tag = tagPrefix + tag;
            sb.append("pid:").append(android.os.Process.myPid()).append(" ");

            if (messages != null) {
                for (int i = 0; i < messages.length; i++) {
                	if (messages[i] != null) {
	                    String value = messages[i];
	                    if (value.endsWith(":") || 
	                    		value.endsWith(": ")) {
	                        sb.append(value);
	                    } else {
	                        sb.append(value).append(",");
	                    }
	                }
                }
            }

            Log.i(tag, sb.toString());
        }
    }
}
