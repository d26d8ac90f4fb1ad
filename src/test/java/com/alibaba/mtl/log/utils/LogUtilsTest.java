/*
 * Robolectric tests for the logging helpers; each test drives one helper directly and checks what
 * it leaves behind. BackgroundWorker is checked for running work on a thread whose name starts
 * with "AppMonitor:" and for its delayed-message bookkeeping. NetworkChangeReceiver is checked for
 * refreshing NetworkUtil.connected, and DeviceInfo for keeping its ids in the "UTCommon"
 * preferences. The local Base64 is compared with android.util.Base64. The remaining tests cover
 * reflection, the tracker hand-off, system properties, RC4 and MD5, a process file lock, response
 * parsing, sorting and request signing. The tests share only the application context and the
 * singletons they touch.
 */
package com.alibaba.mtl.log.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.mtl.log.auth.BaseRequestAuth;
import com.alibaba.wireless.security.framework.reflect.Reflect;
import com.alibaba.wireless.security.framework.reflect.ReflectException;
import com.ut.mini.UTAnalytics;

import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void backgroundWorkerRunsAndSchedules() throws Exception {
        // Counts two events: the task given to execute and the zero-delay post. The await passes
        // only if both ran.
        CountDownLatch latch = new CountDownLatch(2);
        // One-element array so the lambda can pass the worker thread's name back out.
        String[] thread = new String[1];
        BackgroundWorker.getInstance().execute(() -> {
            thread[0] = Thread.currentThread().getName();
            latch.countDown();
        });
        BackgroundWorker.getInstance().postDelayed(7, latch::countDown, 0);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(thread[0].startsWith("AppMonitor:"));

        // A one-minute delay keeps message 8 pending long enough for hasMessages to see it and
        // removeMessages to clear it.
        BackgroundWorker.getInstance().postDelayed(8, () -> { }, 60_000);
        assertTrue(BackgroundWorker.getInstance().hasMessages(8));
        BackgroundWorker.getInstance().removeMessages(8);
        assertFalse(BackgroundWorker.getInstance().hasMessages(8));
    }

    /** Sends a connectivity broadcast and waits up to 5 s for the flag to reach the expected value. */
    private boolean refreshed(boolean expected) throws Exception {
        // The flag may change after onReceive returns, so the loop below polls 100 times at 50 ms
        // each.
        new NetworkChangeReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 100 && NetworkUtil.connected != expected; i++) {
            Thread.sleep(50);
        }
        return NetworkUtil.connected;
    }

    @Test
    public void networkChangeRefreshesConnectedFlag() throws Exception {
        assertTrue(refreshed(true));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next refresh must report not connected.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(refreshed(false));
    }

    @Test
    public void deviceAndSubscriberIdsAreKept() throws Exception {
        String id = DeviceInfo.getDeviceId(context);
        assertEquals(id, DeviceInfo.getDeviceId(context));
        // The id is stored under "_ie" as UTF-8 text in NO_WRAP Base64; decoding the stored value
        // must give back the returned id.
        String stored = context.getSharedPreferences("UTCommon", 0).getString("_ie", "");
        assertEquals(id, new String(android.util.Base64.decode(stored, android.util.Base64.NO_WRAP), "UTF-8"));
        String sub = DeviceInfo.getSubscriberId(context);
        assertEquals(sub, DeviceInfo.getSubscriberId(context));
        // For the subscriber id, only the presence of a stored value under "_is" is checked, not
        // its encoding.
        assertNotEquals("", context.getSharedPreferences("UTCommon", 0).getString("_is", ""));
        assertEquals(24, DeviceInfo.generateId().length());
    }

    @Test
    public void base64MatchesAndroidBothWays() {
        Random random = new Random(1);
        // In android.util.Base64 terms, the flags are DEFAULT, NO_WRAP, URL_SAFE, and
        // URL_SAFE|NO_WRAP|NO_PADDING (8+2+1).
        for (int flags : new int[]{0, 2, 8, 11}) {
            // Lengths 0, 13, 26, 39, 52 and 65 cover each remainder mod 3. At 65 bytes, the flags
            // without NO_WRAP also cross the 76-character line break. The seeded Random makes the
            // data repeatable.
            for (int len = 0; len < 70; len += 13) {
                byte[] data = new byte[len];
                random.nextBytes(data);
                assertArrayEquals(android.util.Base64.encode(data, flags), Base64.encode(data, flags));
                assertArrayEquals(data, Base64.decode(Base64.encode(data, flags), flags));
            }
        }
        assertEquals("aGk=", Base64.encodeToString("hi".getBytes(), 2));
        // '*' is outside the Base64 alphabet, so decoding must fail with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Base64.decode("a*b=".getBytes(), 0));
    }

    @Test
    public void reflectCallsAndFields() {
        StringBuilder sb = new StringBuilder("x");
        // The null argument appends the text "null", making "xnull"; reverse then turns it into
        // "llunx".
        Reflect.on(sb).callMethod("append", (Object) null).call("reverse");
        assertEquals("llunx", sb.toString());
        // call wraps the returned value, and get unwraps it as the length 5. Unknown methods and
        // fields surface as ReflectException.
        assertEquals(5, (int) Reflect.on(sb).call("length").<Integer>get());
        assertThrows(ReflectException.class, () -> Reflect.on(sb).call("noSuchMethod"));
        assertThrows(ReflectException.class, () -> Reflect.on(sb).field("noSuchField"));
    }

    @Test
    public void mapReachesTheUtTracker() {
        Map<String, String> map = Collections.singletonMap("k", "v");
        UTAnalyticsSender.send(map);
        // assertSame shows the tracker receives the very map instance passed in, not a copy.
        assertSame(map, UTAnalytics.sent);
    }

    @Test
    public void systemProperties() {
        // The expected value is the SDK level the Robolectric runtime reports, 35; an unknown key
        // falls back to the given default.
        assertEquals("35", SystemProperties.get("ro.build.version.sdk"));
        assertEquals("d", SystemProperties.getWithDefault("no.such", "d"));
    }

    @Test
    public void cryptoLockParsingAndSorting() {
        // Fixed expected outputs for RC4 with a short key and for MD5 of "abc". A null input to
        // decrypt gives null rather than throwing.
        assertEquals("BBF316E8D940AF0AD3", Md5Utils.toHexString(Rc4Crypto.decrypt("Plaintext".getBytes(), "Key")).toUpperCase());
        assertNull(Rc4Crypto.decrypt(null, "Key"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5Hex("abc".getBytes()).toLowerCase());

        // While the lock is held, a second acquire in the same process fails. release frees it,
        // and the final release leaves it free.
        assertTrue(ProcessFileLock.tryAcquire(context));
        assertFalse(ProcessFileLock.tryAcquire(context));
        ProcessFileLock.release();
        assertTrue(ProcessFileLock.tryAcquire(context));
        ProcessFileLock.release();

        // success and the E0102 code are both read from the JSON. Text that is not JSON gives a
        // result with both false instead of throwing.
        ResponseResult result = ResponseParser.parseResponse("{\"success\":\"success\",\"ret\":\"E0102\"}");
        assertTrue(result.success && result.isCodeE0102());
        ResponseResult bad = ResponseParser.parseResponse("not json");
        assertFalse(bad.success || bad.isCodeE0102());

        // false sorts descending and true ascending. In descending order the empty string comes
        // after the letters, and an empty array gives null.
        assertArrayEquals(new String[]{"c", "b", "a"}, StringSorter.getInstance().sort(new String[]{"b", "a", "c"}, false));
        assertArrayEquals(new String[]{"c", "b", "a", ""}, StringSorter.getInstance().sort(new String[]{"b", "", "a", "c"}, false));
        assertArrayEquals(new String[]{"a", "b", "c"}, StringSorter.getInstance().sort(new String[]{"b", "c", "a"}, true));
        assertNull(StringSorter.getInstance().sort(new String[0], true));
    }

    @Test
    public void requestSigning() {
        // Signing needs a key and secret and a non-null payload. The signature is the MD5 hex of
        // the payload followed by the secret.
        assertNull(new BaseRequestAuth(null, null).sign("data"));
        assertEquals(Md5Utils.md5Hex("datasecret".getBytes()), new BaseRequestAuth("key", "secret").sign("data"));
        assertNull(new BaseRequestAuth("key", "secret").sign(null));
    }
}
