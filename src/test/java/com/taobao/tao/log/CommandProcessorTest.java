/*
 * Feeds command bodies to CommandProcessor.saveSession and checks, through the broadcasts and the
 * analytics records, that a valid command is sent out once as a multi-process message and
 * recorded. A body that cannot be parsed, lacks a command or is null leads to neither.
 */
package com.taobao.tao.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CommandProcessorTest extends TLogTestBase {

    /**
     * Keeps only the broadcasts with the multi-process message action, in the order they were
     * sent.
     */
    private List<Intent> multiProcessMessages() {
        List<Intent> list = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("tlog_multi_process_message".equals(i.getAction())) list.add(i);
        }
        return list;
    }

    @Test
    public void commandIsRecordedAndDispatchedOnItsThread() throws Exception {
        String body = "{\"command\":3,\"taskId\":7,\"serialNumber\":1,\"session\":\"s\"}";
        CommandProcessor.saveSession(body, "u", "mtop");
        // Dispatch happens on a looper thread, so idling is needed before any broadcast appears.
        idle();
        List<Intent> sent = multiProcessMessages();
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).getIntExtra("command", 0));
        assertTrue(sent.get(0).getStringExtra("data").contains("\"session\":\"s\""));
        assertTrue(recorded("tlog_command_receiver", "commandID : 3"));
        // The record stores the numeric taskId 7 as the string "7".
        assertTrue(recorded("65525", "\"taskId\":\"7\""));
    }

    @Test
    public void badJsonOrMissingCommandDispatchesNothing() throws Exception {
        CommandProcessor.saveSession("{\"command\":", "u", "mtop");
        CommandProcessor.saveSession("{\"taskId\":7,\"session\":\"s\"}", "u", "mtop");
        // Truncated JSON, a body without a command, and a null body must each be dropped without
        // throwing.
        CommandProcessor.saveSession(null, "u", "mtop");
        idle();
        assertEquals(0, multiProcessMessages().size());
        assertFalse(recorded("tlog_command_receiver"));
    }
}
