/*
 * Retries the request in place after each IOException, keeping a count that lives on this
 * instance.
 */
package com.youku.network.call;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the request again after an IOException, up to maxRetries times, then rethrows.
 */
public class RetryInterceptor implements Interceptor {
    private final OkHttpCall owner;
    private final int maxRetries;
    private volatile int retryCount;

    public RetryInterceptor(OkHttpCall owner, int maxRetries) {
        this.owner = owner;
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        while (true) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                if (retryCount >= maxRetries) {
                    throw e;
                }
                // The count is never reset. With maxRetries 2 there are up to three attempts, and
                // a later request through the same instance gets only the retries that remain.
                retryCount++;
            }
        }
    }

    public int getRetryCount() {
        return retryCount;
    }
}
