/*
 * Sends the task-fetch and task-result requests through the mtop SDK from one shared client.
 * getInstance builds that client once, from the first Context and app key it receives. Both
 * request methods encode the payload with DataCodec and choose an Mtop instance by that app key.
 * getTask then blocks and decodes the reply's data.data string, while putTaskRes returns at once
 * and leaves the reply to the caller's listener.
 */
package com.taobao.tao.log.query;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.DataCodec;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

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
     * Later calls return the first instance and ignore their arguments, so the first key given
     * holds for every later request.
     */
    public static TaskRemoteClient getInstance(Context context, String appKey) {
        if (instance == null) {
            instance = new TaskRemoteClient(context, appKey);
        }
        return instance;
    }

    /**
     * Blocks until the reply arrives. Returns the decoded task text, or null for a failed,
     * unparsable or data-less reply, or when an exception is caught and discarded below.
     */
    public String getTask(String appVersion, String token, String data) {
        String result = null;
        try {
            GetTaskRequest request = new GetTaskRequest();
            request.setAppVersion(appVersion);
            request.setAppKey(token);
            request.setData(DataCodec.encode(data));
            MtopBuilder requestBuilder;
            // A null or empty appKey uses the default Mtop instance with the literal key string.
            // Otherwise the instance tied to appKey is used.
            if (TextUtils.isEmpty(appKey)) {
                requestBuilder = Mtop.instance(context).build(request, "YOUR_APP_KEY");
            } else {
                requestBuilder = Mtop.instance(context, appKey).build(request, appKey);
            }
            requestBuilder.reqMethod(MethodEnum.GET);
            final MtopResponse response = requestBuilder.syncRequest();
            // The body is parsed only when isApiSuccess() holds. Every other branch just logs and leaves
            // result null.
            if (response.isApiSuccess()) {
                // The reply bytes are read with the platform charset. The task text sits under
                // data.data and is decoded by DataCodec before it is returned.
                JSONObject json = JSON.parseObject(new String(response.getBytedata()));
                if (json != null) {
                    JSONObject jsonData = json.getJSONObject("data");
                    if (jsonData != null) {
                        result = DataCodec.decode(jsonData.getString("data"));
                    }
                }
            } else if (response.isSessionInvalid()) {
                // nothing is logged for this case
            } else if (response.isNetworkError() || response.isMtopServerError()) {
                Log.d(TAG, "response result = wrong known");
            } else if (response.isSystemError() || response.isParseError() || response.isMtopSdkError() || response.isBusinessError()) {
                Log.d(TAG, "response result = wrong known");
            } else {
                Log.d(TAG, "response unexpect wrong");
            }
        } catch (Exception e) {

        }
        return result;
    }

    public void putTaskRes(String appVersion, String token, String data, MtopCallback.MtopFinishListener listener){
        PutTaskResRequest request = new PutTaskResRequest();
        request.setAppVersion(appVersion);
        request.setAppKey(token);
        request.setData(DataCodec.encode(data));
        MtopBuilder requestBuilder;
        if (TextUtils.isEmpty(appKey)) {
            requestBuilder = Mtop.instance(context).build(request, "YOUR_APP_KEY");
        } else {
            requestBuilder = Mtop.instance(context, appKey).build(request, appKey);
        }
        requestBuilder.reqMethod(MethodEnum.POST);
        // Returns without waiting for the reply, which goes only to listener. Unlike getTask,
        // exceptions thrown while building or sending the request reach the caller.
        requestBuilder.addListener(listener).asyncRequest();
    }
}
