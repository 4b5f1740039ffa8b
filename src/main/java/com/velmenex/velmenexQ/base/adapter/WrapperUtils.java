/*
 * Each wrapper calls onAttachedToRecyclerView to pass the attach down to its inner adapter. In a
 * grid, it also replaces the span lookup with one that gives the wrapper's own rows the full
 * width. forwardChanges subscribes the wrapper to its inner adapter so that inner updates refresh
 * the wrapper. Wrappers nest, and each installs a lookup that calls the one it replaced.
 */
package com.velmenex.velmenexQ.base.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Grid support shared by the wrappers: rows the wrapper adds span the whole grid width.
 */
class WrapperUtils {

    interface SpanSizeCallback {
        /**
         * Whether the wrapper's own row (header, footer, empty or load-more view) is at this position.
         */
        boolean isFullSpan(int position);
    }

    static void onAttachedToRecyclerView(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView,
                                         final SpanSizeCallback callback) {
        // The inner adapter is attached first, so an inner wrapper installs its lookup before this
        // one reads it and wraps it.
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (callback.isFullSpan(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    // Counts the full-span positions at the start, such as headers, so the
                    // previous lookup sees the position shifted by them. For example, with 2
                    // headers, position 5 is asked as 3.
                    int offset = 0;
                    while (offset < position && callback.isFullSpan(offset)) {
                        offset++;
                    }
                    // Without a previous lookup, every other row takes one span.
                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position - offset) : 1;
                }
            });
        }
    }

    /**
     * The inner adapter's changes reach the list only through the outermost wrapper, so each
     * wrapper passes them on as a full change.
     */
    static void forwardChanges(RecyclerView.Adapter innerAdapter, final RecyclerView.Adapter wrapper) {
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Every kind of change becomes a full refresh, because inner positions do not
                // match the wrapper's shifted ones.
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrapper.notifyDataSetChanged();
            }
        });
    }
}
