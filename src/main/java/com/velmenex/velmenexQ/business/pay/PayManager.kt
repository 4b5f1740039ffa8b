/*
 * Runs one payment from order creation to server confirmation. A toGenerateOrdersAndPay call posts
 * the order to checkOut or userPay and keeps the returned order_no. It then hands the payload to
 * the WeChat or Alipay SDK, or goes straight to modifyOrder for any other pay type. modifyOrder
 * confirms the order with the server, then reports the result to mListener and to ZhuGe analytics.
 * The fields set by setRecharge, setClassValue and the five-argument overload are read later by
 * async callbacks, so they must be set before the payment finishes.
 */
package com.velmenex.velmenexQ.business.pay

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.utils.ToastUtil
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.business.pay.model.Alipay
import com.velmenex.velmenexQ.business.pay.model.WXPay
import com.velmenex.velmenexQ.R

class PayManager(private val mActivity: KActivity, private val mListener: onPayStateListener?) {

    /**
     * Order number from the last successful order request; every analytics call reads this field
     * rather than a callback's own argument.
     */
    private var order_no: String? = null
    private var isRecharge: Boolean = false
    private var name: String? = null
    private var classname: String? = null
    /**
     * Text label of the pay method, used only for analytics; codes other than 1, 2 or 3 leave the
     * previous label in place.
     */
    private var payType: String? = null
    private var payAmount: Double = 0.toDouble()

    fun setRecharge(recharge: Boolean) {
        isRecharge = recharge
    }

    /**
     * Payment analytics events are logged only when both values are non-empty and isRecharge is
     * false.
     */
    fun setClassValue(name: String, classname: String) {
        this.name = name
        this.classname = classname
    }

    /**
     * Reports the current payType and payAmount fields, so the values come from the latest
     * five-argument toGenerateOrdersAndPay call.
     */
    fun startPlayAnalysis(title: String, operator: String, personTitle: String, classname: String) {
        ZhuGeAnalysis.getInstance().startPay(title, payType, classname, operator, personTitle, payAmount.toString())
    }

    /**
     * Records the method label and amount for analytics, then runs the non-shopping flow, which
     * posts to userPay.
     */
    fun toGenerateOrdersAndPay(money: Double, type: Int, title: String, objid: String?, payType: Int) {
        when (payType) {
            1 -> this.payType = "微信"
            2 -> this.payType = "支付宝"
            3 -> this.payType = "余额"
        }
        this.payAmount = money
        toGenerateOrdersAndPay(false, money, type, title, objid, payType)
    }

    /**
     * isshopping only picks the endpoint: checkOut when true, userPay when false. Calling this
     * overload directly leaves payType and payAmount as they were.
     */
    fun toGenerateOrdersAndPay(isshopping: Boolean, money: Double, type: Int, title: String, objid: String?, payType: Int) {
        // When the login check fails, no request is sent and the listener is never called.
        if (!AppUtil.canLoginAction(mActivity!!)) {
            return
        }
        val parameter = HashMap<String, Any>()
        parameter["money"] = money
        parameter["type"] = type
        // A null objid leaves the key out of the request instead of posting a null value.
        if (objid != null) {
            parameter["objid"] = objid
        }
        parameter["title"] = title
        parameter["payType"] = payType

        val callBack = object : KCallback<JSONObject>() {
            override fun onFail(code: Int, message: String?) {
                // Error code 1009 opens the not-enough-balance dialog instead of showing the
                // server message.
                if (1009 == code) {
                    mActivity?.showNotEnoughBalanceDialag()
                } else {
                    ToastUtil.showToast(mActivity!!, message)
                }
            }

            override fun onSuccess(data: ApiResult<JSONObject>?) {
                // The order number comes from data, while the SDK payload below is read from
                // jsondata under resultThree.
                order_no = data!!.data.getString("order_no")
                if (payType == AppConstant.PAY_WECHAT) {
                    // For WeChat, resultThree is a JSON object whose appid must be passed to
                    // WXPay.init before doPay.
                    val orderinfo = data.jsondata.getJSONObject("resultThree")
                    val appid = orderinfo.getString("appid")
                    WXPay.init(mActivity!!, appid)
                    WXPay.getInstance().doPay(orderinfo, object : WXPay.WXPayResultCallBack {
                        override fun onSuccess() {
                            modifyOrder(order_no!!)
                        }

                        override fun onError(error_code: Int) {
                            if (error_code == 1) {//微信客户端未安装
                                ToastUtil.showToast(mActivity!!, "未安装微信或微信版本过低")
                            } else {
                                ToastUtil.showToast(mActivity!!, mActivity.getString(R.string.purchase_failed))
                            }
                            // A recharge event takes precedence over the class-based payment
                            // event; if neither is set, nothing is logged.
                            if (isRecharge) {
                                ZhuGeAnalysis.getInstance().rechargeFail(this@PayManager.payType, payAmount.toString(), order_no)
                            } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(classname)) {
                                ZhuGeAnalysis.getInstance().paymentFail(this@PayManager.payType, payAmount.toString(), order_no, name, classname)
                            }
                        }

                        // Cancelling only shows a toast: the listener is not called and no
                        // analytics event is sent.
                        override fun onCancel() {
                            ToastUtil.showToast(mActivity!!, mActivity.getString(R.string.purchase_cancel))

                        }
                    })
                } else if (payType == AppConstant.PAY_ALI) {
                    // For Alipay, resultThree is read as a string and handed to the Alipay helper,
                    // which starts only when doPay is called.
                    val alipay = Alipay(mActivity!!, data.jsondata.getString("resultThree"),
                            object : Alipay.AlipayResultCallBack {
                                override fun onSuccess() {
                                    modifyOrder(order_no)
                                }

                                override fun onError(error_code: Int) {
                                    ToastUtil.showToast(mActivity!!, mActivity.getString(R.string.purchase_failed))
                                    if (isRecharge) {
                                        ZhuGeAnalysis.getInstance().rechargeFail(this@PayManager.payType, payAmount.toString(), order_no)
                                    } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(classname)) {
                                        ZhuGeAnalysis.getInstance().paymentFail(this@PayManager.payType, payAmount.toString(), order_no, name, classname)
                                    }
                                }

                                override fun onCancel() {
                                    ToastUtil.showToast(mActivity!!, mActivity.getString(R.string.purchase_cancel))
                                }
                            })
                    alipay.doPay()
                } else {
                    // Pay types other than the two SDK ones need no client step and are confirmed
                    // with the server at once.
                    modifyOrder(order_no)
                }
            }
        }
        if (isshopping) {
            RestClient.getInstance().checkOut(parameter, callBack)
        } else {
            RestClient.getInstance().userPay(parameter, callBack)
        }
    }

    /**
     * A null order number returns at once, with no loading dialog and no listener call.
     */
    fun modifyOrder(orderNo: String?) {
        if (orderNo == null) {
            return
        }
        if (mActivity != null) {
            mActivity.showLoadingDialog()
        }
        RestClient.getInstance().modifyOrder(orderNo, object : KCallback<JSONObject>() {
            override fun onFail(code: Int, message: String?) {
                ToastUtil.showToast(mActivity!!, message)
                mListener?.onPayState(false)
                if (isRecharge) {
                    ZhuGeAnalysis.getInstance().rechargeFail(payType, payAmount.toString(), order_no)
                } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(classname)) {
                    ZhuGeAnalysis.getInstance().paymentFail(payType, payAmount.toString(), order_no, name, classname)
                }
            }

            override fun onSuccess(data: ApiResult<JSONObject>?) {
                mListener?.onPayState(true)
                if (isRecharge) {
                    ZhuGeAnalysis.getInstance().rechargeSuccessful(payType, payAmount.toString(), order_no)
                } else if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(classname)) {
                    ZhuGeAnalysis.getInstance().paymentSuccessful(payType, payAmount.toString(), order_no, name, classname)
                }
            }

            // Closes the loading dialog shown before the request.
            override fun onComplete() {
                super.onComplete()
                mActivity?.dismissLoadingDialog()

            }
        })
    }

    /**
     * Fires only from modifyOrder, with true after the server confirms the order and false when
     * confirmation fails.
     */
    interface onPayStateListener {
        fun onPayState(paysuccess: Boolean)
    }
}
