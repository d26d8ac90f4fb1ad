/*
 * Runs a local HTTP server for the call tests. Each request's method, URI, headers and body are
 * stored in volatile fields before the Answer replies, and arrived opens on the first request, so
 * a test can act while a reply is still held back. Results gathers what an ApiCallback receives
 * and lets the test thread wait for it, with or without running the main looper.
 */
package com.youku.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A JDK HttpServer on 127.0.0.1 that records the last request. */
public class LocalServer implements AutoCloseable {
    public interface Answer {
        void answer(HttpExchange exchange) throws Exception;
    }

    private final HttpServer server;
    /**
     * A cached pool runs each exchange on its own thread, so an Answer that blocks does not hold
     * up other requests.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    public final CountDownLatch arrived = new CountDownLatch(1);
    public volatile String method;
    public volatile URI uri;
    public volatile Headers headers;
    public volatile String body;

    public LocalServer(Answer answer) throws IOException {
        // Port 0 makes the system pick a free port, which port() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(pool);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI();
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            arrived.countDown();
            // An Answer that throws is ignored, and the exchange is still closed afterwards.
            try {
                answer.answer(exchange);
            } catch (Exception ignored) {
            }
            exchange.close();
        });
        server.start();
    }

    public static Answer send(int status, String text) {
        return exchange -> {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 text, not its char count.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        };
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /** A local port nothing listens on. */
    public static int closedPort() throws IOException {
        // The socket is closed on leaving the try, so the port it held is free and, unless
        // something else takes it, refuses connections.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    @Override
    public void close() {
        server.stop(0);
        // shutdownNow interrupts Answers still running, such as those blocked on a latch.
        pool.shutdownNow();
    }

    /** Collects the results handed to an ApiCallback. */
    public static class Results implements ApiCallback {
        public final List<NetworkResponse> got = new CopyOnWriteArrayList<>();
        /**
         * Opens on the first result only. Later results are still added to got, which tests count
         * to check for duplicate delivery.
         */
        private final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onResult(NetworkResponse response) {
            got.add(response);
            latch.countDown();
        }

        public void onResults(NetworkResponse[] responses) {}

        public void onFinish() {}

        public NetworkResponse await() throws InterruptedException {
            if (!latch.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("no result");
            }
            return got.get(0);
        }

        /** Waits while running the main looper, which is the test thread. */
        public NetworkResponse awaitOnMainLooper() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            // Results posted to the main looper run only when the test thread idles it, so a plain
            // await() here would block until the 10-second limit.
            while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return await();
        }
    }
}
