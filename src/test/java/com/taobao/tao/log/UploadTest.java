/*
 * Runs upload commands through CommandProcessor against the local server. With command 65533, each
 * non-empty log file is posted, and a missing network or a network change stops the upload and is
 * recorded. A realtime session posts each chunk once, gives up after three failures, and sends
 * nothing when returnTime is 0. TaskStatusInfo is checked for parsing tasks that lack parts.
 */
package com.taobao.tao.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.cache.LogCache;
import com.taobao.tao.log.query.TaskStatusInfo;
import com.taobao.tao.log.upload.FileUploader;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UploadTest extends TLogTestBase {

    private void command(String json) {
        CommandProcessor.saveSession(json, "u", "mtop");
        idle();
    }

    /**
     * Builds command 11 for task 7 in realtime mode, with the given returnTime and one execution.
     */
    private void realtime(int returnTime) {
        command("{\"command\":11,\"taskId\":7,\"session\":\"s\",\"data\":{\"traceMode\":\"realtime\",\"strategy\":"
                + "{\"returnTime\":" + returnTime + ",\"executeTimes\":1,\"queryFrequency\":1}}}");
    }

    @Test
    public void command65533UploadsEachNonEmptyLogFile() throws Exception {
        LogCache.getInstance().send(1, 0, new LogChunk("abc".getBytes()));
        // A null chunk on 2 follows the "abc" chunk on 1, so that "abc" is in a log file before
        // the command runs.
        LogCache.getInstance().send(2, 0, null);
        idle();
        File empty = new File(LogFileUtils.getLogDir(app), "empty_1");
        // An empty file in the log directory must be deleted instead of posted.
        assertTrue(empty.createNewFile());
        command("{\"command\":65533,\"taskId\":7,\"session\":\"s\"}");
        awaitRequests("/upload", 1);
        List<String[]> posts = requestsTo("/upload");
        assertEquals(1, posts.size());
        assertEquals("POST", posts.get(0)[0]);
        assertEquals("abc", posts.get(0)[2]);
        assertTrue(posts.get(0)[1].contains("taskId=7") && posts.get(0)[1].contains("session=s"));
        assertFalse(empty.exists());
        // Exactly one POST carries "abc", with taskId and session in its query. The empty file is
        // gone, and a 65534 record names 4 and "isn't exists".
        assertTrue(recorded("65534", "4", "isn't exists"));
    }

    @Test
    public void noNetworkSendsNothingAndNetworkChangeCancels() throws Exception {
        LogCache.getInstance().send(1, 0, new LogChunk("abc".getBytes()));
        LogCache.getInstance().send(2, 0, null);
        idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the command sends nothing and a 65534 record with 5 is written.
        shadowOf(cm).setActiveNetworkInfo(null);
        command("{\"command\":65533,\"taskId\":7,\"session\":\"s\"}");
        assertEquals(0, requestsTo("/upload").size());
        assertTrue(recorded("65534", "5", "\u7F51\u8DEF\u72B6\u6001"));

        shadowOf(cm).setActiveNetworkInfo(network);
        // The latch holds this upload open on the server while the network is dropped and the
        // change is broadcast, so the change arrives during the upload.
        hold = new CountDownLatch(1);
        command("{\"command\":65533,\"taskId\":7,\"session\":\"s\"}");
        awaitRequests("/upload", 1);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(recorded("65534", "5", "\u7F51\u7EDC\u72B6\u6001\u53D8\u66F4"));
    }

    @Test
    public void realtimeSessionSendsEachChunkOnce() throws Exception {
        realtime(60);
        // After the realtime command, a chunk sent with 4 is posted by itself, once, with body
        // "rt".
        LogCache.getInstance().send(4, 0, new LogChunk("rt".getBytes()));
        awaitRequests("/upload", 1);
        List<String[]> posts = requestsTo("/upload");
        assertEquals(1, posts.size());
        assertEquals("rt", posts.get(0)[2]);
        assertTrue(posts.get(0)[1].contains("taskId=7"));
    }

    @Test
    public void realtimeRetriesThreeTimesAndEndsWithItsTime() throws Exception {
        // With every upload answered 500, one chunk is tried exactly three times before the
        // failure is recorded.
        uploadStatus = 500;
        realtime(60);
        LogCache.getInstance().send(4, 0, new LogChunk("a".getBytes()));
        idle();
        assertEquals(3, requestsTo("/upload").size());
        assertTrue(recorded("12", "9", "Three time retry failed"));
        uploadStatus = 200;
        // With returnTime 0, the chunk "b" is not posted, so the count stays at 3.
        realtime(0);
        LogCache.getInstance().send(4, 0, new LogChunk("b".getBytes()));
        idle();
        assertEquals(3, requestsTo("/upload").size());
    }

    @Test
    public void taskWithMissingPartsIsStoppedOrNull() {
        // A task missing its strategy is stopped. A strategy with only returnTime, a task with no
        // data, and a task with no taskId all give null.
        assertTrue(TaskStatusInfo.makeInfo(JSON.parseObject("{\"taskId\":7,\"data\":{\"traceMode\":\"file\"}}")).isStop());
        assertNull(TaskStatusInfo.Strategy.makeStrategy(JSON.parseObject("{\"returnTime\":60}")));
        assertNull(TaskStatusInfo.makeInfo(JSON.parseObject("{\"taskId\":7}")));
        assertNull(TaskStatusInfo.makeInfo(JSON.parseObject("{\"data\":{\"traceMode\":\"other\"}}")));
    }
}
