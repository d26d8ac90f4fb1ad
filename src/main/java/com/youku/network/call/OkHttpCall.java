/*
 * Runs one request through okhttp with per-request timeouts, an optional retry interceptor and a
 * DNS resolver chosen from the config, and converts data through MtopConverter. prepare derives
 * its client from the static shared httpClient via newBuilder, so okhttp's connection pool and
 * dispatcher are shared while the settings stay per call; prepare must run before any send. A
 * failure in prepare, or no network on an async send, is stored in the response field and handed
 * to later sends instead of issuing a request. Each async send also arms a scheduled failover that
 * forces the callback to finish once the total timeout passes.
 */
package com.youku.network.call;

import android.os.Handler;
import android.text.TextUtils;

import anet.channel.status.NetworkStatusHelper;

import com.youku.network.ApiCallback;
import com.youku.network.NetworkExecutors;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.config.ErrorResponses;
import com.youku.network.convert.MtopConverter;
import com.youku.network.policy.RetryPolicy;
import com.youku.network.util.Signer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpCall extends AbstractCall {

    /**
     * 共享的http客户端
     */
    private static OkHttpClient httpClient = new OkHttpClient();
    /**
     * 用于请求的客户端
     */
    private OkHttpClient client;
    /**
     * 正在执行的调用
     */
    private Call call;
    /**
     * 请求对象
     */
    private Request request;
    /** 重试拦截器 */
    private RetryInterceptor retryInterceptor;
    /** 预置的错误响应 */
    private NetworkResponse response;
    /** 默认响应 */
    private NetworkResponse defaultResponse = NetworkResponse.create();

    /**
     * 在执行前准备一些参数
     * @param requestConfig 请求的配置
     */
    @Override
    public void prepare(RequestConfig requestConfig) {
        // Stored first so scheduleFailover can use its timeouts even when preparing fails.
        this.requestConfig = requestConfig;
        try {
            // 创建okHttpClient
            OkHttpClient.Builder builder = httpClient.newBuilder()
                    // 设置连接超时
                    .connectTimeout(requestConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    // 设置读取超时
                    .readTimeout(requestConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                    // 是否自动重定向
                    .followRedirects(requestConfig.isAutoRedirect())
                    // 关闭okhttp连接失败重试
                    .retryOnConnectionFailure(false);

            // 需要重试时添加重试拦截器
            if (requestConfig.getRetryTimesDefault() > 0) {
                // Kept in a field so getRetryTimes can read its count; it is only created when the
                // configured retry count is positive.
                retryInterceptor = new RetryInterceptor(this, requestConfig.getRetryTimesDefault());
                builder.addInterceptor(retryInterceptor);
            }

            // API_VERSION 与 DOMAIN 都存在时使用自定义DNS解析
            if (!TextUtils.isEmpty(requestConfig.getApiVersion()) && !TextUtils.isEmpty(requestConfig.getDomain())) {
                // The path is replaced by its signed form before the converter builds the Request,
                // so the Request carries the signed path; this changes the caller's RequestConfig
                // object.
                requestConfig.setPath(Signer.sign(requestConfig.getPath(), requestConfig.getDomain()));
                builder.dns(new HostDnsResolver(this, requestConfig));
            } else {
                builder.dns(new SystemDnsResolver(this));
            }

            client = builder.build();

            // 创建转换器
            converter = new MtopConverter<>();

            // 转换数据
            request = ((MtopConverter) converter).toRequest(requestConfig);

            // 重置数据
            response = null;
        } catch (Exception e) {
            // Any exception while building the client or converting the request becomes a stored
            // response with error code -3006, which executeSync and both async sends return
            // without sending.
            e.printStackTrace();
            response = NetworkResponse.create();
            response.setError(e);
            response.setErrorCode(-3006);
        }
    }

    @Override
    public NetworkResponse executeSync() {
        // A response stored by prepare, or by an earlier offline async send, is returned without
        // touching the network.
        if (response != null) {
            return response;
        }

        try {
            // 通过Call发送同步请求并返回Response
            call = client.newCall(request);
            // A new okhttp Call is made on each send and replaces the field, so cancel targets the
            // latest one; only IOException is caught here.
            return converter.toResponse(call.execute());
        } catch (IOException e) {
            e.printStackTrace();
            // This local response shadows the field, so a transport failure is not cached and the
            // next executeSync sends again; ErrorResponses builds the result from the exception
            // with -3005 passed in.
            NetworkResponse response = NetworkResponse.create();
            response.setError(e);
            return ErrorResponses.fromException(response, e, -3005);
        }
    }

    @Override
    public void callAsync(ApiCallback callback) {
        if (response != null) {
            // With no handler, the callback runs on the calling thread.
            notifyResult(null, callback, response);
            return;
        }
        // When isConnected() is false the request is never sent, and the stored -3018 response also
        // short-circuits later calls on this object.
        if (!NetworkStatusHelper.isConnected()) {
            response = NetworkResponse.create();
            response.setErrorCode(-3018);
            notifyResult(null, callback, response);
            return;
        }

        call = client.newCall(request);
        OkHttpCallback httpCallback = new OkHttpCallback(callback, converter);
        // 加入到队列中执行
        call.enqueue(httpCallback);
        // Armed right after enqueue, so the failover countdown starts when the request is queued.
        scheduleFailover(httpCallback);
    }

    @Override
    public void callAsyncOnHandler(ApiCallback callback) {
        if (response != null) {
            notifyResult(handler, callback, response);
            return;
        }
        // Same offline check as callAsync, but the result is posted to the inherited handler.
        if (!NetworkStatusHelper.isConnected()) {
            response = NetworkResponse.create();
            response.setErrorCode(-3018);
            notifyResult(handler, callback, response);
            return;
        }

        call = client.newCall(request);
        OkHttpCallback httpCallback = new OkHttpCallback(handler, callback, converter);
        // 加入到队列中执行
        call.enqueue(httpCallback);
        scheduleFailover(httpCallback);
    }

    /**
     * 超过读取超时乘以(重试次数 + 1)后, 对回调做兜底处理
     *
     * @param callback
     */
    private void scheduleFailover(final OkHttpCallback callback) {
        if (RetryPolicy.isEnabled()) {
            // The budget covers the first attempt plus each retry: a 5000 ms read timeout with 2
            // retries gives 5000 * 3 = 15000 ms. A zero or negative product schedules no timer.
            int timeout = requestConfig.getReadTimeout() * (requestConfig.getRetryTimesDefault() + 1);
            if (timeout > 0) {
                NetworkExecutors.getScheduler().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // This fires whether or not the request has completed; cancel only cancels
                        // the okhttp Call and does not stop this timer.
                        callback.forceFailover();
                    }
                }, timeout, TimeUnit.MILLISECONDS);
            }
        }
    }

    @Override
    public void cancel() {
        if (call != null) {
            try {
                // Exceptions from okhttp's cancel are swallowed, so cancel never throws to the
                // caller.
                call.cancel();
            } catch (Throwable t) {
                // ignore
            }
        }
    }

    /**
     * 获取当前的重试次数
     *
     * @return the retry count, 0 without retry interceptor
     */
    public int getRetryTimes() {
        // Returns 0 when no interceptor was added, that is when the configured retry count was not
        // positive or prepare failed before reaching that point.
        return retryInterceptor != null ? retryInterceptor.getRetryCount() : 0;
    }

    /**
     * 将结果回调给调用方, 有Handler时在Handler上执行
     */
    static void notifyResult(Handler handler, final ApiCallback callback, final NetworkResponse response) {
        // A null callback drops the result. With a handler, onResult runs later on that handler's
        // thread.
        if (callback != null) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(response);
                    }
                });
            } else {
                callback.onResult(response);
            }
        }
    }
}
