/*
 * Turns OkHttp's response or failure into a NetworkResponse and passes it, with the optional
 * handler, to OkHttpCall.notifyResult. onResponse, onFailure and forceFailover can race, and the
 * compare-and-set in deliver lets only the first of them reach the callback.
 */
package com.youku.network.call;

import android.os.Handler;

import com.youku.network.ApiCallback;
import com.youku.network.NetworkResponse;
import com.youku.network.config.ErrorResponses;
import com.youku.network.convert.Converter;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Converts an OkHttp result and delivers it at most once, on the handler when one is given.
 */
public class OkHttpCallback implements Callback {
    private final Handler handler;
    private final ApiCallback callback;
    private final Converter converter;
    private final AtomicBoolean delivered = new AtomicBoolean();

    public OkHttpCallback(ApiCallback callback, Converter converter) {
        this(null, callback, converter);
    }

    public OkHttpCallback(Handler handler, ApiCallback callback, Converter converter) {
        this.handler = handler;
        this.callback = callback;
        this.converter = converter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The converter reads the response into a NetworkResponse.
        deliver(converter.toResponse(response));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(failure(e));
    }

    /** Delivers a timeout (-3001) if no result has been delivered yet. */
    public void forceFailover() {
        // This check only skips building a failure; the compare-and-set below still decides when
        // two threads pass it together.
        if (!delivered.get()) {
            deliver(failure(new SocketTimeoutException()));
        }
    }

    private static NetworkResponse failure(Throwable e) {
        NetworkResponse response = NetworkResponse.create();
        response.setError(e);
        // A SocketTimeoutException maps to -3001, UnknownHostException to -3002, ConnectException
        // to -3003, and any other error to -3005.
        return ErrorResponses.fromException(response, e, -3005);
    }

    private void deliver(final NetworkResponse response) {
        // A second delivery, such as a late response after forceFailover, is discarded.
        if (delivered.compareAndSet(false, true)) {
            OkHttpCall.notifyResult(handler, callback, response);
        }
    }
}
