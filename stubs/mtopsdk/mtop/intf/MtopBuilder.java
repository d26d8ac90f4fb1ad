package mtopsdk.mtop.intf;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.Response;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

/**
 * Stand-in for the mtop SDK's request builder. It sends the request over HTTP to
 * {@code <base>/<api>/<version>/}, where base is the system property {@code mtopsdk.baseUrl}
 * (default http://127.0.0.1:8080), read per request. GET puts data=&lt;json&gt; in the query, POST
 * sends it as the form body.
 */
public class MtopBuilder {
    public static final String BASE_URL_PROPERTY = "mtopsdk.baseUrl";

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "mtop-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private final MtopRequest request;
    private final String appKey;
    private final String ttid;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> queryParams = new LinkedHashMap<String, String>();
    private final List<MtopCallback.MtopFinishListener> listeners = new CopyOnWriteArrayList<MtopCallback.MtopFinishListener>();
    private int connectTimeout = 10000;
    private int socketTimeout = 10000;
    private MethodEnum method = MethodEnum.GET;
    private int retryTime;
    private ProtocolEnum protocol;
    private String customDomain;

    MtopBuilder(MtopRequest request, String appKey, String ttid) {
        this.request = request;
        this.appKey = appKey;
        this.ttid = ttid;
    }

    public MtopBuilder headers(Map<String, String> values) {
        headers.putAll(values);
        return this;
    }

    public MtopBuilder addHttpQueryParameter(String key, String value) {
        queryParams.put(key, value);
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        socketTimeout = timeout;
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum value) {
        method = value;
        return this;
    }

    /** Extra tries after an IOException. */
    public MtopBuilder retryTime(int times) {
        retryTime = times;
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum value) {
        protocol = value;
        return this;
    }

    /** Replaces the host of the base address; its port is kept. */
    public MtopBuilder setCustomDomain(String domain) {
        customDomain = domain;
        return this;
    }

    /** The security, open-API and cache options below are accepted and ignored by this stand-in. */
    public MtopBuilder addMteeUa(String value) {
        return this;
    }

    public MtopBuilder useWua(int value) {
        return this;
    }

    public MtopBuilder addOpenApiParams(String key, String value) {
        return this;
    }

    public MtopBuilder useCache() {
        return this;
    }

    public MtopBuilder setCacheControlNoCache() {
        headers.put("Cache-Control", "no-cache");
        return this;
    }

    public MtopBuilder addListener(MtopCallback.MtopFinishListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Runs the request on the stand-in's pool, then tells each listener unless cancelled. */
    public ApiID asyncRequest() {
        final FutureTask<?>[] self = new FutureTask<?>[1];
        FutureTask<Void> task = new FutureTask<Void>(() -> {
            MtopResponse response = syncRequest();
            // Cancellation is checked only after syncRequest has returned, so a request cancelled
            // while in flight may still finish its exchange. Only the listener calls are skipped,
            // and each listener is given a null context.
            if (!self[0].isCancelled()) {
                for (MtopCallback.MtopFinishListener listener : listeners) {
                    listener.onFinished(new MtopFinishEvent(response), null);
                }
            }
        }, null);
        self[0] = task;
        POOL.execute(task);
        return new ApiID(task);
    }

    /** Sends the request and waits for the answer. */
    public MtopResponse syncRequest() {
        URL url;
        String data;
        try {
            data = request.getData() == null ? "{}" : request.getData();
            url = buildUrl(data);
        } catch (Exception e) {
            return new MtopResponse(MtopResponse.BUILD_ERROR);
        }
        for (int attempt = 0; ; attempt++) {
            try {
                return exchange(url, data);
            } catch (IOException e) {
                if (attempt >= retryTime) {
                    return new MtopResponse(MtopResponse.NETWORK_ERROR);
                }
            }
        }
    }

    private URL buildUrl(String data) throws IOException {
        if (request.getApiName() == null || request.getVersion() == null) {
            throw new IOException("no api");
        }
        URL base = new URL(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080"));
        String scheme = protocol == null ? base.getProtocol() : protocol.name().toLowerCase();
        String host = customDomain == null ? base.getHost() : customDomain;
        String path = base.getPath().endsWith("/") ? base.getPath() : base.getPath() + "/";
        StringBuilder file = new StringBuilder(path).append(request.getApiName()).append('/')
                .append(request.getVersion()).append('/');
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (ttid != null && !ttid.isEmpty()) {
            query.put("ttid", ttid);
        }
        if (appKey != null && !appKey.isEmpty()) {
            query.put("appKey", appKey);
        }
        query.putAll(queryParams);
        if (method == MethodEnum.GET) {
            query.put("data", data);
        }
        String encoded = encode(query);
        if (!encoded.isEmpty()) {
            file.append('?').append(encoded);
        }
        return new URL(scheme, host, base.getPort(), file.toString());
    }

    private static String encode(Map<String, String> values) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return text.toString();
    }

    /** One exchange through the network channel's client; an IOException there is thrown for a retry. */
    private MtopResponse exchange(URL url, String data) throws IOException {
        RequestImpl exchange = new RequestImpl(url.toString());
        exchange.setMethod(method.name());
        exchange.setConnectTimeout(connectTimeout);
        exchange.setReadTimeout(socketTimeout);
        if (request.requestHeaders != null) {
            for (Map.Entry<String, String> header : request.requestHeaders.entrySet()) {
                exchange.addHeader(header.getKey(), header.getValue());
            }
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            exchange.addHeader(header.getKey(), header.getValue());
        }
        if (method == MethodEnum.POST) {
            Map<String, String> form = new LinkedHashMap<String, String>();
            form.put("data", data);
            exchange.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            exchange.setBody(encode(form).getBytes(StandardCharsets.UTF_8));
        }
        Response response = new DegradableNetwork(null).syncSend(exchange, null);
        if (response.getError() != null) {
            throw new IOException(response.getError());
        }
        return new MtopResponse(response.getStatusCode(), response.getConnHeadFields(), response.getBytedata(),
                response.getStatisticData());
    }
}
