package com.youku.network.call;

import android.os.Handler;

import anetwork.channel.StreamListener;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.Response;

import com.youku.network.ApiCallback;
import com.youku.network.NetworkExecutors;
import com.youku.network.NetworkResponse;
import com.youku.network.convert.AnetConverter;

import java.io.ByteArrayOutputStream;

/**
 * Collects a streamed anet response: StreamReader reads the body, and the result is delivered
 * once both the body is read and the finish event has arrived.
 */
public class NetworkListener implements StreamListener {
    int defaultSize = 1024;
    ByteArrayOutputStream buffer;
    /** The finish event, kept until the body is read. */
    Response finishEvent;
    /** Set when the body has been read before the finish event. */
    boolean bodyRead;
    private final Handler handler;
    private final ApiCallback apiCallback;

    public NetworkListener(ApiCallback apiCallback) {
        this(null, apiCallback);
    }

    public NetworkListener(Handler handler, ApiCallback apiCallback) {
        this.handler = handler;
        this.apiCallback = apiCallback;
    }

    @Override
    public void onInputStreamGet(ParcelableInputStream inputStream, Object context) {
        NetworkExecutors.getScheduler().execute(new StreamReader(this, inputStream, context));
    }

    @Override
    public synchronized void onFinished(Response event, Object context) {
        if (bodyRead) {
            notifyCallback(event, context);
        } else {
            finishEvent = event;
        }
    }

    void notifyCallback(Response event, Object context) {
        final NetworkResponse response = new AnetConverter<RequestImpl, Response>().toResponse(event);
        if (buffer != null) {
            response.setData(buffer.toByteArray());
        }
        if (apiCallback == null) {
            return;
        }
        if (handler != null) {
            handler.post(() -> apiCallback.onResult(response));
        } else {
            apiCallback.onResult(response);
        }
    }
}
