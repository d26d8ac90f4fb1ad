/*
 * Maps a RequestConfig to an OkHttp Request with a JSON body, and reads an OkHttp Response fully
 * into a NetworkResponse, closing the response afterwards.
 */
package com.youku.network.convert;

import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.config.ErrorResponses;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Converts a RequestConfig to an OkHttp request and an OkHttp response to a NetworkResponse.
 */
public class MtopConverter<I extends Request, O extends Response> extends AbstractConverter<I, O> {

    public I toRequest(RequestConfig config) {
        Request.Builder builder = new Request.Builder().url(url(config));
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        String method = config.getMethod();
        RequestBody body = null;
        // OkHttp rejects a body on GET and HEAD and requires one on POST, PUT and PATCH. So those
        // two get null, and every other method gets at least an empty string.
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            body = RequestBody.create(MediaType.parse("application/json; charset=" + config.getCharset()),
                    config.getBody() == null ? "" : config.getBody());
        }
        return (I) builder.method(method, body).build();
    }

    @Override
    public NetworkResponse toResponse(O response) {
        NetworkResponse networkResponse = NetworkResponse.create();
        try {
            networkResponse.setResponseCode(response.code());
            networkResponse.setDescription(response.message());
            networkResponse.setResponseHeaders(response.headers().toMultimap());
            ResponseBody body = response.body();
            if (body != null) {
                // bytes() reads the whole body into memory.
                networkResponse.setData(body.bytes());
            }
        } catch (IOException e) {
            networkResponse.setError(e);
            // Fields set before the failure stay; a read timeout gives -3001, and other IO errors
            // give -3005.
            ErrorResponses.fromException(networkResponse, e, -3005);
        } finally {
            // Closed on every path, so the caller must not read the body again.
            response.close();
        }
        return networkResponse;
    }
}
