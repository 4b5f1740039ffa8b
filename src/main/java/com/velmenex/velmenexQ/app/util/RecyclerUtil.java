/*
 * Connects a RecyclerView, and optionally a SwipeRefreshLayout, to a layered adapter chain and
 * sends pull-to-refresh, load-more and retry events to one onRecyclerEventListener. setAdapter
 * wraps the caller's adapter in HeaderAndFooterWrapper, then EmptyWrapper, then LoadMoreWrapper
 * when load-more is on, and installs the outermost layer on the RecyclerView. Because of this,
 * setLoadMoreEnabled and setShowEmptyView take effect only when called before setAdapter, and the
 * header, footer, footer-state and notify methods rely on setAdapter having run. The caller
 * reports results back through refreshComplete, showLoadMore or setLoadMoreState, and
 * setRecyclerEmptyState.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.footer.LoadMoreFooterView;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.base.adapter.EmptyWrapper;
import com.velmenex.velmenexQ.base.adapter.HeaderAndFooterWrapper;
import com.velmenex.velmenexQ.base.adapter.LoadMoreWrapper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RecyclerUtil {
    private Context context;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * May be null; every callback checks it before calling onRefresh or onLoadMore.
     */
    private onRecyclerEventListener mListener;

    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Created only inside setAdapter when load-more is enabled, so it stays null otherwise and the
     * footer-state methods then do nothing.
     */
    protected LoadMoreFooterView mLoadMoreFooterView;
    /**
     * Built once in the constructor and reused by every setAdapter call as the empty view and as
     * the target of the refresh retry click.
     */
    private LoadStateContainer mLoadStateContainer;
    private int mRefreshColor;// 刷新颜色
    /**
     * Read only in setAdapter, so changing it afterwards has no effect until setAdapter is called
     * again.
     */
    private boolean loadmoreenabled = true;// 是否开启上拉加载 默认开启
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    /**
     * The caller's own adapter, kept so notifyDataSetChanged can reach it beneath the wrappers; it
     * is null until setAdapter runs.
     */
    private RecyclerView.Adapter mInnerAdapter;
    private boolean isShowEmptyView = true;// 默认显示空状态提示

    private RefreshRetryListener refreshRetryListener = new RefreshRetryListener();

    // 带加载刷新的recyclerview
    public RecyclerUtil(Context context, SwipeRefreshLayout mSwipeRefreshLayout, RecyclerView recyclerView, onRecyclerEventListener listener) {
        this.context = context;
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
        this.mRecyclerView = recyclerView;
        this.mListener = listener;
        mLoadStateContainer = new LoadStateContainer(context);
        mLoadStateContainer.setBackgroundResource(R.color.sub_color_white);
        mLoadStateContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Read before init() because init applies this colour to the refresh spinner.
        mRefreshColor = ResourcesUtil.getColor(R.color.colorPrimary);
        init();
    }

    // 只带加载更多的recycleview
    public RecyclerUtil(Context context, RecyclerView mRecyclerview, onRecyclerEventListener listener) {
        // Passing a null refresh layout makes init skip all swipe setup, leaving load-more as the
        // only gesture.
        this(context, null, mRecyclerview, listener);
        // Runs after the delegated constructor, so this overrides the default and hides the empty
        // view for load-more-only lists.
        isShowEmptyView = false;
    }

    public void setShowEmptyView(boolean isShowEmptyView) {
        this.isShowEmptyView = isShowEmptyView;
    }

    private void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setNestedScrollingEnabled(false);
            mSwipeRefreshLayout.setOnRefreshListener(new RecyclerRefreshListener());
            mSwipeRefreshLayout.setColorSchemeColors(mRefreshColor);
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefresh(int delayTime) {
        // Emits once after delayTime milliseconds and switches to the main thread before touching
        // views. It then shows the spinner and fires onRefresh as a swipe would, but it does not
        // reset the footer the way RecyclerRefreshListener does.
        Observable.timer(delayTime, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                mSwipeRefreshLayout.setRefreshing(true);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    /**
     * 设置上拉加载
     *
     * @param enable
     */
    public void setLoadMoreEnabled(boolean enable) {
        loadmoreenabled = enable;
    }

    public void setRefreshEnabled(boolean enable) {
        if (this.mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 添加头视图
     *
     * @param headerView
     */
    public void addHeaderView(View headerView) {
        // Does nothing before setAdapter has created the wrapper, and notifies it after adding so
        // the header shows at once.
        if (mHeaderAndFooterWrapper != null) {
            mHeaderAndFooterWrapper.addHeaderView(headerView);
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }

    /**
     * 添加脚视图
     *
     * @param footView
     */
    public void addFooterView(View footView) {
        // Like addHeaderView, this is ignored until setAdapter has run.
        if (mHeaderAndFooterWrapper != null) {
            mHeaderAndFooterWrapper.addFootView(footView);
        }
    }

    /**
     * 加载数据
     *
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.mInnerAdapter = adapter;
        // Wrapping order matters: headers and footers sit innermost, the empty view wraps them,
        // and the load-more footer wraps everything.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(adapter);// 头尾视图
        EmptyWrapper mEmptyWrapper = new EmptyWrapper(mHeaderAndFooterWrapper);// 空视图
        if (isShowEmptyView) {
            mEmptyWrapper.setEmptyView(mLoadStateContainer);
        }
        // The retry click is attached even when the empty view is not installed, so it is ready if
        // the container is shown later.
        mLoadStateContainer.setOnRetryListener(refreshRetryListener);
        if (loadmoreenabled) {
            // A fresh footer is built on each setAdapter call, replacing the one held by
            // setLoadMoreState and showLoadMore.
            mLoadMoreFooterView = new LoadMoreFooterView(context);
            mLoadMoreWrapper = new LoadMoreWrapper<>(mEmptyWrapper);// 上拉视图
            mLoadMoreWrapper.setLoadMoreView(mLoadMoreFooterView);
            mLoadMoreWrapper.setOnLoadMoreListener(new RecyclerLoadmoreListener());
            // A retry from the footer calls onLoadMore directly, without the canLoadMore check or
            // the LOADING status that scroll-triggered loads go through.
            mLoadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
                @Override
                public void onRetry(LoadMoreFooterView loadMoreFooterView) {
                    if (mListener != null) {
                        mListener.onLoadMore();
                    }
                }
            });
            mRecyclerView.setAdapter(mLoadMoreWrapper);
        } else {
            mRecyclerView.setAdapter(mEmptyWrapper);
        }
    }

    /**
     * 设置加载更多的状态
     *
     * @param status
     */
    public void setLoadMoreState(LoadMoreFooterView.Status status) {
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setStatus(status);
        }
    }

    /**
     * 上拉状态
     *
     * @param list
     */
    public void showLoadMore(List list) {
        if (mLoadMoreFooterView != null) {
            // At least 10 items counts as a full page, so more may follow. For example, 10 items
            // set GONE, while 7 items or a null list set THE_END.
            if (list != null && list.size() >= 10) {
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            } else {
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
    }

    /**
     * 上拉状态，数据不足时使用 THE_END_GONE 状态
     *
     * @param list
     */
    public void showLoadMore2(List list) {
        if (mLoadMoreFooterView != null) {
            if (list != null && list.size() >= 10) {
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            } else {
                // Same threshold as showLoadMore; only the short-page status differs, THE_END_GONE
                // instead of THE_END.
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END_GONE);
            }
        }
    }

    /**
     * 设置页码数 加载数据出错时调用
     *
     * @param pager
     * @return
     */
    public int setLoadmoreError(int pager) {
        // Steps back the page that failed. For example, 3 returns 2, and 0 becomes -1, which is
        // clamped to 0.
        pager--;
        if (pager < 0) {
            pager = 0;
        }
        return pager;
    }

    /**
     * 改变空状态
     *
     * @param status 空状态
     */
    public void setRecyclerEmptyState(LoadStateContainer.Status status) {
        // The status is applied only once some adapter is installed on the RecyclerView.
        final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null) {
            mLoadStateContainer.setStatus(status, true);
        }
    }

    public void notifyDataSetChanged() {
        // Notifies the inner adapter, so setAdapter must have been called first.
        mInnerAdapter.notifyDataSetChanged();
    }


    /**
     * 上拉监听
     */
    private class RecyclerLoadmoreListener implements LoadMoreWrapper.OnLoadMoreListener {
        @Override
        public void onLoadMoreRequested() {
            // The request goes through only when the footer reports canLoadMore. The status is set
            // to LOADING before the listener is told.
            if (mLoadMoreFooterView != null && mLoadMoreFooterView.canLoadMore()) {
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
        }
    }

    /**
     * 刷新监听
     */
    private class RecyclerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Clears whatever footer status the previous page left, so a refresh starts with the
            // footer hidden.
            if (mLoadMoreFooterView != null) {
                mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            }
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
    }

    private class RefreshRetryListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A retry from the empty view is treated as a full refresh, not as a load-more.
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
    }

    public interface onRecyclerEventListener {
        void onRefresh();

        void onLoadMore();
    }
}
