/*
 * Wraps one request for the anetwork channel. prepare builds a DegradableNetwork client, an
 * AnetConverter and the converted RequestImpl, and every send method then reuses them, so prepare
 * must run before executeSync, callAsync or callAsyncOnHandler. The async sends keep the returned
 * Future so cancel can interrupt the pending send. Calling cancel before any async send does
 * nothing.
 */
package com.youku.network.call;

import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.Response;

import com.youku.httpcommunication.AppContext;
import com.youku.network.ApiCallback;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.convert.AnetConverter;

import java.util.concurrent.Future;

/**
 * Sends requests through the DegradableNetwork client, with an AnetConverter for both directions.
 */
public class AnetCall extends AbstractCall {

    private Network client;
    private RequestImpl request;
    /**
     * Set only by the async sends; it stays null after executeSync, so cancel has no effect on a
     * synchronous call.
     */
    private Future<Response> future;

    @Override
    public void prepare(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
        // 创建client
        client = new DegradableNetwork(AppContext.context);

        // 创建转换器
        converter = new AnetConverter<>();

        // 转换请求
        request = ((AnetConverter) converter).toRequest(requestConfig);
    }

    @Override
    public NetworkResponse executeSync() {
        Response response = client.syncSend(request, null);
        return converter.toResponse(response);
    }

    @Override
    public void callAsync(ApiCallback callback) {
        future = client.asyncSend(request, null, null, new NetworkListener(callback));
    }

    @Override
    public void callAsyncOnHandler(ApiCallback callback) {
        future = client.asyncSend(request, null, null, new NetworkListener(handler, callback));
    }

    @Override
    public void cancel() {
        if (future != null) {
            future.cancel(true);
        }
    }
}
