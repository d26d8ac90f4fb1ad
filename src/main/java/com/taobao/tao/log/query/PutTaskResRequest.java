/*
 * Describes one call to the mtop API mtop.alibaba.motu.remote.putTaskRes, which
 * TaskRemoteClient.putTaskRes sends as an asynchronous POST. Its fields mirror GetTaskRequest. The
 * upper-case ones name the API and version and flag encryption and session needs, and the
 * lower-case ones hold the values the client sets.
 */
package com.taobao.tao.log.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PutTaskResRequest implements IMTOPDataObject{

    /**
     * Apart from the POST method the client picks, this name is the only default that differs from
     * GetTaskRequest.
     */
    private String API_NAME = "mtop.alibaba.motu.remote.putTaskRes";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    private String appVersion = null;
    /**
     * Set to the DataCodec-encoded payload by TaskRemoteClient.putTaskRes.
     */
    private String data = null;
    /**
     * Filled with the token argument of putTaskRes, not the client's appKey.
     */
    private String appKey = null;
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
