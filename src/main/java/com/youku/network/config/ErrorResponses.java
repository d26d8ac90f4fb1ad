package com.youku.network.config;

import com.youku.network.NetworkResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Error codes of failed calls. Every negative code is a transport failure: -3001 timeout,
 * -3002 unknown host, -3003 connection refused, -3004 mtop failure, -3005 IO, -3006 prepare
 * failed, -3018 offline.
 */
public class ErrorResponses {

    public static boolean isRetryable(int code) {
        return code < 0;
    }

    /** Sets the errorCode for the exception, or fallback for other kinds, and returns response. */
    public static NetworkResponse fromException(NetworkResponse response, Throwable e, int fallback) {
        if (e instanceof SocketTimeoutException) {
            response.setErrorCode(-3001);
        } else if (e instanceof UnknownHostException) {
            response.setErrorCode(-3002);
        } else if (e instanceof ConnectException) {
            response.setErrorCode(-3003);
        } else {
            response.setErrorCode(fallback);
        }
        return response;
    }
}
