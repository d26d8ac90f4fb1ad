package anetwork.channel.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the network channel's request: URL, method, headers, body, timeouts, redirects.
 */
public class RequestImpl {
    private final String url;
    private String method = "GET";
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private byte[] body;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private boolean followRedirects = true;

    public RequestImpl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    public void setFollowRedirects(boolean follow) {
        this.followRedirects = follow;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }
}
