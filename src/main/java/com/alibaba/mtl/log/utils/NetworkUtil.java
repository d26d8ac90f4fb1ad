package com.alibaba.mtl.log.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtil {
    static volatile boolean connected = false;

    static final NetworkChangeTask networkChangeTask = new NetworkChangeTask();

    /**
     * Reads the active network of the context it was last handed.
     */
    static final class NetworkChangeTask implements Runnable {
        private volatile Context context;

        NetworkChangeTask setContext(Context c) {
            this.context = c;
            return this;
        }

        @Override
        public void run() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            connected = info != null && info.isConnected();
        }
    }
}
