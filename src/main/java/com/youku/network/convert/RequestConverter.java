package com.youku.network.convert;

import android.text.TextUtils;

import com.youku.common.DefaultConfig;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.config.RetCodeMapper;

import java.util.Map;

import mtopsdk.c.e.h;
import mtopsdk.c.e.i;
import mtopsdk.c.h.a_2;
import mtopsdk.c.h.b_2;

public class RequestConverter<I extends b_2, O extends i> extends AbstractConverter<I, O> {

    public I toRequest(RequestConfig config) {
        return (I) createMtopRequest(config);
    }

    @Override
    public NetworkResponse toResponse(O response) {
        return createResponse(response);
    }

    private b_2 createMtopRequest(RequestConfig config) {

        // A null request context or an empty ttid falls back to the DefaultConfig value.
        a_2 core = (config.getRequestContext() == null) ? DefaultConfig.getMtop() : config.getRequestContext();
        String ttid = (!TextUtils.isEmpty(config.getTtid())) ? config.getTtid() : DefaultConfig.getTtid();
        h mtopRequest = new h();
        mtopRequest.a(config.getSecret());
        mtopRequest.b(config.getData());
        mtopRequest.a(config.isNeedEncode());
        mtopRequest.b(config.isNeedSession());
        // An empty or null body is skipped rather than sent as an empty string.
        if(!TextUtils.isEmpty(config.getBody())) {
            mtopRequest.c(config.getBody());
        }
        if(config.getExtHeaders() != null) {
            // Replaces the whole header field instead of merging into it.
            mtopRequest.a = config.getExtHeaders();
        }

        // Everything on mtopRequest must be set before this call, since the builder is created
        // from it.
        b_2 mtopRequestBuilder = core.a(mtopRequest, ttid);

        if(config.getFormParams() != null) {
            mtopRequestBuilder.headers(config.getFormParams());
        }
        if(config.getExtraParams() != null) {
            for(Map.Entry<String, String> entry : config.getExtraParams().entrySet()) {
                mtopRequestBuilder.addHttpQueryParameter(entry.getKey(), entry.getValue());
            }

        }
        // Timeouts, method and retry count are always passed, even when the config leaves them
        // unset.
        mtopRequestBuilder.setConnectionTimeoutMilliSecond(config.getSendTimeout());
        mtopRequestBuilder.setSocketTimeoutMilliSecond(config.getRecvTimeout());
        mtopRequestBuilder.reqMethod(config.getMethodEnum());
        mtopRequestBuilder.retryTime(config.getRetryTimes());

        if(config.getConfig() != null) {
            mtopRequestBuilder.protocol(config.getConfig());
        }
        if(!TextUtils.isEmpty(config.getAuthToken())) {
            mtopRequestBuilder.setCustomDomain(config.getAuthToken());
        }
        if(!TextUtils.isEmpty(config.getHost())) {
            mtopRequestBuilder.addMteeUa(config.getHost());
        }
        // -1 means unset, so only other values are forwarded.
        if(config.getRetCode() != -1) {
            mtopRequestBuilder.useWua(config.getRetCode());
        }
        // Both values must be non-empty; one alone is ignored.
        if(!TextUtils.isEmpty(config.getSessionId()) && !TextUtils.isEmpty(config.getApiName())) {
            mtopRequestBuilder.addOpenApiParams(config.getSessionId(), config.getApiName());
        }
        if(config.isNeedAuth()) {
            mtopRequestBuilder.useCache();
        }
        if(config.isNeedWua()) {
            mtopRequestBuilder.setCacheControlNoCache();
        }
        return mtopRequestBuilder;
    }


    private NetworkResponse createResponse(O response) {

        NetworkResponse networkResponse = NetworkResponse.create();
        networkResponse.setMtopResponse(response);
        networkResponse.setResponseCode(response.j());
        networkResponse.setResponseHeaders(response.i());
        // The error code is set only on failure and otherwise keeps its default.
        if(!RetCodeMapper.isSuccess(response.a())) {
            networkResponse.setErrorCode(RetCodeMapper.toErrorCode(response.a()));
        }
        // Statistics are copied only when k() returns non-null.
        if(response.k() != null) {
            networkResponse.setStatistics((anetwork.channel.j.a_2) (Object) response.k().getNetStat());
        }
        return networkResponse;
    }
}
