package com.taobao.tao.log;

import android.content.Context;

import com.taobao.tao.log.query.TaskRemoteClient;

/** Reports a queried session back to the remote service; MtopResponseLogger logs the answer. */
public class SessionManager {
    public static final String TAG = "TLog.SessionManager";

    public void uploadSession(Context context, String report) {
        TaskRemoteClient.getInstance(context, LogConfig.getInstanceId())
                .putTaskRes(LogConfig.getUserId(), LogConfig.getAppKey(), report, new MtopResponseLogger(this));
    }
}
