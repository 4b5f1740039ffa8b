/*
 * Waits 1.5 seconds, then routes either to the guide pages or straight home by comparing the
 * installed version code with the one the guide saved.
 */
package com.velmenex.velmenexQ.business.splash

import android.os.Bundle
import com.quavimex.android.utils.AndroidUtils
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.getSharedPreference
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashFragment : KFragment() {
    override fun getLayoutId() = R.layout.fragment_splash

    override fun init(savedInstanceState: Bundle?) {

        // The timer is bound to the fragment's lifecycle, so if that ends before 1.5 seconds pass,
        // no route runs; the check itself runs on the main thread.
        Flowable.timer(1500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {
                    // A missing key reads as 0, so a fresh install, or any version code higher
                    // than the stored one, shows the guide.
                    var savedVerionCode = "appcache".getSharedPreference().getInt("guidepage_versioncode", 0)
                    if (AndroidUtils.getVersionCode(_mActivity) > savedVerionCode) {
                        startWithPop(GuidePageFragment())
                    } else {
                        MainActivity.goHome(_mActivity)
                    }
                }
            })
    }
}
