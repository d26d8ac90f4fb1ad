/*
 * Each method appends sid and id, plus pos for tryRetry, to a base address. report uses the
 * configured report address and the session id it is given. reportError and tryRetry take the
 * address from the caller and always use this process's session id. tryRetry blocks its caller for
 * the answer, while the others go to the TaskExecutor background thread.
 */
package com.melnodex.video.report;

import com.melnodex.common.log.Logger;
import com.melnodex.video.player.config.PlayerConfig;
import com.melnodex.video.task.TaskExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends playback errors to the report address as GET requests; a 2xx answer counts as success.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(String sessionId, int id) {
        sendAsync(PlayerConfig.getInstance().getReportUrl() + "?sid=" + sessionId + "&id=" + id);
    }

    public void reportError(String url, int mvId) {
        sendAsync(url + "?sid=" + PlayerConfig.getInstance().getSessionId() + "&id=" + mvId);
    }

    public boolean tryRetry(String url, int mvId, int posMs) {
        return send(url + "?sid=" + PlayerConfig.getInstance().getSessionId() + "&id=" + mvId
                + "&pos=" + posMs);
    }

    public static void sendAsync(final String url) {
        TaskExecutor.getInstance().execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                send(url);
            }
        });
    }

    /**
     * Any IOException, including a 5 second connect or read timeout, is logged and gives false.
     */
    public static boolean send(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                // Integer division maps 200 to 299 onto 2, so 204 succeeds while 301 or 404 fail;
                // the body is never read.
                return connection.getResponseCode() / 100 == 2;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Logger.e(TAG, "send " + url + " error:" + e.getMessage());
            return false;
        }
    }
}
