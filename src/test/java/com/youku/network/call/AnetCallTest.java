/*
 * Runs AnetCall against LocalServer. A POST reaches the server with its body and comes back
 * through all three call styles, and a refused connection gives error code -3003 from both the
 * synchronous and the asynchronous path.
 */
package com.youku.network.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.youku.httpcommunication.AppContext;
import com.youku.network.LocalServer;
import com.youku.network.LocalServer.Results;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnetCallTest {

    @Before
    public void setContext() {
        // Each test first sets the library's AppContext to the Robolectric application.
        AppContext.context = RuntimeEnvironment.getApplication();
    }

    private static String text(NetworkResponse response) {
        return new String(response.getData(), StandardCharsets.UTF_8);
    }

    @Test
    public void callsReachTheServer() throws Exception {
        try (LocalServer server = new LocalServer(LocalServer.send(200, "anet"))) {
            RequestConfig config = RequestConfig.create();
            config.setPath(server.url("/a"));
            config.setMethod("POST");
            config.setBody("{\"k\":1}");
            AnetCall call = new AnetCall();
            call.prepare(config);
            NetworkResponse response = call.executeSync();
            assertEquals(200, response.resolveCode());
            assertEquals("anet", text(response));
            assertNotNull(response.getStatistics());
            // The server must have seen exactly the method and raw JSON body that were set on the
            // config.
            assertEquals("POST", server.method);
            assertEquals("{\"k\":1}", server.body);

            Results async = new Results();
            call.callAsync(async);
            assertEquals("anet", text(async.await()));
            Results onHandler = new Results();
            // callAsyncOnHandler posts to the main looper, so its result is seen only while that
            // looper is idled.
            call.callAsyncOnHandler(onHandler);
            assertEquals("anet", text(onHandler.awaitOnMainLooper()));
            // The pause gives any second delivery to the first callback time to arrive. Exactly
            // one result is expected.
            Thread.sleep(100);
            assertEquals(1, async.got.size());
        }
    }

    @Test
    public void closedPortGivesErrorCode() throws Exception {
        RequestConfig config = RequestConfig.create();
        config.setPath("http://127.0.0.1:" + LocalServer.closedPort() + "/a");
        AnetCall call = new AnetCall();
        call.prepare(config);
        // -3003 is the connection-refused code. The asynchronous call must report the same code
        // and not count as a success.
        assertEquals(-3003, call.executeSync().resolveCode());
        Results async = new Results();
        call.callAsync(async);
        NetworkResponse response = async.await();
        assertEquals(-3003, response.resolveCode());
        assertFalse(response.isSuccess());
    }
}
