/*
 * Runs the sign-in screen, which has two routes: phone number with password, or WeChat
 * authorization through ShareSDK. The phone route checks the fields, then calls RestClient.login.
 * The WeChat route goes through authorizeLogin. ShareSDK then calls back into this fragment as the
 * PlatformActionListener, and onComplete passes the platform to wechatLogin. That method reads the
 * WeChat profile and calls RestClient.wechatLogin. Both routes end in handleLoginResult. It stores
 * the user data, posts a LoginEvent tagged with the account type, records the login for analytics
 * and closes the fragment. Links on the screen open registration and password recovery.
 */
package com.velmenex.velmenexQ.business.account

import android.os.Bundle

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.alibaba.fastjson.JSONObject
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.bean.profile.ParseUserDataUtil
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.checkPassword
import com.velmenex.velmenexQ.base.extension.checkTelPhone
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.busevent.LoginEvent

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_login.*

import timber.log.Timber

/**
 * The fragment is its own ShareSDK listener, so authorizeLogin can register it with `this`.
 */
class LoginFragment : KFragment(), PlatformActionListener {
    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
        // wechatLogin shows a dialog and starts a request, so the call is moved onto the UI
        // thread.
        _mActivity.runOnUiThread {
            wechatLogin(platform)
        }
    }

    override fun onCancel(platform: Platform?, action: Int) {
        toastMessage("取消登录")
    }

    override fun onError(platform: Platform?, action: Int, t: Throwable?) {
        toastMessage(t?.message ?: "错误代码:$action")
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun init(savedInstanceState: Bundle?) {
        initEvent()
    }

    private fun initEvent() {
        btn_arrow_down.setOnClickListener {
            finish()
        }
        kil_password.setActionDoneToViewClick(btn_login)
        btn_login.setOnClickListener {
            login()
        }
        tv_register.setOnClickListener {
            start(RegisterFragment())
        }
        tv_forgetpassword.setOnClickListener {
            start(FindPasswordFragment())
        }

        tv_wechat.setOnClickListener {
            authorizeLogin()
        }
    }

    /**
     * Validates the phone number first and the password second, stopping at the first failure. The
     * password hint uses the 6 and 16 limits with a different string than the recovery screen.
     */
    private fun login() {
        val account = kil_account.text.toString()
        if (!account.checkTelPhone()) {
            kil_account.showErrorMessage(R.string.please_input_telphonenumber)
            return
        }
        val password = kil_password.text.toString()
        if (!password.checkPassword()) {
            kil_password.showErrorMessage(getString(R.string.please_input_password_format2, 6, 16))
            return
        }
        showLoadingDialog()
        addAutoCancelStacks(RestClient.getInstance().login(account, password, object : KCallback<JSONObject>() {
            override fun onSuccess(data: ApiResult<JSONObject>?) {
              // The phone account type is tagged here so listeners of LoginEvent can tell this
              // route apart from WeChat.
              handleLoginResult(data, AppConstant.WTAccountTypePhone)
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

    /**
     * Stops with a toast if the WeChat client is not usable. Otherwise it clears any saved
     * authorization and starts a new one.
     */
    private fun authorizeLogin() {
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        if (!platform.isClientValid) {
            toastMessage(R.string.not_installed_wechat)
            return
        }
        // Removing a still-valid account forces authorize() to ask the user again, so the profile
        // is fetched fresh and not reused from an earlier session.
        if (platform.isAuthValid) {
            platform.removeAccount(true)
        }

        // The listener must be set before authorize(), or the result callbacks would not reach
        // this fragment.
        platform.platformActionListener = this
        platform.SSOSetting(false)
        platform.authorize()
    }

    private fun wechatLogin(platform: Platform?) {
        showLoadingDialog()
        if(platform != null) {
            // All spaces are removed from the WeChat name, so "Ann Lee" is sent as "AnnLee".
            val username = platform.db.userName.replace(" ", "")
            val usericon = platform.db.userIcon
            val usergender = platform.db.userGender
            val userid = platform.db.userId
            // The union id is read by key from the platform's stored data. It has no typed
            // accessor here.
            val uuid = platform.db.get("unionid")
            Timber.d("username ==> $username \nusericon ==> $usericon \nusergender ==> $usergender \nuserid ==> $userid \nuuid ==> $uuid")

            // Maps "m" to "1" and "f" to "2". Any other value, including an empty gender, also
            // becomes "2".
            val genderCode = when(usergender) { // 性别
                "m" -> {
                    "1"
                }
                "f" -> {
                    "2"
                }
                else -> {
                    "2"
                }
            }

            addAutoCancelStacks(RestClient.getInstance().wechatLogin(username, usericon, genderCode, userid, uuid, object : KCallback<JSONObject>(){
                override fun onSuccess(result: ApiResult<JSONObject>?) {
                    handleLoginResult(result, AppConstant.WTAccountTypeWeChat)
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

    }

    /**
     * 处理登录逻辑
     */
    private fun handleLoginResult(jsonObj: ApiResult<JSONObject>?, type: Int) {
        // Order matters here: parseUserData stores the profile first, and userDataManager then
        // reads the account from it for the analytics call.
        try {
            ParseUserDataUtil.parseUserData(_mActivity, jsonObj?.jsondata)
            BusManager.getBus().post(LoginEvent(type))
            ZhuGeAnalysis.getInstance().userLogin(userDataManager.getUserData().account)
            toastMessage(R.string.login_s)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
