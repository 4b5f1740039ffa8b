/*
 * Runs the password-recovery screen: the user enters a phone number, a verification code and a new
 * password, and the server resets the password. Tapping the send-code control calls getVCode,
 * which asks the server to send a code to the phone number and starts the field's countdown only
 * after the server replies with success. Tapping the find button calls findPassword, which checks
 * the three fields in order, shows a loading dialog and sends them to the server. A successful
 * reset closes this fragment. Both requests go through addAutoCancelStacks.
 */
package com.velmenex.velmenexQ.business.account

import android.os.Bundle

import com.alibaba.fastjson.JSONObject
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.checkPassword
import com.velmenex.velmenexQ.base.extension.checkTelPhone
import com.velmenex.velmenexQ.base.extension.toastMessage

import kotlinx.android.synthetic.main.fragment_find_password.*

class FindPasswordFragment : KFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_find_password
    }

    override fun init(savedInstanceState: Bundle?) {
        initIosTopBar(R.string.find_pwd)
        initEvent()
    }

    private fun initEvent() {
        kil_password.setActionDoneToViewClick(btn_find)
        btn_find.setOnClickListener {
            findPassword()
        }
        kil_code.setSendCodeListener {
            getVCode()
        }
    }

    // Checks the fields top to bottom and stops at the first failure, so only one error message
    // shows at a time.
    private fun findPassword() {
        val account = kil_account.text.toString()
        if (!account.checkTelPhone()) {
            kil_account.showErrorMessage(R.string.please_input_telphonenumber)
            return
        }
        val code = kil_code.text.toString()
        // Only the length is checked, so "12345" is rejected but any six characters pass,
        // including letters.
        if (code.length != 6) {
            kil_code.showErrorMessage(getString(R.string.please_input_vcode_format, 6))
            return
        }
        val password = kil_password.text.toString()
        if (!password.checkPassword()) {
            kil_password.showErrorMessage(getString(R.string.please_input_password_format, 6, 16))
            return
        }
        // The dialog appears only after all three checks pass, and the onComplete override below
        // hides it.
        showLoadingDialog()
        addAutoCancelStacks(RestClient.getInstance().findPassword(account, password, code, object : KCallback<JSONObject>() {
            override fun onSuccess(data: ApiResult<JSONObject>?) {
                toastMessage(R.string.password_modify_s)
                finish()
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }

            override fun onComplete() {
                super.onComplete()
                dismissLoadingDialog()
            }

        }))

    }

    // The result goes back to the send-code listener. It is false only when the phone number check
    // fails.
    private fun getVCode(): Boolean {
        val account = kil_account.text.toString()

        if (!account.checkTelPhone()) {
            kil_account.showErrorMessage(R.string.please_input_telphonenumber)
            return false
        }


        // 2: verification code type for password recovery
        addAutoCancelStacks(RestClient.getInstance().getVCode(account, 2, object : KCallback<JSONObject>() {
            override fun onSuccess(data: ApiResult<JSONObject>?) {
                toastMessage(R.string.get_vcode_s)
                // The countdown starts only once the server confirms the code was sent. A failure
                // resets the timer instead, so the user can ask again right away.
                kil_code.startCountDownTimer()
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
                kil_code.resetCountDownTimer()
            }

        }))
        // This is returned as soon as the request is queued, before the server replies, so true
        // does not mean the code was sent.
        return true

    }
}
