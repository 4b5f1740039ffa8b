/*
 * Receives the result of the award-start request issued by PlayFragment; on failure it shows the
 * returned message as a toast using the fragment's context.
 */
package com.velmenex.velmenexQ.business.play

import com.quavimex.android.utils.ToastUtil
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.api.KCallback

class PlayFragmentAwardStartCallback(private val playFragment: PlayFragment) :
    KCallback<String>() {
    override fun onSuccess(data: ApiResult<String>?) {
        data!!.jsondata
    }

    override fun onFail(code: Int, message: String?) {
        ToastUtil.showToast(playFragment.context, message)
    }
}
