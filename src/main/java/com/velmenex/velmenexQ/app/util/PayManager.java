/*
 * Creates a payment order on the server, carries out the payment through WeChat, Alipay or the
 * account balance, and then confirms the order with a second server call. toGenerateOrdersAndPay
 * sends the order request. The response stores order_no and branches by payment type. Alipay and
 * balance payments lead straight to modifyOrder, while the WeChat outcome arrives later through
 * handleWxPayResult. modifyOrder reports success to the onPayStateListener, and success or failure
 * events go to analytics, depending on isRecharge and the name/classname pair.
 */
package com.velmenex.velmenexQ.app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.service.CartApi;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserPayService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.BaseActivity;
import com.velmenex.velmenexQ.busevent.PushMessageEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 生成订单 调起支付
 */
public class PayManager {
    /**
     * Used for the login check, the loading dialog, the payment SDK calls and for tying the Alipay
     * call to the Activity lifecycle.
     */
    private BaseActivity mActivity;
    private onPayStateListener mListener;
    /**
     * Set only when the order response arrives; modifyOrder analytics and handleWxPayResult read
     * it, so they assume an order has already been created.
     */
    private String order_no;

    public PayManager(BaseActivity activity, onPayStateListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    /**
     * When true, analytics record recharge events; otherwise payment events are recorded only if
     * both name and classname are non-empty.
     */
    private boolean isRecharge = false;//充值的时候需要打埋点
    private double payAmount = 0;//支付金额
    private String payType;//支付方式
    private String name;//其他付款相关的，比如问答详情等
    private String classname;//类目名称

    /**
     * Uses the payType label and amount stored by the five-argument toGenerateOrdersAndPay, so it
     * should be called after that method. The values are passed to startPay in a different order
     * from this method's parameters.
     */
    public void startPlayAnalysis(String description, String objectType, String subobjecttype, String objectName) {
        ZhuGeAnalysis.getInstance().startPay(description,payType,objectName,objectType,subobjecttype,String.valueOf(payAmount));
    }

    public void setRecharge(boolean isRecharge) {
        this.isRecharge = isRecharge;
    }

    public void setClassValue(String name, String classname) {
        this.name = name;
        this.classname = classname;
    }


    //支付类型   1微信 2支付宝 3余额
    public void toGenerateOrdersAndPay(double money, int type, String title, String objid, int payType) {
        // Maps the numeric type to the label used in analytics; any value other than 1, 2 or 3
        // keeps the previous label.
        switch (payType) {
            case 1:
                this.payType = "微信";
                break;
            case 2:
                this.payType = "支付宝";
                break;
            case 3:
                this.payType = "余额";
                break;
        }
        this.payAmount = money;
        // This overload always goes through UserPayService rather than cart checkout.
        toGenerateOrdersAndPay(false, money, type, title, objid, payType);
    }

    //支付类型   1微信 2支付宝 3余额
    public void toGenerateOrdersAndPay(boolean isshopping, double money, int type, String title, String objid, int payType) {
        // If the user cannot take logged-in actions, the method returns without a request or a
        // dialog.
        if (Common.canLoginAction(mActivity)) {
            if (mActivity != null) {
                mActivity.showLoadingDialog();
            }
            Map<String, Object> jsonparams = new HashMap<>();
            jsonparams.put("money", money);
            jsonparams.put("type", type);
            // For type 0 the objid parameter is left out of the request; every other type sends
            // it.
            if( type==0){
            }else{
                jsonparams.put("objid", objid);
            }
            jsonparams.put("title", title);
            jsonparams.put("payType", payType);
            Logger.d(jsonparams);
            OnNetListener listener = new OnNetListener() {
                @Override
                public void onResponse(String uid, Map<String, Object> params, String stringresult, JSONObject result) {
                    // On an unsuccessful response nothing is paid or reported; the loading dialog
                    // is still dismissed by onCommen.
                    if (WTService.isRequestSuccessful(stringresult)) {
                        JSONObject resuObject = result.getJSONObject("result");
                        order_no = resuObject.getString("order_no");
                        // WeChat: builds a PayReq from the signed fields in "resultThree" and
                        // hands it to the WeChat app. The outcome comes back later through
                        // handleWxPayResult.
                        if (1 == payType) {
                            JSONObject resuObject2 = result.getJSONObject("resultThree");
                            String appid = resuObject2.getString("appid");
                            String noncestr = resuObject2.getString("noncestr");
                            String packageString = resuObject2.getString("package");
                            String sign = resuObject2.getString("sign");
                            String timestamp = resuObject2.getString("timestamp");
                            String partnerid = resuObject2.getString("partnerid");
                            String prepayid = resuObject2.getString("prepayid");

                            PayReq req = new PayReq();
                            req.appId = appid;

                            req.partnerId = partnerid;
                            req.prepayId = prepayid;
                            req.packageValue = packageString;
                            req.nonceStr = noncestr;
                            req.timeStamp = timestamp;
                            req.sign = sign;
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, appid);

                            msgApi.registerApp(appid);
                            msgApi.sendReq(req);
                        } else if (2 == payType) {
                            // Alipay: here "resultThree" is read as the order string. payV2 runs
                            // on a new thread, and its result is delivered on the main thread.
                            // Binding to DESTROY drops the result if the Activity is destroyed
                            // first.
                            Observable.just(result.getString("resultThree"))
                                    .map(new Func1<String, Map<String, String>>() {
                                        @Override
                                        public Map<String, String> call(String orderInfo) {
                                            PayTask alipay = new PayTask(mActivity);
                                            Map<String, String> result = alipay.payV2(orderInfo, true);
                                            return result;
                                        }
                                    })
                                    .compose(mActivity.<Map<String, String>>bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Map<String, String>>() {
                                        @Override
                                        public void call(Map<String, String> payResult) {
                                            /**
                                             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                             */
                                            String resultInfo = payResult.get("resultStatus");
                                            // 判断resultStatus 为9000则代表支付成功
                                            if (TextUtils.equals(resultInfo, "9000")) {
                                                // A resultStatus of "9000" counts as success, so the
                                                // order is confirmed with the server. Any other
                                                // status shows a failure toast and records failure
                                                // analytics.
                                                modifyOrder(order_no);
                                            } else {
                                                ToastUtil.showToast(mActivity, R.string.purchase_failed);
                                                if (isRecharge) {
                                                    ZhuGeAnalysis.getInstance().rechargeFail(PayManager.this.payType, String.valueOf(payAmount), order_no);
                                                } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(classname)) {
                                                    ZhuGeAnalysis.getInstance().paymentFail(PayManager.this.payType, String.valueOf(payAmount), order_no, name, classname);
                                                }

                                            }

                                        }
                                    });
                        } else {
                            // Any other type, such as 3 for balance, has no client-side payment
                            // step and is confirmed right away.
                            modifyOrder(order_no);
                        }
                    }


                }

                @Override
                public void onError(String uid, Map<String, Object> params, Exception e) {

                }

                @Override
                public void onCommen(String url, Map<String, Object> params) {
                    // Runs on every request outcome and hides the dialog shown before the request.
                    super.onCommen(url, params);
                    if (mActivity != null) {
                        mActivity.dismssLoadingDialog();
                    }
                }
            };
            // Sends the same parameters to cart checkout instead of the plain payment service.
            if( isshopping){
                CartApi.checkOut(jsonparams,listener);
            }else{
                UserPayService.userPay(jsonparams, listener);
            }

        }
    }


    /**
     * Takes the WeChat payment result: success confirms the stored order, and failure only records
     * analytics, with no toast.
     */
    public void handleWxPayResult(boolean isSuccess) {
        if (isSuccess) {
            modifyOrder(order_no);
        } else {
            if (isRecharge) {
                ZhuGeAnalysis.getInstance().rechargeFail(payType, String.valueOf(payAmount), order_no);
            } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(classname)) {
                ZhuGeAnalysis.getInstance().paymentFail(payType, String.valueOf(payAmount), order_no, name, classname);
            }
        }
    }

    //支付之后修改订单
    public void modifyOrder(final String orderNo) {
        // Shows its own loading dialog, which onCommen hides once the request completes.
        if (mActivity != null) {
            mActivity.showLoadingDialog();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        OnNetListener listener = new OnNetListener() {
            @Override
            public void onResponse(String uid, Map<String, Object> params, String stringresult, JSONObject result) {
                // The listener receives the server's success flag, and the PushMessageEvent with
                // code 12 is posted only when a listener is set.
                if (mListener != null) {
                    mListener.onPayState(WTService.isRequestSuccessful(stringresult));
                    EventBus.getDefault().post(new PushMessageEvent(12));
                }
                // Success analytics are recorded for any response, whatever the flag passed to the
                // listener, and they use the stored order_no, not the orderNo argument.
                if (isRecharge) {
                    ZhuGeAnalysis.getInstance().rechargeSuccessful(payType, String.valueOf(payAmount), order_no);
                } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(classname)) {
                    ZhuGeAnalysis.getInstance().paymentSuccessful(payType, String.valueOf(payAmount), order_no, name, classname);
                }

            }

            @Override
            public void onError(String uid, Map<String, Object> params, Exception e) {
                // A network error records failure analytics but does not notify the listener.
                if (isRecharge) {
                    ZhuGeAnalysis.getInstance().rechargeFail(payType, String.valueOf(payAmount), order_no);
                } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(classname)) {
                    ZhuGeAnalysis.getInstance().paymentFail(payType, String.valueOf(payAmount), order_no, name, classname);
                }
            }

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                if (mActivity != null) {
                    mActivity.dismssLoadingDialog();
                }
            }
        };
        UserPayService.modifyOrder(params, listener);

    }

    /**
     * Receives the outcome of the order confirmation in modifyOrder.
     */
    public interface onPayStateListener {
        void onPayState(boolean isSuccess);
    }
}
