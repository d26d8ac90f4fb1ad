/*
 * Wraps one named counter value for a module and monitor point in an AppCounterTask for
 * AnalyticsMgr.taskExecutor.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.analytics.AnalyticsMgr;

/**
 * 计数器监控实现
 */
public class CounterSender {

    public static void sendCounter(final String module, final String monitorPoint, String counterName, double counterValue) {
        // Before initialization the value is discarded, not queued.
        if (AppMonitor.isInitialized()) {
            AppMonitor.Counter.AppCounterTask task = new AppMonitor.Counter.AppCounterTask(module, monitorPoint, counterName, counterValue);
            AnalyticsMgr.taskExecutor.submit(task);
        }
    }
}
