/*
 * Bridges an ApiResult stream to a KCallback and ties the request's lifetime to its tag. onNext
 * routes by code: HTTP_SUCCESS goes to onSuccess, and anything else goes to onFail.
 * OTHER_PHONE_LOGIN also evicts the cached entry, cancels every request and posts ReLoginEvent on
 * the bus. onError maps library error names to Chinese user text. Every path calls the callback's
 * onComplete before its success or failure call.
 */
package com.velmenex.velmenexQ.api;

import android.content.Context;
import android.text.TextUtils;

import com.velmenex.velmenexQ.app.WTApplication;
import com.quavimex.android.utils.NetUtils;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.exception.ApiException;
import com.vise.xsnow.http.mode.ApiResult;
import com.vise.xsnow.http.subscriber.ApiSubscriber;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.busevent.ReLoginEvent;

public class KApiCallbackSubscriber<T> extends ApiSubscriber<ApiResult<T>> {

    /**
     * The Request tag.
     */
    private Object tag;
    /**
     * Key of the cache entry to evict on OTHER_PHONE_LOGIN. If it is never set, no eviction
     * happens.
     */
    private String cacheKey;
    private ApiResult<T> data;
    private KCallback<T> callBack;

    public KApiCallbackSubscriber(Object tag, KCallback<T> callBack) {
        if (callBack == null) {
            throw new NullPointerException("this callback is null!");
        }
        this.tag = tag;
        this.callBack = callBack;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onError(ApiException e) {
        callBack.onComplete();
        if (e != null) {
            callBack.onFail(e.getCode(), conversionErrorMessage(e.getMessage()));
            // Cancels requests under this tag once the error is delivered. A null exception skips
            // the cancel and reports code -1.
            ViseHttp.cancelTag(tag);
        } else {
            callBack.onFail(-1, "This ApiException is Null.");
        }
    }

    private String conversionErrorMessage(String message) {
        String result;
        Context context = WTApplication.getInstance().getApplicationContext();
        // NETWORK_ERROR splits on connection state: connected uses the network_error2 resource,
        // disconnected gives the no-network text. Unrecognized messages pass through unchanged.
        if (message.equals("NETWORK_ERROR")) {
            boolean isConnected = NetUtils.isConnected(context);
            if (isConnected) {
                result = context.getString(R.string.network_error2);
            } else {
                result = "无网络，请检查网络设置";
            }
        } else if (message.equals("TIMEOUT_ERROR")) {
            result = "请求超时,请重试";
        } else if (message.equals("PARSE_ERROR")) {
            result = "数据异常";
        } else if (message.equals("UNKNOWN")) {
            result = "未知错误";
        } else {
            result = message;
        }
        return result;
    }

    @Override
    public void onNext(ApiResult<T> data) {
        // Kept so getData can return the last delivered result.
        this.data = data;
        callBack.onComplete();
        int rescode = data.getCode();
        if (rescode == ResponseCode.HTTP_SUCCESS) {
            callBack.onSuccess(data);
        } else {
            if (rescode == ResponseCode.OTHER_PHONE_LOGIN) {
                // 清除相关缓存
                if (data.isCache() && !TextUtils.isEmpty(cacheKey)) {
                    ViseHttp.getApiCache().remove(cacheKey);
                }
                ViseHttp.cancelAll();
                BusManager.getBus().post(new ReLoginEvent());
            }
            // The failure is still reported after the re-login handling, carrying the server's
            // message.
            callBack.onFail(rescode, data.getMsg());
        }
    }

    @Override
    public void onComplete() {
        // Normal completion also cancels whatever is still registered under the tag.
        ViseHttp.cancelTag(tag);
    }

    public ApiResult<T> getData() {
        return data;
    }

}
