/*
 * Runs OkHttpCall against LocalServer. It covers query encoding, response headers, delivery
 * through all three call styles, and a custom domain reached through a given address with a signed
 * path. It also checks the error codes for a refused connection, a missing path, a cancel, a short
 * body and a read timeout, and single delivery when an answer stalls.
 */
package com.youku.network.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.youku.network.LocalServer;
import com.youku.network.LocalServer.Results;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpCallTest {

    private static String text(NetworkResponse response) {
        return new String(response.getData(), StandardCharsets.UTF_8);
    }

    @Test
    public void callsReachTheServer() throws Exception {
        try (LocalServer server = new LocalServer(LocalServer.send(200, "hello"))) {
            RequestConfig config = RequestConfig.create();
            config.setPath(server.url("/x"));
            config.addQueryParam("q", "a b");
            OkHttpCall call = new OkHttpCall();
            call.prepare(config);
            NetworkResponse response = call.executeSync();
            assertTrue(response.isSuccess());
            assertEquals(200, response.resolveCode());
            assertEquals("hello", text(response));
            // The query param's space is sent as %20, and response header names are looked up in
            // lower case.
            assertEquals("/x?q=a%20b", server.uri.toString());
            assertEquals("5", response.getResponseHeaders().get("content-length").get(0));

            Results async = new Results();
            call.callAsync(async);
            assertEquals("hello", text(async.await()));
            Results onHandler = new Results();
            call.callAsyncOnHandler(onHandler);
            assertEquals("hello", text(onHandler.awaitOnMainLooper()));
            // Each callback must have been called exactly once.
            assertEquals(1, async.got.size());
            assertEquals(1, onHandler.got.size());

            RequestConfig custom = RequestConfig.create();
            // svc.test does not resolve on its own. The test expects the call to reach the local
            // server at the address passed to setApiVersion, while the Host header keeps the
            // domain and port.
            custom.setPath("http://svc.test:" + server.port() + "/x");
            custom.setDomain("svc.test");
            custom.setApiVersion("127.0.0.1");
            OkHttpCall dns = new OkHttpCall();
            dns.prepare(custom);
            assertEquals(200, dns.executeSync().resolveCode());
            assertEquals("svc.test:" + server.port(), server.headers.getFirst("Host"));
            // Signer appends sign=md5hex(domain + path). The path has no query, so sign is the
            // first query param.
            assertTrue(server.uri.getQuery().startsWith("sign="));
        }
    }

    @Test
    public void failuresGiveErrorCodes() throws Exception {
        RequestConfig config = RequestConfig.create();
        config.setPath("http://127.0.0.1:" + LocalServer.closedPort() + "/x");
        OkHttpCall closed = new OkHttpCall();
        closed.prepare(config);
        assertEquals(-3003, closed.executeSync().resolveCode());
        // -3003 is negative and so retryable under ErrorResponses. The test expects two retries to
        // have been made.
        assertEquals(2, closed.getRetryTimes());

        // A null path makes prepare fail, and both the synchronous and the asynchronous call then
        // report -3006.
        config.setPath(null);
        OkHttpCall unprepared = new OkHttpCall();
        unprepared.prepare(config);
        assertEquals(-3006, unprepared.executeSync().resolveCode());
        Results failed = new Results();
        unprepared.callAsync(failed);
        assertEquals(-3006, failed.await().resolveCode());

        final CountDownLatch release = new CountDownLatch(1);
        // The server holds its reply until release opens, so the call is in flight when cancel()
        // runs. Unlike MtopCall, the callback here is expected to get -3005.
        try (LocalServer server = new LocalServer(exchange -> release.await(10, TimeUnit.SECONDS))) {
            config.setPath(server.url("/slow"));
            OkHttpCall call = new OkHttpCall();
            call.prepare(config);
            Results cancelled = new Results();
            call.callAsync(cancelled);
            server.arrived.await(10, TimeUnit.SECONDS);
            call.cancel();
            assertEquals(-3005, cancelled.await().resolveCode());
        } finally {
            release.countDown();
        }

        try (LocalServer server = new LocalServer(exchange -> {
            // The headers promise 100 bytes, but only 5 are written before the exchange closes, so
            // reading the body fails with -3005.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write(new byte[5]);
        })) {
            config.setPath(server.url("/short"));
            OkHttpCall call = new OkHttpCall();
            call.prepare(config);
            NetworkResponse response = call.executeSync();
            assertEquals(-3005, response.resolveCode());
            assertFalse(response.isSuccess());
        }
    }

    @Test
    public void stalledAnswerFailsOverOnce() throws Exception {
        final CountDownLatch sent = new CountDownLatch(1);
        // The server writes 12 bytes 100 ms apart, about 1.2 s in all, so no single read waits
        // past the 200 ms read timeout.
        try (LocalServer server = new LocalServer(exchange -> {
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            for (int i = 0; i < 12; i++) {
                out.write('.');
                out.flush();
                Thread.sleep(100);
            }
            out.close();
            sent.countDown();
        })) {
            RequestConfig config = RequestConfig.create();
            config.setPath(server.url("/trickle"));
            config.setReadTimeout(200);
            OkHttpCall call = new OkHttpCall();
            call.prepare(config);
            Results results = new Results();
            call.callAsync(results);
            // The test still expects the asynchronous call to end with the timeout code -3001.
            // After the stream has finished and 300 ms more have passed, no second result may have
            // arrived.
            assertEquals(-3001, results.await().resolveCode());
            sent.await(10, TimeUnit.SECONDS);
            Thread.sleep(300);
            assertEquals(1, results.got.size());
        }
    }
}
