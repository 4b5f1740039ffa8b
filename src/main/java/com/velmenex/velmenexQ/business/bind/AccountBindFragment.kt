/*
 * Shows the user's main login account and lets them bind or unbind a second one: phone-login users
 * link or unlink WeChat, and all other users link or unlink a phone number. Both buttons lead to
 * bindOrUnbind, which picks the action from the stored user data. Binding WeChat runs a ShareSDK
 * authorization that reports back to this fragment's listener methods, which then send the unionid
 * to the server. After a successful server call, and whenever the fragment becomes visible or
 * resumes, MainActivity refreshes user info and updateUI redraws from userDataManager.
 */
package com.velmenex.velmenexQ.business.bind

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.shadow.ShadowLayout
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.busevent.RefreshBindEvent
import com.velmenex.velmenexQ.dialogs.KDialog

/**
 * Implementing PlatformActionListener lets authorizeWechat register this fragment to receive the
 * authorization result.
 */
class AccountBindFragment : KFragment(), PlatformActionListener {
    override fun onCancel(platform: Platform?, action: Int) {
        toastMessage("取消绑定")
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        toastMessage(throwable?.message)
    }

    /**
     * The unionid and user name come from the platform's local store after authorization. If the
     * unionid is empty, bindOrUnbindWechat takes its unbind branch instead of binding. Moving to
     * the UI thread keeps showLoadingDialog and updateUI on the main thread, whatever thread the
     * SDK calls back on.
     */
    override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>?) {
        val uuid = platform.db.get("unionid")
        val nickname = platform.db.userName
        _mActivity.runOnUiThread {
            bindOrUnbindWechat(uuid, nickname)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.accountbounded)
        updateUI()
        // Both buttons share one handler, so the action depends on the user data at tap time, not
        // on which button was tapped.
        view!!.findViewById<TextView>(R.id.btn_binded).setOnClickListener {
            bindOrUnbind()
        }
        view!!.findViewById<ShadowLayout>(R.id.btn_bind).setOnClickListener {
            bindOrUnbind()
        }
    }

    private fun bindOrUnbind() {
        val current = userDataManager.getUserData()
        // A null or empty wechat_id or phone means that account is not bound yet, so the tap binds
        // it; otherwise the tap asks to unbind.
        if (current.loginType == AppConstant.WTAccountTypePhone) {
            //手机号码登录用户绑定微信
            if (current.wechat_id.isNullOrEmpty()) {
                val plat = ShareSDK.getPlatform(Wechat.NAME)
                // If the WeChat client is not valid, authorization is never started and only a
                // toast is shown.
                if (!plat.isClientValid) {
                    //判断微信是否安装，没安装不能进行微信授权登录
                    toastMessage(R.string.not_installed_wechat)
                } else {
                    authorizeWechat(plat)
                }
            } else {
                KDialog.MessageDialogBuilder(_mActivity)
                        .setTitle("提示")
                        .setMessage("解绑账号将被注销，登录时需重新注册，确认解除绑定?")
                        .setActionText("确定") {
                            // Passing an empty code sends bindOrUnbindWechat down its unbind path,
                            // which sends the wechat_id that is currently stored.
                            bindOrUnbindWechat("")
                        }
                        .show()
            }
        } else {
            //第三方登录的用户，绑定手机号
            if (current.phone.isNullOrEmpty()) {
                // No request is made here; when the user returns, onSupportVisible refreshes the
                // data and redraws the screen.
                start(BindTelphoneFragment())
            } else {
                KDialog.MessageDialogBuilder(_mActivity)
                        .setTitle("提示")
                        .setMessage("解绑账号将被注销，登录时需重新注册，确认解除绑定?")
                        .setActionText("确定") {
                            unBindPhoneNumber()
                        }
                        .show()
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        (_mActivity as MainActivity).refreshUserInfo({
            updateUI()
        })
    }

    fun updateUI() {
        // updateUI can run from refresh callbacks after the view is gone; this early return covers
        // a missing login icon or a fragment with no view at all.
        if(view?.findViewById<ImageView>(R.id.iv_loginicon)==null) return
        val current = userDataManager.getUserData()
        if (current.loginType == AppConstant.WTAccountTypePhone) {
            //手机号码登录用户绑定微信
            view!!.findViewById<ImageView>(R.id.iv_loginicon).setImageResource(R.drawable.phone)
            view!!.findViewById<TextView>(R.id.tv_logintype).text = "手机账号"
            view!!.findViewById<TextView>(R.id.tv_loginvalue).text = AppUtil.hidePhoneNumber(current.phone)
            view!!.findViewById<ImageView>(R.id.iv_otherloginicon).setImageResource(R.drawable.weixin_a)
            view!!.findViewById<TextView>(R.id.tv_otherlogintype).text = "微信"
            // This uses the same null-or-empty test as bindOrUnbind, so the visible button always
            // matches what a tap will do.
            if (current.wechat_id.isNullOrEmpty()) {
                view!!.findViewById<TextView>(R.id.tv_otherloginvalue).text = "绑定后,将合并账号已购课程及余额"
                view!!.findViewById<ShadowLayout>(R.id.btn_bind).setVisible(true)
                view!!.findViewById<TextView>(R.id.btn_binded).setVisible(false)
            } else {
                view!!.findViewById<TextView>(R.id.tv_otherloginvalue).text = current.wechat_name
                view!!.findViewById<ShadowLayout>(R.id.btn_bind).setVisible(false)
                view!!.findViewById<TextView>(R.id.btn_binded).setVisible(true)
            }
        } else {
            //第三方登录的用户，绑定手机号
            view!!.findViewById<ImageView>(R.id.iv_loginicon).setImageResource(R.drawable.weixin_a)
            view!!.findViewById<TextView>(R.id.tv_logintype).text = "微信"
            view!!.findViewById<TextView>(R.id.tv_loginvalue).text = current.wechat_name
            view!!.findViewById<ImageView>(R.id.iv_otherloginicon).setImageResource(R.drawable.phone)
            view!!.findViewById<TextView>(R.id.tv_otherlogintype).text = "手机账号"

            if (current.phone.isNullOrEmpty()) {
                view!!.findViewById<TextView>(R.id.tv_otherloginvalue).text = "绑定后,将合并账号已购课程及余额"
                view!!.findViewById<ShadowLayout>(R.id.btn_bind).setVisible(true)
                view!!.findViewById<TextView>(R.id.btn_binded).setVisible(false)
            } else {
                view!!.findViewById<ShadowLayout>(R.id.btn_bind).setVisible(false)
                view!!.findViewById<TextView>(R.id.btn_binded).setVisible(true)
                view!!.findViewById<TextView>(R.id.tv_otherloginvalue).text = AppUtil.hidePhoneNumber(current.phone)
            }
        }
    }

    /**
     * An empty uniqueCode means unbind, and nickname is sent only when binding. On success,
     * wechat_id is set to uniqueCode and saved before the refresh, so after an unbind it becomes
     * an empty string.
     */
    private fun bindOrUnbindWechat(uniqueCode: String, nickname: String = "") {
        showLoadingDialog()
        val callback = object : KCallback<String>() {
            override fun onSuccess(data: ApiResult<String>?) {
                val userData = userDataManager.getUserData()
                userData.wechat_id = uniqueCode
                userDataManager.update()
                (_mActivity as MainActivity).refreshUserInfo({
                    updateUI()
                })
            }

            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }

            override fun onComplete() {
                super.onComplete()
                // The loading dialog opened at the top of this method is closed here rather than
                // in onSuccess or onFail.
                dismissLoadingDialog()
            }
        }
        if (uniqueCode.isEmpty()) {
            // The wechat_id is read when the request is built, before onSuccess overwrites it with
            // an empty string.
            addAutoCancelStacks(RestClient.instance.unbindingWechat(userDataManager.getUserData().wechat_id, callback))
        } else {
            addAutoCancelStacks(RestClient.instance.bindingWechat(uniqueCode, nickname, callback))
        }
    }

    //微信第三方授权
    private fun authorizeWechat(plat: Platform) {
        if (plat.isAuthValid) {
            //removeAccount(true)：移除授权状态和本地缓存，下次授权会重新授权
            plat.removeAccount(true)
        }
        // The listener has to be set before authorize() so the result reaches onComplete, onError
        // or onCancel.
        plat.platformActionListener = this
        plat.SSOSetting(false)
        plat.authorize()
    }

    override fun onResume() {
        super.onResume()
        (_mActivity as MainActivity).refreshUserInfo({
            updateUI()
        })
    }

    private fun unBindPhoneNumber() {
        showLoadingDialog()
        // Unlike the WeChat path, the stored phone is not cleared here; the screen relies on
        // refreshUserInfo to reload the user data before updateUI redraws.
        addAutoCancelStacks(RestClient.instance.unbindingMobile(userDataManager.getUserData().phone, object : KCallback<String>() {
            override fun onSuccess(data: ApiResult<String>?) {
                (_mActivity as MainActivity).refreshUserInfo({
                    updateUI()
                    // This is posted only after the refresh finishes, so anyone listening for
                    // RefreshBindEvent reads the updated user data.
                    BusManager.getBus().post(RefreshBindEvent())
                })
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
     * This layout has to contain every view ID that init and updateUI look up; a missing login
     * icon makes updateUI return early.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_account_bind
    }
}
