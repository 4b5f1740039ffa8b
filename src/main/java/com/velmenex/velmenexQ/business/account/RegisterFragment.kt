/*
 * Registration screen that asks for a phone number, a verification code and a password. It can
 * request a code and then submits the registration. init marks the agreement box and wires the
 * events. The send-code control calls getVCode, and both the register button and the password
 * field's done action lead to register(). register() validates the input and calls RestClient; on
 * success it parses the returned user data, closes the screen and reports to ZhuGeAnalysis. Both
 * network calls go through addAutoCancelStacks.
 */
package com.velmenex.velmenexQ.business.account

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.alibaba.fastjson.JSONObject
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.bean.profile.ParseUserDataUtil
import com.quavimex.android.ui.widget.inputlayout.KInputLayout
import com.quavimex.android.ui.widget.shadow.ShadowLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.checkPassword
import com.velmenex.velmenexQ.base.extension.checkTelPhone
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.business.play.PlayWebFragment

class RegisterFragment : KFragment() {

    override fun init(savedInstanceState: Bundle?) {
        initIosTopBar(R.string.register)
        // The agreement box starts checked, so register() passes its first check unless the user
        // unticks it.
        view!!.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        initEvent()
    }

    private fun initEvent() {
        // The keyboard done action on the password field is linked to the register button, so
        // submitting from the keyboard ends in register() like a tap does.
        view!!.findViewById<KInputLayout>(R.id.kil_password).setActionDoneToViewClick(view!!.findViewById<ShadowLayout>(R.id.btn_register))
        view!!.findViewById<ShadowLayout>(R.id.btn_register).setOnClickListener { register() }
        view!!.findViewById<KInputLayout>(R.id.kil_code).setSendCodeListener(object : KInputLayout.onSendCodeListener {
            override fun onSend(v: View?): Boolean {
                // Passes on getVCode's result: false when the phone number is rejected and no
                // request is sent, true once the request is issued.
                return getVCode()
            }
        })

        view!!.findViewById<QMUIAlphaTextView>(R.id.tv_agreement).setOnClickListener {
            start(PlayWebFragment.newInstance(AppConstant.agreementUrl, AppConstant.WEB_TYPE_CUSTOM_URL))
        }
        view!!.findViewById<QMUIAlphaTextView>(R.id.tv_private).setOnClickListener {
            start(PlayWebFragment.newInstance(AppConstant.privateUrl, AppConstant.WEB_TYPE_CUSTOM_URL))
        }
    }

    private fun getVCode(): Boolean {
        val tel = view!!.findViewById<KInputLayout>(R.id.kil_account).text.toString()
        if (!checkTelPhone(tel)) {
            view!!.findViewById<KInputLayout>(R.id.kil_account).showErrorMessage(R.string.please_input_telphonenumber)
            return false
        }

        // The countdown on the code field starts only when the server reports success; on failure
        // the server message is shown and the countdown is reset.
        addAutoCancelStacks(RestClient.getInstance().getVCode(tel, 1, object : KCallback<JSONObject>() {
            override fun onSuccess(data: ApiResult<JSONObject>?) {
                toastMessage(this@RegisterFragment, R.string.get_vcode_s)
                view!!.findViewById<KInputLayout>(R.id.kil_code).startCountDownTimer()
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(this@RegisterFragment, message)
                view!!.findViewById<KInputLayout>(R.id.kil_code).resetCountDownTimer()
            }
        }))
        return true
    }

    private fun register() {
        // Checks run in order: agreement, phone, code length, password. The first failure shows
        // its message and returns before any request is made.
        if (!view!!.findViewById<CheckBox>(R.id.cb_agreement).isChecked) {
            toastMessage(this, R.string.agree_agreement)
            return
        }

        val tel = view!!.findViewById<KInputLayout>(R.id.kil_account).text.toString()
        if (!checkTelPhone(tel)) {
            view!!.findViewById<KInputLayout>(R.id.kil_account).showErrorMessage(R.string.please_input_telphonenumber)
            return
        }

        val code = view!!.findViewById<KInputLayout>(R.id.kil_code).text.toString()
        // Only the length is checked, for exactly 6 characters: "12345" or "1234567" is rejected,
        // and 6 fills the format message.
        if (code.length != 6) {
            view!!.findViewById<KInputLayout>(R.id.kil_code).showErrorMessage(getString(R.string.please_input_vcode_format, 6))
            return
        }

        val password = view!!.findViewById<KInputLayout>(R.id.kil_password).text.toString()
        if (!checkPassword(password)) {
            // The bounds 6 and 16 only fill the error text; the actual rule is whatever
            // checkPassword applies.
            view!!.findViewById<KInputLayout>(R.id.kil_password).showErrorMessage(getString(R.string.please_input_password_format, 6, 16))
            return
        }

        // The dialog shown here is dismissed in the onComplete override below.
        showLoadingDialog()
        addAutoCancelStacks(RestClient.getInstance().register(tel, password, code, object : KCallback<JSONObject>() {
            override fun onSuccess(data: ApiResult<JSONObject>?) {
                // Parsing runs before the analytics call at the end, which reads the account from
                // userDataManager.
                ParseUserDataUtil.parseUserData(_mActivity, data?.getJsondata())

                finish()
                toastMessage(this@RegisterFragment, R.string.register_s)

                ZhuGeAnalysis.getInstance().signupSuccessful(userDataManager.userData.account)
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(this@RegisterFragment, message)
                // The server's failure message is both shown to the user and passed to signupFail.
                ZhuGeAnalysis.getInstance().signupFail(message)
            }

            override fun onComplete() {
                super.onComplete()
                dismissLoadingDialog()
            }

        }))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_register
    }
}
