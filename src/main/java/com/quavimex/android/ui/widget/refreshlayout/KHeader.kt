/*
 * Supplies an image view to the QMUI pull-refresh layout as its refresh view; the pull, refresh
 * and stop callbacks are empty, so it never animates.
 */
package com.quavimex.android.ui.widget.refreshlayout

import android.content.Context
import android.support.v7.widget.AppCompatImageView

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout

/**
 * 下拉上拉刷新
 */
class KHeader(context: Context) : AppCompatImageView(context), QMUIPullRefreshLayout.IRefreshView {

    override fun onPull(offset: Int, total: Int, overPull: Int) {}

    override fun doRefresh() {}

    override fun stop() {}
}
