/*
 * Builds the settings screen. It adds up three cache directory sizes for display, shows the
 * password and logout controls according to login state, and binds the push switch to the user's
 * disablePush flag. Clearing the cache and logging out both wait for a confirm dialog, show a
 * loading dialog, and then do the work in an Rx subscriber. userData is read with !! even where
 * isLogin is not checked, so init expects userData to be present.
 */
package com.velmenex.velmenexQ.business.setting

import android.content.Intent
import android.os.Bundle
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.facebook.drawee.backends.pipeline.Fresco
import com.quavimex.android.cache.CacheManager
import com.quavimex.android.extension.setVisible
import com.quavimex.android.utils.FileUtil
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.gotoMarket
import com.velmenex.velmenexQ.base.player.KPlayerManager
import com.velmenex.velmenexQ.base.player.PlaybackService
import com.velmenex.velmenexQ.business.push.WTLivePushManager
import com.velmenex.velmenexQ.dialogs.KDialog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_setting.*

class SettingFragment : KFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.setting)
        //初始化缓存数据
        val imageCache =
                FileUtil.getDirSize(CacheManager.getInstance().imageCache.directory.absolutePath) +
                        FileUtil.getDirSize(CacheManager.getInstance().apkCache.directory.absolutePath) + AppUtil.getOldDirsize()
        // The bytes from the image cache, the APK cache and AppUtil's old directory are added
        // together, then formatted by FileUtil for the label.
        tv_cachevalue.text = FileUtil.formatFileSize(imageCache)
        // When nothing is cached, the clear button stays disabled.
        btn_clearcache.isEnabled = imageCache > 0

        val userDataManager = userDataManager
        // Only phone-login accounts get the change-password entry, so the button and its divider
        // use the same condition, while exit is shown to any logged-in user.
        setVisible(btn_updatepassword, userDataManager.isLogin && userDataManager.userData!!.loginType == AppConstant.WTAccountTypePhone)
        setVisible(divider, userDataManager.isLogin && userDataManager.userData!!.loginType == AppConstant.WTAccountTypePhone)
        setVisible(rbtn_exit, userDataManager.isLogin)
        switch_push.isChecked = !userDataManager.userData!!.disablePush
        initEvent()
    }

    private fun initEvent() {

        btn_updatepassword.setOnClickListener {
            start(ChangePasswordFragment())
        }

        btn_clearcache.setOnClickListener {
            KDialog.MessageDialogBuilder(_mActivity)
                    .setTitle("提示")
                    .setMessage("确定清除本地缓存文件吗")
                    .setActionText("确定", action = {
                        showLoadingDialog()
                        Flowable.just("")
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    // Flowable.just emits a single item. Because of
                                    // observeOn(mainThread), this subscriber and every deletion
                                    // below it run on the main thread, not on the io scheduler.
                                    dismissLoadingDialog()
                                    Fresco.getImagePipeline().clearDiskCaches()
                                    AppUtil.clearOldDir()
                                    FileUtil.deleteDir(CacheManager.getInstance().imageCache.directory)
                                    FileUtil.deleteDir(CacheManager.getInstance().apkCache.directory)
                                    // After deleting, the label is set to 0B directly; the
                                    // directories are not measured again.
                                    btn_clearcache.isEnabled = false
                                    tv_cachevalue.text = "0B"
                                }
                    })
                    .show()

        }

        // The inverse of the switch is written straight into the cached user data; no request is
        // sent here.
        switch_push.setOnCheckedChangeListener { view, isON ->
            userDataManager.userData!!.disablePush = !isON
        }

        btn_score.setOnClickListener { _mActivity.gotoMarket() }
        btn_about.setOnClickListener {
            start(AboutFragment())
        }
        rbtn_exit.setOnClickListener {
            KDialog.MessageDialogBuilder(_mActivity)
                    .setTitle("提示")
                    .setMessage("是否退出当前账号")
                    .setActionText("确定", action = {
                        showLoadingDialog()
                        Flowable.just("")
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    // Unlike the password-change path, user data is cleared before
                                    // the player is stopped, and no canLoginAction call follows
                                    // AppUtil.logout.
                                    dismissLoadingDialog()
                                    userDataManager.logout()
                                    WTLivePushManager.getInstance().signOut()
                                    _mActivity.stopService(Intent(_mActivity, PlaybackService::class.java))
                                    KPlayerManager.getInstance().releasePlayer(true)
                                    AppUtil.logout(_mActivity)
                                }
                    })
                    .show()
        }
    }
}
