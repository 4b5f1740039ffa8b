/*
 * Binds a phone number to the current account. It checks the number, requests a verification code,
 * and then submits the number, code and password. Field values are read from views in the
 * fragment_bind_telphone layout. Both requests go to RestClient, and each call is passed to
 * addAutoCancelStacks. After a successful bind, the fragment refreshes user info through
 * MainActivity and then closes.
 */
package com.velmenex.velmenexQ.business.bind

import android.os.Bundle

import com.alibaba.fastjson.JSONObject
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.checkPassword
import com.velmenex.velmenexQ.base.extension.checkTelPhone
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.busevent.RefreshBindEvent
import kotlinx.android.synthetic.main.fragment_bind_telphone.*

class BindTelphoneFragment : KFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_bind_telphone
    }

    override fun init(savedInstanceState: Bundle?) {
        initIosTopBar(R.string.bind_telphone)
        initEvent()
    }

    private fun initEvent() {
        kil_password.setActionDoneToViewClick(btn_bind)
        btn_bind.setOnClickListener {
            bindPhoneNumber()
        }
        // The listener gets getVCode's result: false when the number is rejected before any
        // request, and true once the request has been issued.
        kil_code.setSendCodeListener {
           return@setSendCodeListener getVCode()
        }
    }

    private fun getVCode(): Boolean {
        val phoneNumber = kil_account.text.toString()
        if (!phoneNumber.checkTelPhone()){
            kil_account.showErrorMessage(R.string.please_input_telphonenumber)
            return false
        }
        // The countdown starts only after the server accepts the request. On failure it is reset,
        // so the user can ask for a code again.
        addAutoCancelStacks(RestClient.getInstance().getVCode(phoneNumber,7,object : KCallback<JSONObject>(){

            override fun onSuccess(data: ApiResult<JSONObject>?) {
                toastMessage(R.string.get_vcode_s)
                kil_code.startCountDownTimer()
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
                kil_code.resetCountDownTimer()
            }
        }))
        return true
    }

    private fun bindPhoneNumber() {
        val phoneNumber = kil_account.text.toString()
        if (!phoneNumber.checkTelPhone()){
            kil_account.showErrorMessage(R.string.please_input_telphonenumber)
            return
        }

        val vCode = kil_code.text.toString()
        // The code must be exactly 6 characters, and the same 6 is passed to the error message
        // format.
        if (vCode.length != 6){
            kil_code.showErrorMessage(getString(R.string.please_input_vcode_format, 6))
            return
        }
        val password = kil_password.text.toString()
        if (!password.checkPassword()){
            kil_password.showErrorMessage(getString(R.string.please_input_password_format, 6, 16))
            return
        }

        // This dialog is closed in onComplete below, not in onSuccess or onFail.
        showLoadingDialog()
        addAutoCancelStacks(RestClient.getInstance().bindingMobile(phoneNumber,vCode,password,object : KCallback<JSONObject>(){
            override fun onComplete() {
                super.onComplete()
                dismissLoadingDialog()
            }
            override fun onSuccess(data: ApiResult<JSONObject>?) {
                toastMessage(R.string.bind_phone_number_s)
                (_mActivity as MainActivity).refreshUserInfo({
                    BusManager.getBus().post(RefreshBindEvent())
                    finish()
                }){
                    finish()
                }
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }
        }))
    }
}
