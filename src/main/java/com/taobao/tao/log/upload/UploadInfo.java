package com.taobao.tao.log.upload;

import com.taobao.tao.log.query.TaskStatusInfo;

import java.util.Map;

/** The running realtime session, if any, and the monitor arguments of the command that began it. */
public class UploadInfo {
    private volatile TaskStatusInfo info;
    private volatile Map monitorArgs;

    void start(TaskStatusInfo info, Map args) {
        this.info = info;
        this.monitorArgs = args;
    }

    public boolean hasSession() {
        return info != null;
    }

    public boolean isFinished() {
        TaskStatusInfo current = info;
        return current == null || current.isStop();
    }

    public int getMaxRetries() {
        return 3;
    }

    /** Ends the session; the monitor arguments stay for the report that follows. */
    public void reset() {
        info = null;
    }

    public Map getMonitorArgs() {
        return monitorArgs;
    }
}
