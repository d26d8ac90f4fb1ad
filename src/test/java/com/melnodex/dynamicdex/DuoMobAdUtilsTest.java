/*
 * Robolectric tests of DuoMobAdUtils loading an ad jar from assets, from a URL served by a
 * loopback HttpServer, or from a file path. Every outcome reaches one listener, which records 0
 * for success or the failure code and counts down a latch. Online loads finish on another thread
 * and are awaited through the latch. Copied jars are checked in the private "duo_jar" directory,
 * and the server is stopped after each test.
 */
package com.melnodex.dynamicdex;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.mtl.log.utils.Md5Utils;
import com.melnodex.mobads.wrapper.BaiduAdView;
import com.melnodex.mobads.wrapper.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jar's wrapper classes are test classes (see com.melnodex.mobads.wrapper.Constants). */
@RunWith(RobolectricTestRunner.class)
public class DuoMobAdUtilsTest {
    /**
     * A thread-safe list, because online results are added from another thread while the test
     * reads.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * Not final, because a test that loads online a second time replaces it with a fresh latch.
     */
    private CountDownLatch done = new CountDownLatch(1);
    private final DuoMobAdUtils.DuoMobAdPrepareListener listener = new DuoMobAdUtils.DuoMobAdPrepareListener() {
        @Override
        public void loaded() {
            codes.add(0);
            done.countDown();
        }

        @Override
        public void loadFailed(int code) {
            codes.add(code);
            done.countDown();
        }
    };

    private File duoJar(String name) {
        return new File(RuntimeEnvironment.getApplication().getDir("duo_jar", 0), name);
    }

    @Test
    public void loadFromAssets() {
        // The asset load reports before returning, so codes is checked without waiting.
        DuoMobAdUtils.Ins.prepareFromAsset(DuoMobAdUtils.ALL_CHANNEL, "ad.jar", null, listener);
        assertEquals(List.of(0), codes);
        assertTrue(duoJar("ad.jar").length() > 0);
        assertEquals(Constants.SDK_VER, DuoMobAdUtils.Ins.getJarVer());
        // getVer is looked up in DexHistory, and an unknown version gets a fixed fallback text.
        assertEquals(DexHistory.mHistory.get("0.1.3"), DexHistory.getDes(DuoMobAdUtils.Ins.getVer()));
        assertEquals("没有此版本", DexHistory.getDes("9.9.9"));
        Application app = RuntimeEnvironment.getApplication();
        // The view comes from the wrapper class the loader resolves, here the test's BaiduAdView.
        assertTrue(DuoMobAdUtils.Ins.BaiduIns.getAdViewIns(app, "sid", "place", null) instanceof BaiduAdView);
    }

    private String serve(byte[] jar) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.jar", ex -> {
            ex.sendResponseHeaders(200, jar.length);
            ex.getResponseBody().write(jar);
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void loadOnline() throws Exception {
        byte[] jar = "online jar".getBytes();
        String url = serve(jar) + "/ad.jar";
        DuoMobAdUtils.Ins.prepareFromAsset(DuoMobAdUtils.ALL_CHANNEL, null, url, listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of(0), codes);
        // An online jar is stored under the MD5 hex of its URL.
        assertArrayEquals(jar, Files.readAllBytes(duoJar(Md5Utils.md5Hex(url.getBytes())).toPath()));
    }

    @Test
    public void missingJarAndMissingClasses() throws Exception {
        DuoMobAdUtils.Ins.prepare(DuoMobAdUtils.ALL_CHANNEL, duoJar("none.jar").getPath(), listener);
        assertEquals(List.of(DuoMobAdUtils.ERROR_FILE_NOT_FOUND), codes);
        codes.clear();
        DuoMobAdUtils.Ins.prepareFromAsset("missing.jar", null, listener);
        // A missing asset with no URL gives two failures in order: first the asset copy, then the
        // absent online address.
        assertEquals(List.of(DuoMobAdUtils.ERROR_MV_ASSETS_FAILED, DuoMobAdUtils.ERROR_ONLINE_NULL), codes);
        codes.clear();
        DuoMobAdUtils.Ins.prepareFromAsset(DuoMobAdUtils.CHANNEL_TOUTIAO, "ad.jar", null, listener);
        // A channel whose classes cannot be found fails class loading and deletes the copied jar.
        assertEquals(List.of(DuoMobAdUtils.ERROR_LOAD_CLASS_FAILED), codes);
        assertFalse(duoJar("ad.jar").exists());

        codes.clear();
        done = new CountDownLatch(1);
        // The server has only an /ad.jar context, so /gone.jar gets a 404. The load reports
        // file-not-found and leaves no file behind.
        String url = serve(new byte[0]) + "/gone.jar";
        DuoMobAdUtils.Ins.prepareFromAsset(DuoMobAdUtils.ALL_CHANNEL, null, url, listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of(DuoMobAdUtils.ERROR_FILE_NOT_FOUND), codes);
        assertFalse(duoJar(Md5Utils.md5Hex(url.getBytes())).exists());
    }
}
