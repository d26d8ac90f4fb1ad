package anet.channel.q;

import android.util.Log;

/**
 * Stand-in for the network channel's logger: errors go to the Android log.
 */
public class a_2 {

    public static void b(String tag, String msg, String seq, Throwable e, Object... args) {
        Log.e(tag, seq == null ? msg : msg + " seq=" + seq, e);
    }
}
