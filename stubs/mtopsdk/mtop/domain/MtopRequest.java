package mtopsdk.mtop.domain;

import java.util.Map;

/**
 * Stand-in for the mtop SDK's request: API name, version, data JSON and extra headers.
 */
public class MtopRequest {

    /** Extra request headers, sent with the request when set. */
    public Map<String, String> requestHeaders;

    private String apiName;
    private String version;
    private String data = "{}";

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The encryption and session flags are accepted and ignored by this stand-in. */
    public void setNeedEcode(boolean needEcode) {
    }

    public void setNeedSession(boolean needSession) {
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getApiName() {
        return apiName;
    }

    public String getVersion() {
        return version;
    }

    public String getData() {
        return data;
    }
}
