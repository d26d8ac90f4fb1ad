/*
 * Shares one OkHttpClient, with its connection pool and dispatcher, among all UploadClient
 * instances, so cancelAll cancels every queued and running call they made.
 */
package com.taobao.tao.log.upload;

import java.util.Map;

import okhttp3.OkHttpClient;

/** Holds the one HTTP client every upload goes through. */
public class UploadDispatcher {
    private static UploadDispatcher instance;

    final OkHttpClient client = new OkHttpClient();

    public static synchronized UploadDispatcher getInstance() {
        if (instance == null) {
            instance = new UploadDispatcher();
        }
        return instance;
    }

    /**
     * A new wrapper each time, over the same client.
     */
    public UploadClient getClient(Map args) {
        return new UploadClient(client, args);
    }

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
