/*
 * Gives each TLog test a fresh setup. The logging singletons are reset, a local HTTP server stands
 * in for both the request gateway and the upload endpoint, and LogConfig is pointed at that
 * server. Every request is stored as {method, uri, body}. Tests steer the replies through
 * getTaskReply, uploadStatus and hold. Helpers idle the loopers, wait for requests and search the
 * in-memory analytics records.
 */
package com.taobao.tao.log;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.analytics.AnalyticsMgr;
import com.sun.net.httpserver.HttpServer;
import com.taobao.tao.log.cache.LogCache;
import com.taobao.tao.log.query.TaskRemoteClient;
import com.taobao.tao.log.upload.FileUploader;
import com.taobao.tao.log.upload.RealtimeUploader;
import com.taobao.tao.log.writer.LogWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** A local server for mtop and uploads, and fresh TLog singletons for each test's application. */
@RunWith(RobolectricTestRunner.class)
public abstract class TLogTestBase {
    protected Application app;
    protected HttpServer server;
    /** Each request as {method, uri, body}. */
    protected final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * The status returned to upload requests. It is volatile because the server's pool threads
     * read it while the test thread sets it.
     */
    protected volatile int uploadStatus = 200;
    /**
     * The body returned to every URI that contains getTask.
     */
    protected volatile String getTaskReply = "{}";
    /**
     * When set, each upload request waits on this latch for up to 10 seconds before it is
     * answered.
     */
    protected volatile CountDownLatch hold;

    @Before
    public void setUpTLog() throws Exception {
        // Sets the static instance field of each singleton to null, so the next getInstance builds
        // one bound to this test's application.
        for (Class<?> c : new Class<?>[] {LogCache.class, LogWriter.class, FileUploader.class, RealtimeUploader.class, TaskRemoteClient.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Clears the analytics records left over from an earlier test.
        records().clear();
        // Port 0 lets the system choose a free port, which is then read back to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool lets other requests be answered while an upload is held on the latch.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString();
            requests.add(new String[] {ex.getRequestMethod(), uri, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            // Any URI that is not a getTask gets a plain success envelope.
            byte[] out = (uri.contains("getTask") ? getTaskReply : "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}").getBytes(StandardCharsets.UTF_8);
            int status = 200;
            if (uri.startsWith("/upload")) {
                // Reads the volatile latch once, so the null check and the await use the same
                // object.
                CountDownLatch h = hold;
                try {
                    if (h != null) h.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag, and the upload is still answered with
                    // uploadStatus.
                    Thread.currentThread().interrupt();
                }
                status = uploadStatus;
            }
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before LogConfig.init, so that request clients created afterwards see this base URL.
        System.setProperty("mtopsdk.baseUrl", base);
        app = RuntimeEnvironment.getApplication();
        LogConfig.init(app, "key", "inst", "u1", "nick", base + "/upload");
    }

    @After
    public void tearDownTLog() {
        // Opens a held upload so its handler finishes before the server stops.
        if (hold != null) hold.countDown();
        server.stop(0);
        System.clearProperty("mtopsdk.baseUrl");
    }

    /** Runs every looper (main and the TLog threads) until all are idle. */
    protected static void idle() {
        // Four passes, because running one looper can post work to another one.
        for (int i = 0; i < 4; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                // Loopers whose thread has died are skipped.
                if (looper.getThread().isAlive()) shadowOf(looper).idle();
            }
        }
    }

    protected List<String[]> requestsTo(String path) {
        List<String[]> list = new ArrayList<>();
        // Matches by URI prefix, so query strings after the path still match.
        for (String[] r : requests) if (r[1].startsWith(path)) list.add(r);
        return list;
    }

    protected void awaitRequests(String path, int count) throws InterruptedException {
        // Polls every 50 ms, up to 10 seconds, then idles the loopers so the callbacks for the
        // replies run.
        for (int i = 0; i < 200 && requestsTo(path).size() < count; i++) Thread.sleep(50);
        idle();
    }

    protected static List<List<Object>> records() throws Exception {
        // Waits for an empty task so that any earlier record sent to the analytics executor is
        // stored before the list is read.
        AnalyticsMgr.taskExecutor.submit(() -> { }).get();
        // Reads the list from the in-memory handler behind the remoteService proxy.
        return ((AnalyticsMgr.MemoryService) Proxy.getInvocationHandler(AnalyticsMgr.remoteService)).records;
    }

    /** Whether one AppMonitorStats record holds all the parts. */
    protected static boolean recorded(String... parts) throws Exception {
        // Iterates over a copy, because the analytics thread may add records in the meantime.
        for (Object record : new ArrayList<>(records())) {
            boolean all = true;
            // Every part must be found within the same record's text. Finding parts spread over
            // several records is not enough.
            for (String p : parts) all &= record.toString().contains(p);
            if (all) return true;
        }
        return false;
    }
}
