package mtopsdk.mtop.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mtop SDK's response, parsed from the real answer: status, headers, body and
 * the retCode taken from the body's "ret" array ("CODE::message").
 */
public class MtopResponse {
    public static final String SUCCESS = "SUCCESS";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String PARSE_ERROR = "ANDROID_SYS_JSON_PARSE_ERROR";
    public static final String BUILD_ERROR = "ANDROID_SYS_BUILD_REQUEST_ERROR";
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";

    /** Holds the network statistics of the exchange. */
    public static class Stat {
        private final Object netStat;

        Stat(Object netStat) {
            this.netStat = netStat;
        }

        public Object getNetStat() {
            return netStat;
        }
    }

    private final int status;
    private final Map<String, List<String>> headers;
    private final byte[] body;
    private final String retCode;
    private final Stat stat;

    /** A response with no answer, e.g. NETWORK_ERROR or BUILD_ERROR. */
    public MtopResponse(String retCode) {
        this.status = -1;
        this.headers = null;
        this.body = null;
        this.retCode = retCode;
        this.stat = null;
    }

    /** A received answer; the retCode is parsed from the body. */
    public MtopResponse(int status, Map<String, List<String>> headers, byte[] body, Object netStat) {
        this.status = status;
        this.headers = headers;
        this.body = body;
        this.retCode = parseRetCode(body);
        this.stat = new Stat(netStat);
    }

    private static String parseRetCode(byte[] body) {
        try {
            JSONArray ret = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("ret");
            String first = ret.getString(0);
            int end = first.indexOf("::");
            return end >= 0 ? first.substring(0, end) : first;
        } catch (Exception e) {
            return PARSE_ERROR;
        }
    }

    /** The retCode. */
    public String getRetCode() {
        return retCode;
    }

    /** Body bytes, null when there is no answer. */
    public byte[] getBytedata() {
        return body;
    }

    /** Response headers. */
    public Map<String, List<String>> getHeaderFields() {
        return headers;
    }

    /** HTTP status, -1 when there is no answer. */
    public int getResponseCode() {
        return status;
    }

    /** Statistics holder, null when there is no answer. */
    public Stat getMtopStat() {
        return stat;
    }

    /** Success: status 200 and retCode SUCCESS. */
    public boolean isApiSuccess() {
        return status == 200 && SUCCESS.equals(retCode);
    }

    /** A system failure other than an expired session. */
    public boolean isSystemError() {
        return retCode.startsWith("FAIL_SYS_") && !isSessionInvalid();
    }

    /** No answer. */
    public boolean isNetworkError() {
        return NETWORK_ERROR.equals(retCode);
    }

    /** Status other than 200. */
    public boolean isMtopServerError() {
        return status != 200;
    }

    /** Session expired. */
    public boolean isSessionInvalid() {
        return SESSION_EXPIRED.equals(retCode);
    }

    /** The body could not be parsed. */
    public boolean isParseError() {
        return PARSE_ERROR.equals(retCode);
    }

    /** The request could not be built. */
    public boolean isMtopSdkError() {
        return BUILD_ERROR.equals(retCode);
    }

    /** A business failure. */
    public boolean isBusinessError() {
        return retCode.startsWith("FAIL_BIZ_");
    }
}
