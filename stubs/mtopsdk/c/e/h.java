package mtopsdk.c.e;

import java.util.Map;

/**
 * Stand-in for the mtop SDK's request: API name, version, flags, data JSON and extra headers.
 */
public class h {

    /** Extra request headers, sent with the request when set. */
    public Map<String, String> a;

    private String apiName;
    private String version;
    private boolean needEcode;
    private boolean needSession;
    private String data = "{}";

    public void a(String apiName) {
        this.apiName = apiName;
    }

    public void b(String version) {
        this.version = version;
    }

    public void a(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public void b(boolean needSession) {
        this.needSession = needSession;
    }

    public void c(String data) {
        this.data = data;
    }

    public String getApiName() {
        return apiName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public String getData() {
        return data;
    }
}
