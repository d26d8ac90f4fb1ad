package com.taobao.tao.log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Hands TLog's monitor records to AppMonitorStats: a success as an event carrying the arguments,
 * a failure as a detailed event carrying the error code and message.
 */
public class LogMonitor {
    static final String MODULE = "tlog_monitor_module";

    public static void commitMonitor(int code, String msg, String errCode, Map args, boolean success, String extra) {
        if (success) {
            AppMonitorStats.commitEvent(MODULE, "" + code, JSON.toJSONString(args));
        } else {
            AppMonitorStats.commitEventDetail(MODULE, "" + code, errCode, msg);
        }
    }
}
