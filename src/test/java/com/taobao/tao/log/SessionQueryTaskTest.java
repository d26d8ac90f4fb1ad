/*
 * Runs SessionQueryTask against the local server, which returns one encoded task. It checks that
 * the task is fetched with a GET and sent to the other processes as a broadcast. It also checks
 * that a POST reports the task id, the session and the device id back, and that the reply is
 * logged under SessionManager.TAG.
 */
package com.taobao.tao.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SessionQueryTaskTest extends TLogTestBase {

    @Test
    public void queriedTaskIsDispatchedAndItsSessionReported() throws Exception {
        // The reply wraps the DataCodec-encoded task in data.data behind a SUCCESS ret, which is
        // the form the server hands back for any getTask URI.
        getTaskReply = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":\""
                + DataCodec.encode("{\"taskId\":\"7\",\"session\":\"s\",\"command\":3}") + "\"}}";
        // get() blocks until the task's background work is done.
        new SessionQueryTask(new SessionManager(), app).execute(new String[] {"query"}).get();
        idle();
        awaitRequests("/mtop.alibaba.motu.remote.putTaskRes/1.0/", 1);
        // Waits up to 200 x 50 ms, which is 10 seconds, for the log line written once the report
        // has been answered.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag(SessionManager.TAG).isEmpty(); i++) Thread.sleep(50);

        assertEquals("GET", requestsTo("/mtop.alibaba.motu.remote.getTask/1.0/").get(0)[0]);
        String[] put = requestsTo("/mtop.alibaba.motu.remote.putTaskRes/1.0/").get(0);
        assertEquals("POST", put[0]);
        // The report's form body is undone step by step: take the text after "data=", URL-decode
        // it, parse it as JSON, decode its "data" field with DataCodec, and parse that again.
        String form = URLDecoder.decode(put[2].substring(put[2].indexOf("data=") + 5), StandardCharsets.UTF_8.name());
        JSONObject report = JSON.parseObject(DataCodec.decode(JSON.parseObject(form).getString("data")));
        assertEquals("7", report.getString("taskId"));
        assertEquals("s", report.getString("session"));
        assertEquals(LogConfig.getDeviceId(), report.getString("deviceId"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The dispatched task must be the last broadcast sent.
        assertEquals("tlog_multi_process_message", sent.get(sent.size() - 1).getAction());
        assertTrue(ShadowLog.getLogsForTag(SessionManager.TAG).get(0).msg.contains("SUCCESS"));
    }
}
