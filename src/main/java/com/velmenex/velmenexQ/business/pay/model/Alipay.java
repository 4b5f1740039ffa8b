/*
 * Runs an Alipay payment for one order string and turns the SDK's result into one of three
 * callbacks. doPay calls PayTask.payV2 on a new thread, because payV2 returns only when the
 * payment is over. It then posts the resultStatus to a main-thread Handler, and onResult picks the
 * callback there.
 */
package com.velmenex.velmenexQ.business.pay.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment of one server order string: PayTask runs on a background thread and its
 * resultStatus comes back on the main thread: 9000 paid, 6001 cancelled, anything else an error
 * (with that status as the code).
 */
public class Alipay {
    private final PayTask mPayTask;
    private final String mParams;
    private final AlipayResultCallBack mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface AlipayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    public Alipay(Activity context, String params, AlipayResultCallBack callback) {
        mPayTask = new PayTask(context);
        mParams = params;
        mCallback = callback;
    }

    public void doPay() {
        new Thread(() -> {
            Map<String, String> result = mPayTask.payV2(mParams, true);
            mHandler.post(() -> onResult(result.get("resultStatus")));
        }).start();
    }

    private void onResult(String status) {
        if ("9000".equals(status)) {
            mCallback.onSuccess();
        } else if ("6001".equals(status)) {
            mCallback.onCancel();
        } else {
            // A missing or non-numeric status, such as null from a result without resultStatus,
            // makes parseInt throw and is reported as -1. A status of "4000" is reported as 4000.
            int code;
            try {
                code = Integer.parseInt(status);
            } catch (NumberFormatException e) {
                code = -1;
            }
            mCallback.onError(code);
        }
    }
}
