/*
 * Turns a RequestConfig into a ready-to-send MtopBuilder and an MtopResponse back into a
 * NetworkResponse. toRequest and toResponse are thin public entry points that delegate to private
 * helpers. The request side fills an MtopRequest, builds it through an Mtop instance, then sets
 * builder-level options from the config. The response side copies status and headers, maps a
 * non-success ret code to an error code, and attaches network statistics when present.
 */
package com.youku.network.convert;

import android.text.TextUtils;

import anetwork.channel.statist.StatisticData;

import com.youku.common.DefaultConfig;
import com.youku.network.NetworkResponse;
import com.youku.network.RequestConfig;
import com.youku.network.config.RetCodeMapper;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class RequestConverter<I extends MtopBuilder, O extends MtopResponse> extends AbstractConverter<I, O> {

    public I toRequest(RequestConfig config) {
        return (I) createMtopRequest(config);
    }

    @Override
    public NetworkResponse toResponse(O response) {
        return createResponse(response);
    }

    private MtopBuilder createMtopRequest(RequestConfig config) {

        // The Mtop instance and ttid fall back to DefaultConfig when the config's value is null,
        // or for ttid null or empty.
        Mtop core = (config.getRequestContext() == null) ? DefaultConfig.getMtop() : config.getRequestContext();
        String ttid = (!TextUtils.isEmpty(config.getTtid())) ? config.getTtid() : DefaultConfig.getTtid();
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(config.getSecret());
        mtopRequest.setVersion(config.getData());
        mtopRequest.setNeedEcode(config.isNeedEncode());
        mtopRequest.setNeedSession(config.isNeedSession());
        if(!TextUtils.isEmpty(config.getBody())) {
            mtopRequest.setData(config.getBody());
        }
        if(config.getExtHeaders() != null) {
            mtopRequest.requestHeaders = config.getExtHeaders();
        }

        // Request-level fields are all set on the MtopRequest before build; everything after this
        // line configures the returned builder instead.
        MtopBuilder mtopRequestBuilder = core.build(mtopRequest, ttid);

        if(config.getFormParams() != null) {
            mtopRequestBuilder.headers(config.getFormParams());
        }
        if(config.getExtraParams() != null) {
            // Each extra param becomes one HTTP query parameter; map keys are unique, so no name
            // is added twice.
            for(Map.Entry<String, String> entry : config.getExtraParams().entrySet()) {
                mtopRequestBuilder.addHttpQueryParameter(entry.getKey(), entry.getValue());
            }

        }
        // Timeouts, method and retry count are applied unconditionally, so whatever the config
        // holds, including zero, reaches the builder.
        mtopRequestBuilder.setConnectionTimeoutMilliSecond(config.getSendTimeout());
        mtopRequestBuilder.setSocketTimeoutMilliSecond(config.getRecvTimeout());
        mtopRequestBuilder.reqMethod(config.getMethodEnum());
        mtopRequestBuilder.retryTime(config.getRetryTimes());

        if(config.getProtocol() != null) {
            mtopRequestBuilder.protocol(config.getProtocol());
        }
        if(!TextUtils.isEmpty(config.getCustomDomain())) {
            mtopRequestBuilder.setCustomDomain(config.getCustomDomain());
        }
        if(!TextUtils.isEmpty(config.getMteeUa())) {
            mtopRequestBuilder.addMteeUa(config.getMteeUa());
        }
        // A flag of -1 leaves the wua option untouched; any other value, such as 0, is forwarded.
        if(config.getWuaFlag() != -1) {
            mtopRequestBuilder.useWua(config.getWuaFlag());
        }
        // Open-API params need both values non-empty; a session id without an api name, or the
        // reverse, is ignored.
        if(!TextUtils.isEmpty(config.getSessionId()) && !TextUtils.isEmpty(config.getApiName())) {
            mtopRequestBuilder.addOpenApiParams(config.getSessionId(), config.getApiName());
        }
        if(config.isUseCache()) {
            mtopRequestBuilder.useCache();
        }
        if(config.isCacheControlNoCache()) {
            mtopRequestBuilder.setCacheControlNoCache();
        }
        return mtopRequestBuilder;
    }


    private NetworkResponse createResponse(O response) {

        NetworkResponse networkResponse = NetworkResponse.create();
        networkResponse.setMtopResponse(response);
        // The response must be non-null; a null throws NullPointerException here.
        networkResponse.setResponseCode(response.getResponseCode());
        networkResponse.setResponseHeaders(response.getHeaderFields());
        // A successful ret code leaves the error code at whatever NetworkResponse.create() set.
        if(!RetCodeMapper.isSuccess(response.getRetCode())) {
            networkResponse.setErrorCode(RetCodeMapper.toErrorCode(response.getRetCode()));
        }
        // Statistics are copied only when getMtopStat() returns non-null.
        if(response.getMtopStat() != null) {
            networkResponse.setStatistics((StatisticData) response.getMtopStat().getNetStat());
        }
        return networkResponse;
    }
}
