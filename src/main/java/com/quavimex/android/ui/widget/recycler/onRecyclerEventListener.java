package com.quavimex.android.ui.widget.recycler;

/**
 * Callbacks that RecyclerHelper sends for pull-to-refresh and load-more requests.
 */
public interface onRecyclerEventListener {
    /**
     * 刷新数据
     */

    public void onRefresh();

    /**
     * 加载更多
     */
    public void onLoadMore();


}
