/*
 * Checks that CallbackHandler, given a CallbackMessage as obj, calls the ApiCallback method that
 * matches each message code on the main looper.
 */
package com.youku.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackHandlerTest {

    @Test
    public void deliversByWhat() {
        final List<Object> seen = new ArrayList<>();
        CallbackMessage message = new CallbackMessage();
        message.values = new NetworkResponse[] {NetworkResponse.create(), NetworkResponse.create()};
        message.callback = new ApiCallback() {
            public void onResult(NetworkResponse response) {
                seen.add(response);
            }

            public void onResults(NetworkResponse[] responses) {
                seen.add(responses);
            }

            public void onFinish() {
                seen.add("finish");
            }
        };
        CallbackHandler handler = new CallbackHandler();
        // Codes 1 through 4 are all sent, but only three calls are expected, so one code must
        // produce no callback. The order asserted below follows the order in which the messages
        // were queued.
        for (int what = 1; what <= 4; what++) {
            handler.sendMessage(handler.obtainMessage(what, message));
        }
        // Robolectric holds main-looper messages until idle() runs them, so nothing is seen before
        // this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, seen.size());
        assertEquals(message.values[0], seen.get(0));
        assertEquals(message.values, seen.get(1));
        assertEquals("finish", seen.get(2));
    }
}
