/*
 * Bridges an mtop request's finish event to an ApiCallback. onFinished converts the MtopResponse
 * through the supplied converter, keeps the result in the response field, and then passes it to
 * the listener, either directly or by posting to a Handler.
 */
package com.youku.network.call;

import android.os.Handler;

import com.youku.network.ApiCallback;
import com.youku.network.NetworkResponse;
import com.youku.network.convert.Converter;
import com.youku.network.convert.RequestConverter;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class ResultDispatcher implements MtopCallback.MtopFinishListener {

    private Handler handler;

    /** 转换后的响应 */
    NetworkResponse response;

    private RequestConverter converter;
    // 回调接口
    ApiCallback listener;

    // 构造方法, 不指定Handler
    public ResultDispatcher(ApiCallback listener, Converter converter) {
        this(listener, null, converter);
    }

    // 构造方法
    public ResultDispatcher(ApiCallback listener, Handler handler, Converter converter) {
        this.listener = listener;
        this.handler = handler;
        // The converter must be a RequestConverter; any other Converter fails here at construction
        // with ClassCastException.
        this.converter = (RequestConverter) converter;
    }

    @Override
    public void onFinished(MtopFinishEvent event, Object object) {
        MtopResponse mtopData = event.getMtopResponse();
        response = converter.toResponse(mtopData);
        dispatchResult();
    }

    /** 将数据派发到回调处理 */
    private void dispatchResult() {
        if (listener != null) {
            // With a handler, onResult runs on that handler's thread after the post; without one,
            // it runs on the thread that delivered the finish event.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(response);
                    }
                });
            } else {
                listener.onResult(response);
            }
        }
    }
}
