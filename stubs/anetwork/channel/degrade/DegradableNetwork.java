package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;

import anetwork.channel.StreamListener;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.Network;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;
import anetwork.channel.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the network channel's client: real HttpURLConnection exchanges with the request's
 * URL. Streamed requests run on a small pool and report the body stream, then the finish event.
 */
public class DegradableNetwork implements Network {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "anet-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    public DegradableNetwork(Context context) {
    }

    @Override
    public Response syncSend(RequestImpl request, Object context) {
        long start = System.currentTimeMillis();
        int status = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                connection.setRequestMethod(request.getMethod());
                connection.setConnectTimeout(request.getConnectTimeout());
                connection.setReadTimeout(request.getReadTimeout());
                connection.setInstanceFollowRedirects(request.getFollowRedirects());
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.getBody() != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.getBody());
                    }
                }
                status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] chunk = new byte[4096];
                        for (int n; (n = stream.read(chunk)) != -1; ) {
                            body.write(chunk, 0, n);
                        }
                    }
                }
                Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>(connection.getHeaderFields());
                headers.remove(null);
                return new Response(status, connection.getResponseMessage(), headers, body.toByteArray(),
                        stats(request, status, start), null);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return new Response(-1, e.getMessage(), null, null, stats(request, status, start), e);
        }
    }

    private static StatisticData stats(RequestImpl request, int status, long start) {
        return new StatisticData(request.getUrl(), status, System.currentTimeMillis() - start);
    }

    @Override
    public Future<Response> asyncSend(final RequestImpl request, final Object context, final Handler handler, final StreamListener listener) {
        return POOL.submit(() -> {
            Response response = syncSend(request, context);
            byte[] body = response.getBytedata() == null ? new byte[0] : response.getBytedata();
            final ParcelableInputStream stream = new ParcelableInputStream(new ByteArrayInputStream(body), body.length);
            final Response finish = new Response(response.getStatusCode(), response.getDesc(), response.getConnHeadFields(),
                    null, response.getStatisticData(), response.getError());
            Runnable report = () -> {
                listener.onInputStreamGet(stream, context);
                listener.onFinished(finish, context);
            };
            if (handler != null) {
                handler.post(report);
            } else {
                report.run();
            }
            return response;
        });
    }
}
