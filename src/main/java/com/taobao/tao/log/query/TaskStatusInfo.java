package com.taobao.tao.log.query;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** 任务追踪Bean */
public class TaskStatusInfo implements IMTOPDataObject {
    private String session;
    private String taskId;
    private TraceMode traceMode;
    private Map<String, Object> extension;
    private Strategy strategy;

    public TraceMode getTraceMode() {
        return traceMode;
    }

    public void setTraceMode(TraceMode traceMode) {
        this.traceMode = traceMode;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public String getSession() {
        return session;
    }

    /**
     * A task counts as stopped when no strategy was parsed or its endTime has passed. endTime is
     * wall-clock milliseconds, so moving the device clock shifts this result.
     */
    public boolean isStop(){
        return strategy == null || strategy.endTime <= System.currentTimeMillis();
    }

    /**
     * Returns null for null input, or when data or traceMode is missing or unknown. traceMode and
     * strategy are read from the nested data object; taskId and session are read from the top level.
     */
    public static TaskStatusInfo makeInfo(JSONObject json) {
        TaskStatusInfo info = null;
        if (json != null) {
            try {
                JSONObject dataInfo = json.getJSONObject("data");
                // only handed out once every field has been parsed
                TaskStatusInfo parsed = new TaskStatusInfo();
                // The text is upper-cased before valueOf, so a lowercase value still matches the
                // upper-case constant name.
                parsed.traceMode = TraceMode.valueOf(dataInfo.getString("traceMode").toUpperCase());
                parsed.taskId = json.getString("taskId");
                parsed.session = json.getString("session");
                JSONObject strategyInfo = dataInfo.getJSONObject("strategy");
                // This may be null if the strategy is missing or fails to parse; info is still
                // returned, and isStop then reports true.
                parsed.strategy = Strategy.makeStrategy(strategyInfo);
                info = parsed;

            } catch (JSONException | NullPointerException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public static class Strategy implements IMTOPDataObject{
        public long returnTime;
        public long endTime;
        public int executeTimes;
        public int queryFrequency;
        public Object extension;
        public String security;
        public TraceMode type;

        public static Strategy makeStrategy(JSONObject jsonObject){
            Strategy strategy = null;
            try {
                strategy = new Strategy();
                strategy.returnTime = jsonObject.getLong("returnTime"); // 返回时间
                // returnTime is in seconds, counted from parse time: returnTime 60 parsed at t ms
                // gives endTime t + 60000.
                strategy.endTime = strategy.returnTime * 1000 + System.currentTimeMillis();
                strategy.executeTimes = jsonObject.getInteger("executeTimes"); // 执行次数
                strategy.queryFrequency = jsonObject.getInteger("queryFrequency"); // 进度查询频率
                strategy.security = jsonObject.getString("security");
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                // A missing object or field, or any JSONException, discards the partly filled
                // strategy rather than returning it.
                strategy = null;
            }
            return strategy;
        }
    }

    /** How a traced task sends its logs: as files, or chunk by chunk while the session runs. */
    public enum TraceMode {
        FILE,
        REALTIME
    }
}
