/*
 * Describes one call to the mtop API mtop.alibaba.motu.remote.getTask, which
 * TaskRemoteClient.getTask fills and sends as a blocking GET. The upper-case fields name the API
 * and its version and flag whether encryption or a session is needed. The lower-case fields hold
 * the values that method sets before sending.
 */
package com.taobao.tao.log.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTaskRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.alibaba.motu.remote.getTask";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    private String appVersion = null;
    /**
     * TaskRemoteClient sets this to the payload after DataCodec.encode, not the raw text.
     */
    private String data = null;
    /**
     * TaskRemoteClient stores the caller's token argument here, not its own appKey field.
     */
    private String appKey = null;
    /**
     * Kept apart from VERSION, though both start as 1.0 and TaskRemoteClient changes neither.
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
