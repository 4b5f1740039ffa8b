/*
 * Shows the app's about screen: the installed version name prefixed with "V", plus agreement and
 * private buttons that push a PlayWebFragment opened in custom-URL mode on the AppConstant
 * address.
 */
package com.velmenex.velmenexQ.business.setting

import android.os.Bundle
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.utils.AndroidUtils
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.business.play.PlayWebFragment
import kotlinx.android.synthetic.main.fragment_about.*

class AboutFragment : KFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_about
    }

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.about)
        // The version name comes from AndroidUtils using the host activity, so a version name of
        // 1.2.0 displays as V1.2.0.
        tv_version.text = "V${AndroidUtils.getVersionName(_mActivity)}"
        btn_check.setOnClickListener {
        }
        btn_agreement.setOnClickListener {
            start(PlayWebFragment.newInstance(AppConstant.agreementUrl, AppConstant.WEB_TYPE_CUSTOM_URL))
        }
        btn_private.setOnClickListener {
            start(PlayWebFragment.newInstance(AppConstant.privateUrl, AppConstant.WEB_TYPE_CUSTOM_URL))
        }
    }
}
