/*
 * Lets a logged-in user change their password. The confirm text on the right of the top bar runs
 * local checks on the old and new entries, then submit sends both with the current user id through
 * RestClient. On success the session is torn down in a fixed order before moving to login:
 * playback service, then the player, AppUtil logout, user data, and push sign-out.
 */
package com.velmenex.velmenexQ.business.setting

import android.content.Intent
import android.os.Bundle
import com.quavimex.android.utils.ToastUtil
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.extension.checkPassword
import com.velmenex.velmenexQ.base.player.KPlayerManager
import com.velmenex.velmenexQ.base.player.PlaybackService
import com.velmenex.velmenexQ.business.push.WTLivePushManager
import kotlinx.android.synthetic.main.fragment_change_password.*

class ChangePasswordFragment : KFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_password
    }

    override fun init(savedInstanceState: Bundle?) {
        initTopbarAndRightText(R.string.change_password, R.string.confim, {
            val oldpwd = kil_old_pwd.text.toString()
            val newpwd = kil_new_pwd.text.toString()
            // Both fields must pass checkPassword, and the toast gives 6 to 16 as the allowed
            // length range; the first field that fails ends the handler without a request.
            if (!oldpwd.checkPassword()) {
                ToastUtil.showToast(_mActivity, getString(R.string.please_input_password_format3, 6, 16))
                return@initTopbarAndRightText
            }
            if (!newpwd.checkPassword()) {
                toastMessage(getString(R.string.please_input_password_format, 6, 16))
                return@initTopbarAndRightText
            }
            // An unchanged password is rejected here, before any network call.
            if (oldpwd == newpwd) {
                toastMessage(R.string.the_new_password_cannot_be_consistent_with_the_old_password)
                return@initTopbarAndRightText
            }
            submit(oldpwd, newpwd)
        })
    }


    private fun submit(oldpwd: String, newpwd: String) {
        showLoadingDialog()
        // The request is passed to addAutoCancelStacks, and onComplete dismisses the loading
        // dialog opened just above.
        addAutoCancelStacks(RestClient.getInstance().modifypass(userDataManager.getUserData().id, oldpwd, newpwd, object : KCallback<String>() {
            override fun onComplete() {
                super.onComplete()
                dismissLoadingDialog()
            }

            // A failure only shows the server message, so the user stays logged in.
            override fun onFail(code: Int, message: String?) {
                toastMessage(message)
            }

            override fun onSuccess(bean: ApiResult<String>?) {
                toastMessage(R.string.password_modify_s)
                _mActivity.stopService(Intent(_mActivity, PlaybackService::class.java))
                KPlayerManager.getInstance().releasePlayer(true)
                AppUtil.logout(_mActivity)
                userDataManager.logout()
                WTLivePushManager.getInstance().signOut()
                // canLoginAction runs last, after the player, the user data and the push state
                // have all been cleared.
                AppUtil.canLoginAction(_mActivity)
            }
        }))
    }
}
