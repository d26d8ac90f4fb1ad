package com.alibaba.mtl.appmonitor;

import android.os.RemoteException;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Hands alarms, counters and stats to the analytics service. Each task reads the service when it
 * runs; without one it does nothing.
 */
public class AppMonitor {

    public static boolean isInitialized() {
        return AnalyticsMgr.remoteService != null;
    }

    public static class Alarm {

        public static class AppAlarmTask implements Runnable {
            private final String module;
            private final String monitorPoint;
            private final String info;

            public AppAlarmTask(String module, String monitorPoint, String info) {
                this.module = module;
                this.monitorPoint = monitorPoint;
                this.info = info;
            }

            @Override
            public void run() {
                IAppMonitorService service = AnalyticsMgr.remoteService;
                if (service != null) {
                    try {
                        service.recordAlarm(module, monitorPoint, info);
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        public static class AppAlarmTaskDetailed implements Runnable {
            private final String module;
            private final String monitorPoint;
            private final String errMsg;
            private final String detailInfo;

            public AppAlarmTaskDetailed(String module, String monitorPoint, String errMsg, String detailInfo) {
                this.module = module;
                this.monitorPoint = monitorPoint;
                this.errMsg = errMsg;
                this.detailInfo = detailInfo;
            }

            @Override
            public void run() {
                IAppMonitorService service = AnalyticsMgr.remoteService;
                if (service != null) {
                    try {
                        service.recordAlarmDetailed(module, monitorPoint, errMsg, detailInfo, null);
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        public static class AppAlarmTaskFull implements Runnable {
            private final String module;
            private final String monitorPoint;
            private final String errMsg;
            private final String detailInfo;
            private final String extData;

            public AppAlarmTaskFull(String module, String monitorPoint, String errMsg, String detailInfo, String extData) {
                this.module = module;
                this.monitorPoint = monitorPoint;
                this.errMsg = errMsg;
                this.detailInfo = detailInfo;
                this.extData = extData;
            }

            @Override
            public void run() {
                IAppMonitorService service = AnalyticsMgr.remoteService;
                if (service != null) {
                    try {
                        service.recordAlarmWithDetail(module, monitorPoint, errMsg, detailInfo, extData, null);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }

    public static class Counter {

        public static class AppCounterTask implements Runnable {
            private final String module;
            private final String monitorPoint;
            private final String counterName;
            private final double counterValue;

            public AppCounterTask(String module, String monitorPoint, String counterName, double counterValue) {
                this.module = module;
                this.monitorPoint = monitorPoint;
                this.counterName = counterName;
                this.counterValue = counterValue;
            }

            @Override
            public void run() {
                IAppMonitorService service = AnalyticsMgr.remoteService;
                if (service != null) {
                    try {
                        service.recordCounterWithDetail(module, monitorPoint, counterName, counterValue, null);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }

    public static class Stat {

        public static class AppStatTask implements Runnable {
            private final String module;
            private final String monitorPoint;
            private final DimensionValueSet dimensions;
            private final MeasureValueSet values;

            public AppStatTask(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet values) {
                this.module = module;
                this.monitorPoint = monitorPoint;
                this.dimensions = dimensions;
                this.values = values;
            }

            @Override
            public void run() {
                IAppMonitorService service = AnalyticsMgr.remoteService;
                if (service != null) {
                    try {
                        service.recordStat(module, monitorPoint, dimensions, values, null);
                    } catch (RemoteException e) {
                    }
                }
            }
        }
    }
}
