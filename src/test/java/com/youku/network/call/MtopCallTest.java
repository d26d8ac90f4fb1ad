/*
 * Runs MtopCall against LocalServer by pointing the mtopsdk.baseUrl system property at it. It
 * checks a successful GET, the mapping of an mtop failure and of a lost server to error codes, and
 * that a call cancelled while the server holds its reply delivers nothing.
 */
package com.youku.network.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.youku.network.LocalServer;
import com.youku.network.LocalServer.Results;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MtopCallTest {
    private static final String OK = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}";

    @After
    public void clearBaseUrl() {
        // Cleared after each test so one server's base URL does not leak into the next test.
        System.clearProperty("mtopsdk.baseUrl");
    }

    private static MtopCall call(LocalServer server) {
        // server.url("") is the server root, with no trailing slash.
        System.setProperty("mtopsdk.baseUrl", server.url(""));
        RequestConfig config = RequestConfig.create();
        config.setSecret("mtop.test.api");
        config.setData("1.0");
        config.setBody("{\"k\":\"v\"}");
        MtopCall call = new MtopCall();
        call.prepare(config);
        return call;
    }

    @Test
    public void callsReachTheServer() throws Exception {
        try (LocalServer server = new LocalServer(LocalServer.send(200, OK))) {
            MtopCall call = call(server);
            NetworkResponse response = call.executeSync();
            assertTrue(response.isSuccess());
            assertEquals(OK, new String(response.getMtopResponse().getBytedata(), StandardCharsets.UTF_8));
            assertEquals("GET", server.method);
            // The test expects the values set through setSecret and setData as the first two path
            // segments, and the body sent as the data query param of a GET.
            assertEquals("/mtop.test.api/1.0/", server.uri.getPath());
            assertEquals("data={\"k\":\"v\"}", server.uri.getQuery());

            Results async = new Results();
            call.callAsyncOnHandler(async);
            assertTrue(async.awaitOnMainLooper().isSuccess());
        }
    }

    @Test
    public void failuresGiveErrorCodes() throws Exception {
        try (LocalServer server = new LocalServer(LocalServer.send(200, "{\"ret\":[\"FAIL_SYS_X::no\"]}"))) {
            Results async = new Results();
            call(server).callAsync(async);
            NetworkResponse response = async.await();
            assertFalse(response.isSuccess());
            // A retCode that is neither SUCCESS nor the network-error one maps to -3004.
            assertEquals(-3004, response.resolveCode());
        }
        LocalServer gone = new LocalServer(LocalServer.send(200, OK));
        MtopCall closed = call(gone);
        // The server is closed before the call runs, so no answer comes and the code is -3005.
        // cancel() on a finished call must not throw.
        gone.close();
        NetworkResponse response = closed.executeSync();
        assertEquals(-3005, response.resolveCode());
        closed.cancel();

        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch answered = new CountDownLatch(1);
        try (LocalServer server = new LocalServer(exchange -> {
            release.await(10, TimeUnit.SECONDS);
            LocalServer.send(200, OK).answer(exchange);
            answered.countDown();
        })) {
            MtopCall call = call(server);
            Results cancelled = new Results();
            call.callAsync(cancelled);
            // Cancelling only after the request has arrived means the call is in flight. The
            // server then answers, and the pause leaves time for any late result, none of which
            // may reach the callback.
            server.arrived.await(10, TimeUnit.SECONDS);
            call.cancel();
            release.countDown();
            answered.await(10, TimeUnit.SECONDS);
            Thread.sleep(300);
            assertEquals(0, cancelled.got.size());
        } finally {
            // Released again here so a failed assertion does not leave the server thread waiting
            // the full 10 seconds.
            release.countDown();
        }
    }
}
