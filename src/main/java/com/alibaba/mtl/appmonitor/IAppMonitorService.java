/*
 * Declares the cross-process contract of the monitoring service as an Android IInterface:
 * configuration calls, transaction hooks, recording of events, stats, counters and alarms, and
 * enabled or registered queries. Every method declares RemoteException, so each caller must handle
 * a failed binder call; StatReporter.checkRemoteFlag, for example, counts a failed
 * isMeasureRegistered as false. Free-form parameters arrive as raw Maps with no declared key or
 * value types.
 */
package com.alibaba.mtl.appmonitor;

import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Map;

public interface IAppMonitorService extends IInterface {
    /**
     * init, unregister, flush and reset take no arguments, so they act only on state held by the
     * implementation.
     */
    public void init() throws RemoteException;

    public void unregister() throws RemoteException;

    public void flush() throws RemoteException;

    public void updateConfig(Map configs) throws RemoteException;

    /**
     * The size, limit and level setters each pass one int whose range and units the interface
     * leaves open; only setTimeout and setUploadInterval name seconds in their parameters.
     */
    public void setCacheSize(int max) throws RemoteException;

    public void setBatchSize(int max) throws RemoteException;

    public void setMaxRecords(int max) throws RemoteException;

    public void setUploadLimit(int limit) throws RemoteException;

    public void setTimeout(int seconds) throws RemoteException;

    public void setLimits(int sampling, int baseTimes) throws RemoteException;

    public void setDebug(boolean debug) throws RemoteException;

    public void setLogLevel(int level) throws RemoteException;

    public void setReportLevel(int level) throws RemoteException;

    public void setPriority(int priority) throws RemoteException;

    public void reset() throws RemoteException;

    public void setReport(boolean isReport, String ip, String port, String protocol) throws RemoteException;

    /**
     * Transaction crosses the process boundary here, and TransactionCreator can rebuild it from a
     * Parcel through Transaction.readFromParcel.
     */
    public void recordTransaction(Transaction transaction, String uploadLimit) throws RemoteException;

    public void commitTransaction(Transaction transaction, String extra) throws RemoteException;

    public void setStatSampling(int sampling) throws RemoteException;

    public void setUploadInterval(int intervalInSecond) throws RemoteException;

    public void recordEvent(String moduleID, String eventPage, String eventParams) throws RemoteException;

    public void recordEventMap(String moduleID, String eventInfo, Map extras) throws RemoteException;

    public void recordEventWithExtra(String moduleID, String moduleId, String eventPage, Map eventParams) throws RemoteException;

    /**
     * The four registerStat variants differ only in whether a DimensionSet and an aggregation flag
     * come with the MeasureSet; plain registerStat supplies neither.
     */
    public void registerStat(String moduleId, String monitorPointId, MeasureSet measureSet) throws RemoteException;

    public void registerStatWithDimensions(String moduleId, String monitorPointId, MeasureSet measureSet, DimensionSet dimensions) throws RemoteException;

    public void registerStatFull(String moduleId, String monitorPointId, MeasureSet measureSet, DimensionSet dimensions, boolean isAggregation) throws RemoteException;

    public void registerStatWithFlag(String moduleId, String monitorPointId, MeasureSet measureSet, boolean isAggregation) throws RemoteException;

    /**
     * recordStat takes a full MeasureValueSet, while recordStatValue carries a single double for
     * the point.
     */
    public void recordStat(String moduleId, String monitorPointId, DimensionValueSet dimensionValues, MeasureValueSet measureValues, Map extras) throws RemoteException;

    public void recordStatValue(String moduleId, String monitorPointId, DimensionValueSet dimensionValues, double value, Map extras) throws RemoteException;

    /**
     * Counter values are doubles, so fractional counts can be passed; recordCounterWithDetail also
     * names a storeId.
     */
    public void recordCounter(String moduleID, String monitorPointID, double total) throws RemoteException;

    public void recordCounterDetailed(String moduleID, String monitorPointID, double total, Map params) throws RemoteException;

    public void commitCounter(String moduleID, String monitorPointID, double value, Map extras) throws RemoteException;

    public void recordCounterWithDetail(String storeId, String module, String monitorPoint, double val, Map extras) throws RemoteException;

    /**
     * The four boolean queries each return the service's answer for one module and monitor point
     * pair.
     */
    public boolean isCounterEnabled(String moduleID, String monitorPointID) throws RemoteException;

    public boolean isStatEnabled(String moduleID, String monitorPointID) throws RemoteException;

    public boolean isMeasureRegistered(String moduleID, String monitorPointID) throws RemoteException;

    public boolean isAlarmEnabled(String moduleId, String pointId) throws RemoteException;

    public void removeAlarm(String pointId) throws RemoteException;

    /**
     * Alarm records take a storeId; the two richer forms add a module, a Map of extras, and either
     * an error code or an error message with detail.
     */
    public void recordAlarm(String storeId, String monitorPoint, String alarmInfo) throws RemoteException;

    public void recordAlarmDetailed(String storeId, String module, String monitorPoint, String errorCode, Map extras) throws RemoteException;

    public void recordAlarmWithDetail(String storeId, String module, String monitorPoint, String errMsg, String detailInfo, Map extras) throws RemoteException;
}
