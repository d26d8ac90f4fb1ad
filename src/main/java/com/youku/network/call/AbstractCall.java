package com.youku.network.call;

import android.os.Handler;
import android.os.Looper;

import com.youku.network.ApiCallback;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.convert.Converter;

/**
 * One request: prepared from a config, then run synchronously or asynchronously.
 */
public abstract class AbstractCall {
    protected RequestConfig requestConfig;
    protected Converter converter;
    /** Results of callAsyncOnHandler are posted here, on the main looper. */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public abstract void prepare(RequestConfig config);

    public abstract NetworkResponse executeSync();

    public abstract void callAsync(ApiCallback callback);

    public abstract void callAsyncOnHandler(ApiCallback callback);

    public abstract void cancel();
}
