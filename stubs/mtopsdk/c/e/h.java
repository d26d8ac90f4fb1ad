package mtopsdk.c.e;

import java.util.Map;

/**
 * Stand-in for the mtop SDK's request: API name, version, data JSON and extra headers.
 */
public class h {

    /** Extra request headers, sent with the request when set. */
    public Map<String, String> a;

    private String apiName;
    private String version;
    private String data = "{}";

    public void a(String apiName) {
        this.apiName = apiName;
    }

    public void b(String version) {
        this.version = version;
    }

    /** The encryption and session flags are accepted and ignored by this stand-in. */
    public void a(boolean needEcode) {
    }

    public void b(boolean needSession) {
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

    public String getData() {
        return data;
    }
}
