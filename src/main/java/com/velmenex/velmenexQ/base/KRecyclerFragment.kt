/*
 * A base for list screens. Its default layout supplies a pull-to-refresh layout and a recycler
 * view, which are bound by id and passed to a lazily built RecyclerHelper. The fragment itself is
 * registered as that helper's event listener. Two helpers fill an EmptyView with either a no-data
 * or a network-error message.
 */
package com.velmenex.velmenexQ.base

import android.support.v7.widget.RecyclerView

import com.quavimex.android.ui.widget.recycler.RecyclerHelper
import com.quavimex.android.ui.widget.recycler.onRecyclerEventListener
import com.quavimex.android.ui.widget.refreshlayout.KPullRefreshLayout
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.kotterknife.bindOptionalView
import com.velmenex.velmenexQ.base.widget.EmptyView

abstract class KRecyclerFragment : KFragment(), onRecyclerEventListener {
    protected val recyclerView by bindOptionalView<RecyclerView>(R.id.pull_recyclerview)
    protected val refreshLayout by bindOptionalView<KPullRefreshLayout>(R.id.refresh_layout)

    /**
     * Built on first access, so it must not be read before the views are bound. If it is, the
     * optional bindings would still be null.
     */
    protected val recyclerHelper: RecyclerHelper by lazy {
        setupRecyclerHelper()
    }

    /**
     * Subclasses can override this to supply a differently configured helper.
     */
    open fun setupRecyclerHelper() = RecyclerHelper(_mActivity, refreshLayout, recyclerView, this@KRecyclerFragment)

    fun setEmptyMessage(emptyview: EmptyView?) {
        emptyview?.setEmptyMessage(R.drawable.default_nothing, R.string.data_empty)
    }

    /**
     * By default shows the internet drawable with the network error text. Callers can pass other
     * resources for different failures.
     */
    fun setEmptyFromNeterror(emptyview: EmptyView?,
                             idres: Int = R.drawable.default_internet,
                             messageId: Int = R.string.network_error) {
        emptyview?.setEmptyMessage(idres, messageId)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_pullreclyerview
    }
}
