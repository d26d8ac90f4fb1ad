package com.youku.network.call;

import com.youku.network.ApiCallback;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.convert.RequestConverter;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Wraps one request built at prepare and runs it synchronously or asynchronously.
 */
public class MtopCall extends AbstractCall {

    private MtopBuilder request;
    private ApiID pendingCall;

    @Override
    public void prepare(RequestConfig config) {
        this.requestConfig = config;
        converter = new RequestConverter<>();
        // The request is built here for executeSync; each async call builds its own, so prepare must
        // run first.
        request = ((RequestConverter) converter).toRequest(config);
    }

    @Override
    public NetworkResponse executeSync() {
        return converter.toResponse(request.syncRequest());
    }

    @Override
    public void callAsync(ApiCallback callback) {
        // Registering before asyncRequest ensures the result reaches this dispatcher; a fresh request
        // keeps an earlier call's listener from hearing this result.
        request = ((RequestConverter) converter).toRequest(requestConfig);
        request.addListener(new ResultDispatcher(callback, converter));
        pendingCall = request.asyncRequest();
    }

    @Override
    public void callAsyncOnHandler(ApiCallback callback) {
        request = ((RequestConverter) converter).toRequest(requestConfig);
        request.addListener(new ResultDispatcher(callback, handler, converter));
        pendingCall = request.asyncRequest();
    }

    @Override
    public void cancel() {
        // pendingCall is assigned only by the async methods, so cancel applies to the last async
        // call started; before any, there is nothing to cancel.
        if (pendingCall != null) {
            pendingCall.cancelApiCall();
        }
    }
}
