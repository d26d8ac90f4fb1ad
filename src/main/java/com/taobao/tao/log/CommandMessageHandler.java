/*
 * Runs on a given looper and turns remote command messages into calls on CommandProcessor. Each
 * message carries a JSON string under "result" plus user and service ids. The handler parses it,
 * records a receive monitor event and counter, and then routes on the numeric command field to the
 * static handleCommand1 or to one of the owner's instance handlers. Command 3 is also broadcast to
 * other processes before it is handled locally. Exceptions, including malformed JSON, are printed
 * and dropped inside handleMessage.
 */
package com.taobao.tao.log;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

class CommandMessageHandler extends Handler {
    final CommandProcessor owner;

    CommandMessageHandler(CommandProcessor owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            Bundle bundle = message.getData();
            // Without a result nothing is done; serviceId falls back to "mtop" when absent.
            String res = bundle.getString("result", null);
            String userId = bundle.getString("userId", null);
            String serviceId = bundle.getString("serviceId", "mtop");
            if (res != null) {
                JSONObject bodyjson = JSON.parseObject(res);
                if (bodyjson != null) {
                    // getIntValue yields 0 for a missing field, whereas the command read below
                    // throws on a missing field, and the catch swallows that.
                    int serialNumber = bodyjson.getIntValue("serialNumber");
                    int taskId = bodyjson.getIntValue("taskId");
                    int command = bodyjson.getInteger("command").intValue();
                    String session = bodyjson.getString("session");
                    // The same map is logged here and then handed to the chosen command handler,
                    // so it receives these five entries.
                    Map monitorArgs = new HashMap();
                    monitorArgs.put("userId", userId);
                    monitorArgs.put("serviceId", serviceId);
                    monitorArgs.put("serialNumber", ""+serialNumber);
                    monitorArgs.put("taskId", ""+taskId);
                    monitorArgs.put("session", session);
                    LogMonitor.commitMonitor(65525, "", "0", monitorArgs, true, null);
                    AppMonitorStats.commitCounter("tlog_monitor_module", "tlog_command_receiver", "commandID : " + command);
                    // A command without a case is still logged and counted above, but nothing else
                    // happens.
                    switch (command) {
                        case 1:
                            CommandProcessor.handleCommand1(bodyjson, monitorArgs);
                            break;
                        case 3:
                        {
                        	// The full command body is rebroadcast as a
                        	// "tlog_multi_process_message" intent so that receivers in other
                        	// processes can act on it; the local handler runs only after the
                        	// broadcast is sent.
                        	Intent intent = new Intent("tlog_multi_process_message");
                        	Bundle b = new Bundle();
                        	b.putInt("command", 3);
                        	b.putString("data", bodyjson.toJSONString());
                        	intent.putExtras(b);
                        	LogConfig.getContext().sendBroadcast(intent);
                            owner.handleCommand3(bodyjson, monitorArgs);
                            break;
                        }
                        case 9:
                            owner.handleCommand9(bodyjson, monitorArgs);
                            break;
                        case 11:
                            owner.handleCommand11(bodyjson, monitorArgs);
                            break;
                        case 13:
                            owner.handleCommand13(bodyjson, monitorArgs);
                            break;
                        case 65526:
                            owner.handleCommand65526(bodyjson, monitorArgs);
                            break;
                        case 65530:
                            owner.handleCommand65530(bodyjson, monitorArgs);
                            break;
                        case 65533:
                            owner.handleCommand65533(bodyjson, monitorArgs);
                            break;
                    }

                }
            }
        } catch (Exception tr) {
            if (tr != null) {
                tr.printStackTrace();
            }

        }

    }
}
