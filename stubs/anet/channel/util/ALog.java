package anet.channel.util;

import android.util.Log;

/**
 * Stand-in for the network channel's logger: errors go to the Android log.
 */
public class ALog {

    public static void e(String tag, String msg, String seq, Throwable e, Object... args) {
        Log.e(tag, seq == null ? msg : msg + " seq=" + seq, e);
    }
}
