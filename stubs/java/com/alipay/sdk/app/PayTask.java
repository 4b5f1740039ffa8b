package com.alipay.sdk.app;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for Alipay's PayTask (billing, not served here). No payment is made, so every payment answers
 * as not paid, cancelled by the user (resultStatus 6001). Only a test may make the next payment answer paid.
 */
public class PayTask {

    private static final AtomicBoolean NEXT_PAID = new AtomicBoolean();

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payment (one) answers paid (resultStatus 9000). */
    @VisibleForTesting
    public static void setNextPaymentPaid(boolean paid) {
        NEXT_PAID.set(paid);
    }

    /**
     * orderInfo and isShowPayLoading are ignored; only the test flag decides the answer.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        boolean paid = NEXT_PAID.getAndSet(false);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "处理成功" : "用户中途取消");
        // Empty here, unlike a real paid answer.
        result.put("result", "");
        return result;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> r = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + r.get("resultStatus") + "};memo={" + r.get("memo") + "};result={" + r.get("result") + "}";
    }
}
