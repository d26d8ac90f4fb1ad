package com.taobao.tao.log.query;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.DataCodec;

import mtopsdk.c.d.e;
import mtopsdk.c.e.f;
import mtopsdk.c.e.i;
import mtopsdk.c.h.a_2;
import mtopsdk.c.h.b_2;

public class TaskRemoteClient {

    private static final String TAG = TaskRemoteClient.class.getSimpleName();

    private static TaskRemoteClient instance;
    private Context context;
    private String appKey;

    private TaskRemoteClient(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /**
     * Lazy singleton without synchronization. Only the first call's context and appKey are kept,
     * and later arguments are ignored.
     */
    public static TaskRemoteClient getInstance(Context context, String appKey) {
        if (instance == null) {
            instance = new TaskRemoteClient(context, appKey);
        }
        return instance;
    }

    /**
     * Blocking call. Returns the decoded inner data.data string, or null on any exception,
     * unsuccessful response or missing field; exceptions are swallowed.
     */
    public String getTask(String appVersion, String token, String data) {
        String result = null;
        try {
            GetTaskRequest request = new GetTaskRequest();
            request.setAppVersion(appVersion);
            request.setAppKey(token);
            request.setData(DataCodec.encode(data));
            b_2 requeBuilder;
            // With an empty appKey, the builder is made from the context alone and the fixed
            // literal key is passed instead.
            if (TextUtils.isEmpty(appKey)) {
                requeBuilder = a_2.a(context).a(request, "YOUR_APP_KEY");
            } else {
                requeBuilder = a_2.a(context, appKey).a(request, appKey);
            }
            requeBuilder.reqMethod(f.GET);
            final i response = requeBuilder.syncRequest();
            // The body is parsed only when o() holds. Every other branch just logs and leaves
            // result null.
            if (response.o()) {
                JSONObject json = JSON.parseObject(new String(response.h()));
                if (json != null) {
                    JSONObject jsonData = json.getJSONObject("data");
                    if (jsonData != null) {
                        result = DataCodec.decode(jsonData.getString("data"));
                    }
                }
            } else if (response.t()) {
                // nothing is logged for this case
            } else if (response.q() || response.r()) {
                Log.d(TAG, "response result = wrong known");
            } else if (response.p() || response.v() || response.w() || response.x()) {
                Log.d(TAG, "response result = wrong known");
            } else {
                Log.d(TAG, "response unexpect wrong");
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Asynchronous: this returns at once and the outcome reaches only the listener. Unlike
     * getTask, exceptions thrown here propagate to the caller.
     */
    public void putTaskRes(String appVersion, String token, String data, e.b_2 listener){
        PutTaskResRequest request = new PutTaskResRequest();
        request.setAppVersion(appVersion);
        request.setAppKey(token);
        request.setData(DataCodec.encode(data));
        b_2 requestBuilder;
        if (TextUtils.isEmpty(appKey)) {
            requestBuilder = a_2.a(context).a(request, "YOUR_APP_KEY");
        } else {
            requestBuilder = a_2.a(context, appKey).a(request, appKey);
        }
        requestBuilder.reqMethod(f.POST);
        // The listener must be attached before asyncRequest sends the request.
        requestBuilder.addListener(listener).asyncRequest();
    }
}
