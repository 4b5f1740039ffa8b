/*
 * Subclasses override getLayoutId and init, then share helpers: one loading dialog built on first
 * use, a root-fragment loader that picks its container from the layout, a topbar setup, and
 * addAutoCancelStacks for request tags that onDestroy cancels. The dialog and the tags live only
 * as long as this activity.
 */
package com.velmenex.velmenexQ.base

import android.graphics.Typeface
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import com.quavimex.android.app.UserDataManager
import com.quavimex.android.dialog.LoadingDialog
import com.qmuiteam.qmui.widget.QMUITopBar
import com.vise.xsnow.http.ViseHttp
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.business.pay.BalanceFragment
import com.velmenex.velmenexQ.dialogs.KDialog
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity
import java.util.Stack

/**
 * Base for the app's activities: sets getLayoutId() as content (none when 0), then calls init. Tracked HTTP calls are cancelled on destroy.
 */
abstract class KActivity : SupportActivity() {
    /** Read each time: logging out replaces the UserDataManager instance. */
    val userDataManager: UserDataManager get() = UserDataManager.getInstance()
    /**
     * Tags passed to addAutoCancelStacks; duplicates are kept, and each one is cancelled on
     * destroy.
     */
    private val callTags = Stack<Any>()
    private var loadingDialog: LoadingDialog? = null

    open fun getLayoutId(): Int = 0

    abstract fun init(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutId() != 0) setContentView(getLayoutId())
        init(savedInstanceState)
    }

    fun showLoadingDialog() {
        // Created at most once per activity and then reused; a dialog that is already showing is
        // not shown again.
        val dialog = loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    /** A balance payment the balance can't cover: offers the recharge page. */
    fun showNotEnoughBalanceDialag() {
        // The action button starts BalanceFragment on this activity's fragment stack.
        KDialog.MessageDialogBuilder(this)
                .setTitle("余额不足")
                .setMessage("您的余额不足，是否前往充值?")
                .setActionText("去充值") { start(BalanceFragment()) }
                .show()
    }

    /** Root pages go into the layout's fl_container, or into the content view when it has none. */
    fun loadRootFragment(fragment: ISupportFragment) {
        // fl_container is looked up at call time, so this must run after setContentView; when
        // getLayoutId() is 0, the root goes into android.R.id.content.
        loadRootFragment(if (findViewById<View>(R.id.fl_container) != null) R.id.fl_container else android.R.id.content, fragment)
    }

    fun addAutoCancelStacks(tag: Any) {
        callTags.add(tag)
    }

    /** Title and back button on the layout's topbar, if it has one. */
    fun initTopbar(@StringRes titleRes: Int) {
        findViewById<QMUITopBar>(R.id.topbar)?.let {
            // setTitle returns the title view, whose typeface is set to bold.
            it.setTitle(titleRes).typeface = Typeface.DEFAULT_BOLD
            it.addLeftBackImageButton().setOnClickListener { finish() }
        }
    }

    override fun onDestroy() {
        // Every tag registered during the activity's life is cancelled, then the stack is emptied.
        callTags.forEach { ViseHttp.cancelTag(it) }
        callTags.clear()
        // Closes a dialog that is still showing before the activity goes.
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
