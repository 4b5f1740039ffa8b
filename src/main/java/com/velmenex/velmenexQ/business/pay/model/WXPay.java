/*
 * Sends a WeChat Pay request, built from the server's payment JSON, through one shared IWXAPI.
 * init creates that instance and registers the app id, and it must run before getInstance, which
 * returns null until then. doPay checks the WeChat app, copies the seven fields into a PayReq and
 * hands it to the SDK. doPay itself only ever calls onError, for the two checks that stop it
 * early.
 */
package com.velmenex.velmenexQ.business.pay.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay through the WeChat SDK: doPay sends the server's order (resultThree) to the WeChat
 * app. Without a WeChat app able to pay, onError(1).
 */
public class WXPay {
    public static final int NO_OR_LOW_WX = 1;
    public static final int ERROR_PAY_PARAM = 2;

    private static WXPay mWXPay;
    private final IWXAPI mWXApi;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay(Context context, String appid) {
        // Only the application context is passed on, so the shared API holds no activity.
        mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        mWXApi.registerApp(appid);
    }

    public static void init(Context context, String appid) {
        mWXPay = new WXPay(context, appid);
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    /** payParam: appid, partnerid, prepayid, package, noncestr, timestamp, sign. */
    public void doPay(JSONObject payParam, WXPayResultCallBack callback) {
        if (!mWXApi.isWXAppInstalled() || mWXApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            callback.onError(NO_OR_LOW_WX);
            return;
        }
        PayReq req = new PayReq();
        req.appId = payParam.getString("appid");
        req.partnerId = payParam.getString("partnerid");
        req.prepayId = payParam.getString("prepayid");
        req.packageValue = payParam.getString("package");
        req.nonceStr = payParam.getString("noncestr");
        req.timeStamp = payParam.getString("timestamp");
        req.sign = payParam.getString("sign");
        // Only appid, prepayid and sign are checked; if one is null or empty, nothing is sent and
        // the error is ERROR_PAY_PARAM.
        if (TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.prepayId) || TextUtils.isEmpty(req.sign)) {
            callback.onError(ERROR_PAY_PARAM);
            return;
        }
        mWXApi.sendReq(req);
    }
}
