/*
 * Abstract only to force subclassing; both callbacks have no-op bodies.
 */
package com.quavimex.android.ui.widget.adapter.listener;

import android.view.View;

import com.quavimex.android.ui.widget.adapter.MultiItemTypeAdapter;
import com.quavimex.android.ui.widget.adapter.base.ViewHolder;

/**
 * Item listener with empty defaults, so callers override only what they need. Long clicks are
 * not consumed.
 */
public abstract class SimpleOnItemClickListener implements MultiItemTypeAdapter.OnItemClickListener {

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // MultiItemTypeAdapter returns this value from its long-click handler, so false leaves the
        // long press unhandled by the row.
        return false;
    }
}
