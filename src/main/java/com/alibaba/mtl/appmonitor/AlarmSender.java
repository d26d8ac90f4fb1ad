/*
 * Wraps alarm reports for a module and monitor point in AppMonitor.Alarm tasks and hands them to
 * AnalyticsMgr.taskExecutor. The three entry points differ only in how much they carry: plain
 * info, an error message with detail, or both plus extra data.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.analytics.AnalyticsMgr;

public class AlarmSender {

    public static void sendAlarm(String module, String monitorPoint, String info) {
        // Checked on each call, so an alarm sent before AppMonitor is initialized is dropped, not
        // queued.
        if (AppMonitor.isInitialized()) {
            AppMonitor.Alarm.AppAlarmTask task = new AppMonitor.Alarm.AppAlarmTask(module, monitorPoint, info);
            AnalyticsMgr.taskExecutor.submit(task);
        }
    }

    public static void sendAlarmDetailed(String module, String monitorPoint, String errMsg, String detailInfo) {
        if (AppMonitor.isInitialized()) {
            AppMonitor.Alarm.AppAlarmTaskDetailed task = new AppMonitor.Alarm.AppAlarmTaskDetailed(module, monitorPoint, errMsg, detailInfo);
            AnalyticsMgr.taskExecutor.submit(task);
        }
    }

    public static void sendAlarmFull(String module, String monitorPoint, String errMsg, String detailInfo, String extData) {
        if (AppMonitor.isInitialized()) {
            AppMonitor.Alarm.AppAlarmTaskFull task = new AppMonitor.Alarm.AppAlarmTaskFull(module, monitorPoint, errMsg, detailInfo, extData);
            AnalyticsMgr.taskExecutor.submit(task);
        }
    }
}
