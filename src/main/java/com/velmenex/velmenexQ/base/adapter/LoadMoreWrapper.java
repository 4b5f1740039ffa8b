/*
 * The extra row exists only while a load-more view is set and the inner adapter has real rows. It
 * sits at the position equal to the inner count, and every other position passes straight through
 * without shifting.
 */
package com.velmenex.velmenexQ.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adds a load-more view after the rows of the adapter it wraps; each time that view is bound
 * (scrolled into sight) the listener is asked for more.
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Two below Integer.MAX_VALUE, so it differs from EmptyWrapper's type when the two are
     * stacked.
     */
    private static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        WrapperUtils.forwardChanges(adapter, this);
    }

    public LoadMoreWrapper setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
        return this;
    }

    public LoadMoreWrapper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
        return this;
    }

    /**
     * Nothing is loaded "more" while the list has no rows, or shows only its empty view.
     */
    private boolean hasLoadMore() {
        // EmptyWrapper.isEmpty is checked because a wrapped empty list still reports one row,
        // which would otherwise get a load-more row under its empty view.
        return mLoadMoreView != null && mInnerAdapter.getItemCount() > 0
                && !(mInnerAdapter instanceof EmptyWrapper && ((EmptyWrapper) mInnerAdapter).isEmpty());
    }

    private boolean isShowLoadMore(int position) {
        // For example, with 10 inner rows, position 10 is the load-more row.
        return hasLoadMore() && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // The same view instance serves as the load-more row each time one is created.
            return new BaseViewHolder(parent.getContext(), mLoadMoreView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            if (mOnLoadMoreListener != null) {
                // Fires on every bind, so scrolling the row out and back in asks again. The
                // listener has to ignore requests while one is running or when nothing is left.
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.onAttachedToRecyclerView(mInnerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public boolean isFullSpan(int position) {
                return isShowLoadMore(position);
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
