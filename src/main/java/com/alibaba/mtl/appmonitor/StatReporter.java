/*
 * Offers two helpers around the monitoring service: a direct query asking the remote service
 * whether a monitor point's measures are registered, and submission of stat records as AppStatTask
 * objects to AnalyticsMgr.taskExecutor.
 */
package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class StatReporter {
    /**
     * Returns false both when AnalyticsMgr.remoteService is null and when the remote call fails,
     * so false does not separate "not registered" from "unknown".
     */
    public static boolean checkRemoteFlag(String module, String monitorPoint) {
        boolean val = false;
        if (AnalyticsMgr.remoteService != null) {
            try {
                val = AnalyticsMgr.remoteService.isMeasureRegistered(module, monitorPoint);
            } catch (RemoteException e) {
                // a failed remote call counts as not registered
            }
        }
        return val;
    }

    public static void sendStat(final String module,
                                final String monitorPoint,
                                final DimensionValueSet dimensions,
                                final MeasureValueSet values) {

        // Same initialization gate as the alarm and counter senders: stats sent before
        // initialization are discarded.
        if (AppMonitor.isInitialized()) {
            AppMonitor.Stat.AppStatTask task = new AppMonitor.Stat.AppStatTask(module, monitorPoint, dimensions, values);
            AnalyticsMgr.taskExecutor.submit(task);
        }
    }
}
