/*
 * Shows a 32dp-high footer below a list that switches among a loading view, an error view and an
 * end view according to the status property. Setting status calls change(), which either hides the
 * whole footer (GONE, THE_END_GONE) or shows it with exactly one of the three inflated children
 * visible. A click on the error view is reported to the retry listener, and canLoadMore() tells
 * the caller whether a new load may start.
 */
package com.quavimex.android.ui.widget.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.quavimex.android.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * RecyclerView LoadMore底部View
 */
class LoadMoreFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Status {
        /**
         * 什么都不显示
         */
        GONE,

        /**
         * 正在加载
         */
        LOADING,

        /**
         * 加载失败
         */
        ERROR,

        /**
         * 加载完成，显示没有更多数据
         */
        THE_END,

        /**
         * 加载完成，完全隐藏
         */
        THE_END_GONE,
    }

    private var mOnRetryListener: OnRetryListener? = null
    private val mLoadingView: View
    private val mErrorView: View
    private val mTheEndView: View

    /**
     * Null leaves every visibility as it was, because change() returns early; the init block sets
     * GONE once the child views have been found.
     */
    var status: Status? = null
        set(value) {
            field = value
            change()
        }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_irecyclerview_load_more_footer_view, this, true)
        mLoadingView = findViewById(R.id.loadingView)
        mErrorView = findViewById(R.id.errorView)
        mTheEndView = findViewById(R.id.theEndView)

        // The retry click is only reachable while the error view is visible, that is in ERROR;
        // with no listener set the click does nothing.
        mErrorView.setOnClickListener {
            mOnRetryListener?.onRetry(this)
        }
        status = Status.GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is fixed at 32dp whatever the content, and the width is taken from the
        // parent's spec, e.g. 1080px for a full-width list.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), QMUIDisplayHelper.dp2px(context, 32))
    }

    fun setOnRetryListener(listener: OnRetryListener) {
        mOnRetryListener = listener
    }

    /**
     * True only in GONE or ERROR, so the caller won't start a second load during LOADING or after
     * THE_END or THE_END_GONE.
     */
    fun canLoadMore(): Boolean = this.status == Status.GONE || this.status == Status.ERROR

    private fun change() {
        when (this.status ?: return) {
            // Only the footer itself is hidden here; its children keep the visibilities set by the
            // last visible status.
            LoadMoreFooterView.Status.THE_END_GONE,
            LoadMoreFooterView.Status.GONE -> {
                this.visibility = View.GONE
            }
            LoadMoreFooterView.Status.LOADING -> {
                this.visibility = View.VISIBLE
                mLoadingView.visibility =  View.VISIBLE
                mErrorView.visibility  =  View.GONE
                mTheEndView.visibility = View.GONE
            }
            LoadMoreFooterView.Status.ERROR -> {
                this.visibility = View.VISIBLE
                mLoadingView.visibility =  View.GONE
                mErrorView.visibility  =  View.VISIBLE
                mTheEndView.visibility = View.GONE
            }
            LoadMoreFooterView.Status.THE_END -> {
                this.visibility = View.VISIBLE
                mLoadingView.visibility =  View.GONE
                mErrorView.visibility  =  View.GONE
                mTheEndView.visibility = View.VISIBLE
            }
        }
    }

    interface OnRetryListener {
        fun onRetry(view: LoadMoreFooterView)
    }
}
