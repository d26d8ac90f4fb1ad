/*
 * Describes one call to the mtop API mtop.alibaba.motu.remote.traceStatus, with the same field
 * layout and defaults as GetTaskRequest and PutTaskResRequest. TaskRemoteClient does not build
 * this request, so the code that sends it must fill appVersion, appKey and data itself.
 */
package com.taobao.tao.log.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * <p>
 * 查询任务状态的mtop Request
 * </p>
 *
 */
public class TaskStatusRequest implements IMTOPDataObject {

    /**
     * mtop api name
     */
    private String API_NAME = "mtop.alibaba.motu.remote.traceStatus";
    /**
     * mtop 接口版本号
     */
    private String VERSION = "1.0";
    /**
     * 是否需要加密
     */
    private boolean NEED_ECODE = false;
    /**
     * Is session needed
     */
    private boolean NEED_SESSION = false;

    /**
     * Every request parameter starts as null except version.
     */
    private String appVersion = null;
    private String data = null;
    /**
     * Named appKey as in the other requests, where TaskRemoteClient stores the caller's token
     * rather than its own key.
     */
    private String appKey = null;
    /**
     * Kept apart from VERSION, though both default to 1.0.
     */
    private String version = "1.0";

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
