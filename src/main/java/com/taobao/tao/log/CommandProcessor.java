package com.taobao.tao.log;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.query.TaskStatusInfo;
import com.taobao.tao.log.upload.FileUploader;
import com.taobao.tao.log.upload.RealtimeUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives remote commands and dispatches them by number on its own handler thread.
 */
public class CommandProcessor {
    private static CommandProcessor instance;

    final CommandMessageHandler commandHandler;

    private CommandProcessor() {
        HandlerThread commandThread = new HandlerThread("tlog_command");
        commandThread.start();
        commandHandler = new CommandMessageHandler(this, commandThread.getLooper());
    }

    public static synchronized CommandProcessor getInstance() {
        if (instance == null) {
            instance = new CommandProcessor();
        }
        return instance;
    }

    /** Hands a command body to the handler thread under the keys CommandMessageHandler reads. */
    public static void saveSession(String result, String userId, String serviceId) {
        Message message = getInstance().commandHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("userId", userId);
        bundle.putString("serviceId", serviceId);
        message.setData(bundle);
        message.sendToTarget();
    }

    // Commands 1, 3, 9, 13, 65526 and 65530 are received and recorded, but nothing here acts on them.
    static void handleCommand1(JSONObject body, Map args) {
    }

    void handleCommand3(JSONObject body, Map args) {
    }

    void handleCommand9(JSONObject body, Map args) {
    }

    void handleCommand13(JSONObject body, Map args) {
    }

    void handleCommand65526(JSONObject body, Map args) {
    }

    void handleCommand65530(JSONObject body, Map args) {
    }

    /** Starts a realtime upload session from the body's taskId, session and data. */
    void handleCommand11(JSONObject body, Map args) {
        RealtimeUploader.getInstance().start(TaskStatusInfo.makeInfo(body), args);
    }

    /** Uploads every file in the log dir. */
    void handleCommand65533(JSONObject body, Map args) {
        Context context = LogConfig.getContext();
        List<String> paths = new ArrayList<String>();
        File[] files = LogFileUtils.getLogDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        FileUploader.getInstance(context).uploadFiles(paths, args);
    }
}
