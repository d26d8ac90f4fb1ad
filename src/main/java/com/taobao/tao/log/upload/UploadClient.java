/*
 * Builds POST requests against the configured upload URL with the non-null monitor arguments as
 * query parameters. upload streams a file asynchronously and keeps its call for cancel, while send
 * posts a byte array and blocks for the answer.
 */
package com.taobao.tao.log.upload;

import com.taobao.tao.log.LogConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs log bytes to LogConfig's upload address; the monitor arguments (and a file's name) go in
 * the query.
 */
public class UploadClient {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    final OkHttpClient client;
    final Map args;
    private Call call;

    UploadClient(OkHttpClient client, Map args) {
        this.client = client;
        this.args = args;
    }

    private Request buildRequest(String fileName, RequestBody body) {
        // HttpUrl.get throws IllegalArgumentException for a malformed address; upload and send
        // catch it as a failure.
        HttpUrl.Builder url = HttpUrl.get(LogConfig.getUploadUrl()).newBuilder();
        if (fileName != null) {
            url.addQueryParameter("fileName", fileName);
        }
        if (args != null) {
            for (Object o : args.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // Entries with null values are left out, and keys and values are stringified and
                // encoded. For example, file a.log with {taskId=7, x=null} adds
                // fileName=a.log&taskId=7.
                if (entry.getValue() != null) {
                    url.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return new Request.Builder().url(url.build()).post(body).build();
    }

    public void upload(String path, UploadCallback callback) {
        File file = new File(path);
        try {
            call = client.newCall(buildRequest(file.getName(), RequestBody.create(OCTET_STREAM, file)));
        } catch (RuntimeException e) {
            // A null call tells UploadCallback that no enqueued call exists, so it still queues
            // the next file.
            callback.onFailure(null, new IOException(e));
            return;
        }
        call.enqueue(callback);
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /** Sends the bytes and waits; true iff the server answers 2xx. */
    public boolean send(byte[] data) {
        if (data == null) {
            return false;
        }
        try {
            // execute blocks the calling thread; isSuccessful means a code from 200 to 299.
            Response response = client.newCall(buildRequest(null, RequestBody.create(OCTET_STREAM, data))).execute();
            response.close();
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }
}
