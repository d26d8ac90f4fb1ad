/*
 * Maps a RequestConfig onto an anet RequestImpl and maps the anet Response back to a
 * NetworkResponse. NetworkListener calls toResponse and then replaces the data with the body it
 * streamed, when it has one.
 */
package com.youku.network.convert;

import anetwork.channel.entity.RequestImpl;
import anetwork.channel.Response;

import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.config.ErrorResponses;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Converts a RequestConfig to an anet request and an anet response to a NetworkResponse.
 */
public class AnetConverter<I extends RequestImpl, O extends Response> extends AbstractConverter<I, O> {

    public I toRequest(RequestConfig config) {
        RequestImpl request = new RequestImpl(url(config));
        request.setMethod(config.getMethod());
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        // Only methods other than GET and HEAD carry a body. A null body sends zero bytes, and an
        // unknown charset name makes Charset.forName throw.
        if (!"GET".equals(config.getMethod()) && !"HEAD".equals(config.getMethod())) {
            String body = config.getBody() == null ? "" : config.getBody();
            request.setBody(body.getBytes(Charset.forName(config.getCharset())));
        }
        request.setConnectTimeout(config.getConnectTimeout());
        request.setReadTimeout(config.getReadTimeout());
        request.setFollowRedirects(config.isAutoRedirect());
        // Unchecked cast; the object built here is a RequestImpl.
        return (I) request;
    }

    @Override
    public NetworkResponse toResponse(O response) {
        NetworkResponse networkResponse = NetworkResponse.create();
        networkResponse.setResponseCode(response.getStatusCode());
        networkResponse.setDescription(response.getDesc());
        networkResponse.setResponseHeaders(response.getConnHeadFields());
        networkResponse.setData(response.getBytedata());
        networkResponse.setStatistics(response.getStatisticData());
        if (response.getError() != null) {
            networkResponse.setError(response.getError());
            // Sets the code on networkResponse in place, so the return value is not needed. An
            // UnknownHostException gives -3002, and any unlisted error gives -3005.
            ErrorResponses.fromException(networkResponse, response.getError(), -3005);
        }
        return networkResponse;
    }
}
