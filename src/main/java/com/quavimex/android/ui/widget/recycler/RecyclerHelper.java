/*
 * Wires a RecyclerView to a layout manager, an optional SmartRefreshLayout and a
 * MultiItemTypeAdapter, forwarding refresh and load-more events to one onRecyclerEventListener.
 * The shorter constructors delegate to the five-argument one, which runs init to install the
 * layout manager and refresh listener. Callers then set an adapter through setAdapter or its two
 * wrappers and report paging results through hasLoadMore or loadMoreError. Those calls, and
 * refresh handling, do nothing until an adapter has been set.
 */
package com.quavimex.android.ui.widget.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavimex.android.ui.widget.adapter.MultiItemTypeAdapter;
import com.quavimex.android.ui.widget.adapter.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class RecyclerHelper {

    private Context context;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Receives both refresh and load-more callbacks; when null, the events are dropped.
     */
    private onRecyclerEventListener mListener = null;

    /**
     * Without a refresh layout only load-more events can reach the listener; the default
     * LinearLayoutManager lays items out vertically.
     */
    public RecyclerHelper(Context context, RecyclerView recyclerView, onRecyclerEventListener listener) {
        this(context, null, recyclerView, new LinearLayoutManager(context), listener);

    }

    public RecyclerHelper(Context context, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, onRecyclerEventListener listener) {
        this(context, smartRefreshLayout, recyclerView, new LinearLayoutManager(context), listener);
    }

    public RecyclerHelper(Context context, SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView,
                          RecyclerView.LayoutManager layoutManager,
                          onRecyclerEventListener listener) {

        this.context = context;
        this.mSwipeRefreshLayout = smartRefreshLayout;
        this.mRecyclerView = recyclerView;
        this.mListener = listener;
        this.mLayoutManager = layoutManager;

        init();

    }



    private void init() {

        mRecyclerView.setLayoutManager(mLayoutManager);

        if (mSwipeRefreshLayout != null) {

            mSwipeRefreshLayout.setOnRefreshListener(new RecyclerRefreshListener());
        }
    }


    /**
     * 设置加载更多
     */
    public void setLoadMoreAdapter(MultiItemTypeAdapter adapter, View emptyView) {

        setAdapter(adapter, true, emptyView);
    }

    public void setEmptyViewAdapter(MultiItemTypeAdapter adapter, View emptyView) {
        setAdapter(adapter, false, emptyView);
    }

    /**
     * Always ends the current load-more round; when hasMore is false it also marks the end,
     * passing loadMoreEndGone to the adapter's loadMoreEnd.
     */
    public void hasLoadMore(boolean loadMoreEndGone, boolean hasMore){

        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
            if (!hasMore) {
                mAdapter.loadMoreEnd(loadMoreEndGone);
            }
        }
    }

    public void loadMoreError(){
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }



    private MultiItemTypeAdapter mAdapter;
    public void setAdapter(MultiItemTypeAdapter adapter, boolean enableLoadMore, View emptyView) {
        if (mRecyclerView == null) return;
        adapter.setEnableLoadMore(enableLoadMore);
        // With load-more off, no listener is attached here, so this helper never forwards
        // onLoadMore for that adapter.
        if (enableLoadMore){
            adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (mListener!=null){
                        mListener.onLoadMore();
                    }
                }
            });
        }

        if (emptyView!=null){
            adapter.setEmptyView(emptyView);
        }
        mRecyclerView.setAdapter(adapter);
        // Stored last, so hasLoadMore, loadMoreError and refresh act on the adapter now shown.
        this.mAdapter = adapter;
    }


    private class RecyclerRefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // A refresh before any adapter is set is not forwarded to the listener.
            if (mAdapter != null) {

                if (mAdapter.isLoadMoreEnable()) {// 开启了加载更多，刷新时重置状态
                    mAdapter.loadMoreComplete();
                }
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        }
    }


}
