/*
 * MultiItemTypeAdapter posts this to the main thread after setting its footer to loading.
 */
package com.quavimex.android.ui.widget.adapter.listener;

/**
 * Called when the list's load-more footer comes into view and another page may be fetched.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
