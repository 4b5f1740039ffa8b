/*
 * A base fragment that binds each screen to its hosting KActivity, pads an optional header view by
 * the status bar height, and decides whether the bottom play bar and the MainActivity navigator
 * bar are shown. The decision depends on whether the fragment is one of the home-page types. When
 * the fragment becomes visible, it also switches the status bar mode on MainActivity.
 * MainActivity.statusBarLight is the shared flag, so the mode is only changed when it differs.
 * HTTP call tags registered through addAutoCancelStacks are cancelled together when the view is
 * destroyed or finish is called.
 */
package com.velmenex.velmenexQ.base

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.View
import android.view.ViewGroup

import cn.sharesdk.framework.Platform

import com.quavimex.android.app.UserDataManager
import com.quavimex.android.ui.widget.topbar.KIosTopBar
import com.quavimex.android.utils.AndroidVersionUtil
import com.quavimex.dating.base.BaseFragment
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.http.ViseHttp
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.base.extension.setStatusBarDarkMode
import com.velmenex.velmenexQ.base.kotterknife.bindOptionalView
import com.velmenex.velmenexQ.busevent.RefreshUserEvent
import com.velmenex.velmenexQ.business.course.CourseNotPurchasedFragment
import com.velmenex.velmenexQ.business.lawfirm.LawFirmDetailFragment
import com.velmenex.velmenexQ.business.main.MainFragment
import com.velmenex.velmenexQ.business.main.child.DiscoverFragment
import com.velmenex.velmenexQ.business.main.child.HomeFragment
import com.velmenex.velmenexQ.business.main.child.MineFragment
import com.velmenex.velmenexQ.business.main.child.PurchasedFragment
import com.velmenex.velmenexQ.business.purchased.PurchasedAllFragment
import com.velmenex.velmenexQ.business.purchased.PurchasedItemsFragment
import com.velmenex.velmenexQ.dialogs.bottomsheet.ShareBottomSheetBuilder

import java.util.Stack
import java.util.UUID

import me.yokeyword.fragmentation.anim.DefaultNoAnimator
import me.yokeyword.fragmentation.anim.FragmentAnimator

import timber.log.Timber

abstract class KFragment : BaseFragment() {
    /**
     * Assigned in onAttach by casting the context. A host that is not a KActivity throws
     * ClassCastException there, and reading this before onAttach throws because it is lateinit.
     */
    lateinit var supportActivity: KActivity
        protected set

    /**
     * Created lazily on first use. onViewCreated only touches it for non-home pages, but
     * onSupportVisible reads it for every fragment.
     */
    private val bottomPlayBarHelper by lazy { BottomPlayBarHelper(this) }
    /**
     * These optional bindings are null when the layout has no view with that id, so every use goes
     * through ?.let.
     */
    private val headerview by bindOptionalView<ViewGroup>(R.id.headerview)
    protected val topbar by bindOptionalView<QMUITopBar>(R.id.topbar)
    private val ktopbar by bindOptionalView<KIosTopBar>(R.id.ktopbar)
    /**
     * Holds the tags of pending HTTP calls until destAllCall cancels and clears them.
     */
    private val callTags = Stack<Any>()

    var userDataManager: UserDataManager = UserDataManager.getInstance()
        protected set

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        supportActivity = context as KActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pads the header for the status bar before the base class handles the new view.
        setStatusBar()
        super.onViewCreated(view, savedInstanceState)
        if (!isInHomePage())
            bottomPlayBarHelper.onViewCreated(view, savedInstanceState)
    }

    /**
     * True only for the seven listed home-page fragment types. Those types keep the navigator bar
     * managed by MainFragment instead of the play bar helper.
     */
    fun isInHomePage(): Boolean {
        return this is MainFragment
                || this is HomeFragment
                || this is PurchasedFragment
                || this is DiscoverFragment
                || this is MineFragment
                || this is PurchasedAllFragment
                || this is PurchasedItemsFragment
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        Timber.d("onSupportVisible==> %s", this.javaClass.simpleName)
        // Nothing here runs unless the helper reports a MainActivity. Among home pages, only
        // MainFragment posts a user refresh, shows the navigator bar and updates the play bar; the
        // child tabs do nothing. Every other fragment hides the navigator bar and lets the helper
        // handle visibility.
        bottomPlayBarHelper.mainActivity?.let { mainActivity ->
            if (isInHomePage()) {//在首页,显示tabbar,更新播放器
                if (this is MainFragment) {
                    BusManager.getBus().post(RefreshUserEvent())
                    mainActivity.toggleNavigatorBar(true, true)
                    bottomPlayBarHelper.showBottomPalyBarByPalying(true)
                }
            } else {
                mainActivity.toggleNavigatorBar(false, true)
                bottomPlayBarHelper.onSupportVisible()
            }
        }

        //根据情况设置状态栏
        if (supportActivity is MainActivity) {
            val mainActivity = supportActivity as MainActivity
            // statusBarLight records the mode last applied, so each visibility change costs at
            // most one call. For example, opening LawFirmDetailFragment while the flag is false
            // calls setStatusBarDarkMode(false) and sets the flag to true. Going back to any other
            // fragment sees true, calls setStatusBarDarkMode(true) and resets the flag.
            if (lightModeFragment()) {
                if (!mainActivity.statusBarLight) {
                    setStatusBarDarkMode(supportActivity as Activity, false)
                    mainActivity.statusBarLight = true
                }
            } else if (mainActivity.statusBarLight) {
                setStatusBarDarkMode(supportActivity as Activity, true)
                mainActivity.statusBarLight = false
            }
        }
    }

    private fun setStatusBar() {
        // Applies only when HAS_SDKVERSION_19 is true. The top padding is replaced rather than
        // increased, so repeated calls do not stack.
        if (AndroidVersionUtil.HAS_SDKVERSION_19)
            headerview?.let {
                it.setPadding(it.paddingLeft,
                        QMUIStatusBarHelper.getStatusbarHeight(_mActivity),
                        it.paddingRight, it.paddingBottom)
            }
    }

    /**
     * These are the only two fragment types that get the light status bar mode.
     */
    private fun lightModeFragment() =
            this is LawFirmDetailFragment || this is CourseNotPurchasedFragment

    fun initIosTopBar(@StringRes titleRes: Int) {
        ktopbar?.let {
            it.addLeftImageButton().setOnClickListener { finish() }
            it.setTitle(titleRes)
        }
    }

    /**
     * Unlike the other topbar helpers, this one adds no left button, so there is no back action.
     */
    fun initTitleTopbar(@StringRes titleRes: Int, hasDivider: Boolean = true) {
        topbar?.let {
            val view = it.setTitle(titleRes)
            view.typeface = Typeface.DEFAULT_BOLD
            it.setBackgroundDividerEnabled(hasDivider)
        }
    }

    fun initTopbar(@StringRes titleRes: Int, hasDivider: Boolean = true, @DrawableRes imgResId: Int? = null) {
        topbar?.let {
            val view = it.setTitle(titleRes)
            view.typeface = Typeface.DEFAULT_BOLD
            it.setBackgroundDividerEnabled(hasDivider)
            // A null imgResId gives the default back arrow. Otherwise the given drawable is added
            // with id topbar_leftaction. Either way, clicking it calls finish.
            if (imgResId != null) {
                it.addLeftImageButton(imgResId, R.id.topbar_leftaction).setOnClickListener { finish() }
            } else {
                it.addLeftBackImageButton().setOnClickListener { finish() }
            }
        }
    }

    fun initTopbarAndRightText(@StringRes titleRes: Int,
                               @StringRes rightResId: Int,
                               fuc: () -> Unit,
                               hasDivider: Boolean = true) {
        topbar?.let {
            val view = it.setTitle(titleRes)
            view.typeface = Typeface.DEFAULT_BOLD
            it.setBackgroundDividerEnabled(hasDivider)
            it.addLeftBackImageButton().setOnClickListener { finish() }
            it.addRightTextButton(rightResId, R.id.topbar_rightaction)
                    .setOnClickListener { fuc() }
        }
    }

    fun initTopbarAndRightImg(@StringRes titleRes: Int,
                              @DrawableRes rightResId: Int,
                              fuc: () -> Unit,
                              hasDivider: Boolean = true) {
        topbar?.let {
            val view = it.setTitle(titleRes)
            view.typeface = Typeface.DEFAULT_BOLD
            it.setBackgroundDividerEnabled(hasDivider)
            it.addLeftBackImageButton().setOnClickListener { finish() }
            it.addRightImageButton(rightResId, R.id.topbar_rightaction).setOnClickListener { fuc() }
        }
    }

    override fun onDestroyView() {
        destAllCall()
        super.onDestroyView()
    }

    /**
     * Cancels tracked calls and hides the keyboard before handing the back press to the activity.
     */
    fun finish() {
        destAllCall()
        hideSoftInput()
        _mActivity.onBackPressed()
    }

    fun dismissLoadingDialog() {
        (_mActivity as? KActivity)?.dismissLoadingDialog()
    }

    fun showLoadingDialog() {
        (_mActivity as? KActivity)?.showLoadingDialog()
    }

    /**
     * Register a tag here for each request that should be cancelled when this fragment's view goes
     * away.
     */
    fun addAutoCancelStacks(tag: Any) {
        callTags.add(tag)
    }

    /**
     * Cancels every stored tag through ViseHttp and then empties the stack. Exceptions are printed
     * and swallowed, so onDestroyView and finish always continue.
     */
    protected fun destAllCall() {
        try {
            callTags.iterator().forEach { it -> ViseHttp.cancelTag(it) }
            callTags.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns off the transition animation for fragments derived from this class.
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return DefaultNoAnimator()
    }

    fun showShareDialog(params: Platform.ShareParams) {
        ShareBottomSheetBuilder(_mActivity)
                .setShareParams(params)
                .build()
                .show()
    }

    /**
     * Returns a new random UUID string on every call.
     */
    fun generatePlayListId(): String {
        return UUID.randomUUID().toString()
    }
}
