/*
 * Lays out header rows, delegate-drawn data rows, an empty view, footer rows and a paging footer
 * in one flat position space. getItemCount and getItemViewType map each adapter position to its
 * section. onCreateViewHolder wraps special rows in a FrameLayout and inflates data rows from
 * their delegate's layout. onBindViewHolder then moves the special view into that container. The
 * load-more status drives paging: binding the footer while it is GONE sets LOADING and posts
 * onLoadMore, and the caller then reports complete, end or fail.
 */
package com.quavimex.android.ui.widget.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate;
import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegateManager;
import com.quavimex.android.ui.widget.adapter.base.ViewHolder;
import com.quavimex.android.ui.widget.adapter.listener.OnLoadMoreListener;
import com.quavimex.android.ui.widget.recycler.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by ItemViewDelegates. Adapter positions run: header
 * views, then the data (or the empty view while there is no data), then footer views, then the
 * load-more footer. Positions given to delegates and item listeners are data positions.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Each header and footer gets its own type, its base plus its index, and so its own holder.
     * isSpecialType treats every type at or above TYPE_HEADER as special, so delegate view types
     * must stay below it.
     */
    private static final int TYPE_HEADER = 0x100000;
    private static final int TYPE_FOOTER = 0x200000;
    private static final int TYPE_EMPTY = 0x300000;
    private static final int TYPE_LOAD_MORE = 0x300001;

    protected Context mContext;
    /**
     * The caller's list as given, not a copy, so remove changes it. A null list counts as empty.
     */
    protected List<T> mDatas;
    protected ItemViewDelegateManager<T> mItemViewDelegateManager;
    protected OnItemClickListener mOnItemClickListener;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private View mEmptyView;

    private boolean mLoadMoreEnable;
    private OnLoadMoreListener mOnLoadMoreListener;
    private LoadMoreFooterView mLoadMoreView;
    /**
     * Starts GONE, so the first bind of the footer starts a load.
     */
    private LoadMoreFooterView.Status mLoadMoreStatus = LoadMoreFooterView.Status.GONE;
    /**
     * Tied to the main looper, so onLoadMore always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mItemViewDelegateManager = new ItemViewDelegateManager<>();
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    /**
     * Throws IllegalArgumentException if the type is already registered.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        mItemViewDelegateManager.addDelegate(viewType, itemViewDelegate);
        return this;
    }

    // ---- counts and positions ----

    private int getDataCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public int getHeaderLayoutCount() {
        return mHeaderViews.size();
    }

    public int getFooterLayoutCount() {
        return mFooterViews.size();
    }

    /**
     * 1 while the empty view stands in for the data, else 0.
     */
    public int getEmptyViewCount() {
        return mEmptyView != null && getDataCount() == 0 ? 1 : 0;
    }

    private int getLoadMoreViewCount() {
        // Needs the flag, a listener and at least one item. An empty list shows no paging footer,
        // so paging cannot start from an empty list.
        return mLoadMoreEnable && mOnLoadMoreListener != null && getDataCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // With 2 headers, 3 items, 1 footer and load-more on, the count is 2 + 3 + 1 + 1 = 7. With
        // no items and an empty view set, the middle is 1 and no load-more row is counted.
        int middle = getEmptyViewCount() == 1 ? 1 : getDataCount();
        return getHeaderLayoutCount() + middle + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) return TYPE_HEADER + position;
        position -= headers;
        if (getEmptyViewCount() == 1) {
            if (position == 0) return TYPE_EMPTY;
            // Skips the single empty row; no data rows exist in this case.
            position -= 1;
        } else {
            int dataCount = getDataCount();
            if (position < dataCount) {
                if (mItemViewDelegateManager.getItemViewDelegateCount() == 0) {
                    // Without delegates, every data row gets the base adapter's type.
                    return super.getItemViewType(position);
                }
                return mItemViewDelegateManager.getItemViewType(getItem(position), position);
            }
            position -= dataCount;
        }
        // In the 7-row example, position 5 is 5 - 2 headers = 3, then 3 - 3 items = 0, so it gets
        // TYPE_FOOTER + 0. Position 6 falls through to TYPE_LOAD_MORE.
        if (position < getFooterLayoutCount()) return TYPE_FOOTER + position;
        return TYPE_LOAD_MORE;
    }

    private static boolean isSpecialType(int viewType) {
        return viewType >= TYPE_HEADER;
    }

    // ---- holders ----

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isSpecialType(viewType)) {
            // Header, footer, empty and load-more views are moved into a fresh container on bind,
            // so a view never needs two parents.
            FrameLayout container = new FrameLayout(parent.getContext());
            // The empty view fills the list's height; the other special rows wrap their content.
            int height = viewType == TYPE_EMPTY ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Special holders get no click listeners, so item clicks only ever come from data
            // rows.
            return ViewHolder.createViewHolder(mContext, container);
        }
        ItemViewDelegate<T> delegate = mItemViewDelegateManager.getItemViewDelegate(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(delegate.getItemViewLayoutId(), parent, false);
        ViewHolder holder = ViewHolder.createViewHolder(mContext, itemView);
        // The hook runs before the click listeners are attached.
        onViewHolderCreated(holder, itemView);
        setListener(holder);
        return holder;
    }

    /**
     * Runs once per new data-row holder, before its first bind.
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    private void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at creation, because a holder is reused
                // for other rows.
                int position = dataPosition(holder);
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = dataPosition(holder);
                return mOnItemClickListener != null && position >= 0
                        && mOnItemClickListener.onItemLongClick(v, holder, position);
            }
        });
    }

    private int dataPosition(ViewHolder holder) {
        int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        // Header and footer rows give -1. So does an unbound holder, whose NO_POSITION of -1 stays
        // negative after subtracting the headers. Listeners therefore never see an out-of-range
        // index.
        return position >= 0 && position < getDataCount() ? position : -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (!isSpecialType(viewType)) {
            // With 2 headers, adapter position 4 binds item 2.
            int dataPosition = position - getHeaderLayoutCount();
            mItemViewDelegateManager.convert(holder, getItem(dataPosition), dataPosition);
            return;
        }
        View view;
        if (viewType == TYPE_EMPTY) {
            view = mEmptyView;
        } else if (viewType == TYPE_LOAD_MORE) {
            view = getLoadMoreView();
        } else if (viewType >= TYPE_FOOTER) {
            view = mFooterViews.get(viewType - TYPE_FOOTER);
        } else {
            view = mHeaderViews.get(viewType - TYPE_HEADER);
        }
        FrameLayout container = (FrameLayout) holder.getConvertView();
        // Each header or footer is one view object that may be bound again into a new holder. It
        // is detached from any earlier parent first, since addView rejects a child that already
        // has one.
        if (view.getParent() != container) {
            ViewParent oldParent = view.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(view);
            }
            // Clears the container so it holds only this view.
            container.removeAllViews();
            container.addView(view);
        }
        // Only GONE starts a load. Rebinding in LOADING, THE_END or ERROR does nothing, so
        // scrolling the footer in and out does not request the same page twice.
        if (viewType == TYPE_LOAD_MORE && mLoadMoreStatus == LoadMoreFooterView.Status.GONE) {
            // The footer came into view while another page may exist: fetch it.
            startLoadMore();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header, footer, empty and load-more rows span the whole grid width.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // Wraps whatever lookup was set before attach; data rows keep its span sizes.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isSpecialType(getItemViewType(position))) return grid.getSpanCount();
                    // The earlier lookup is asked with adapter positions, header offset included.
                    return old == null ? 1 : old.getSpanSize(position);
                }
            });
        }
    }

    // ---- data ----

    public T getItem(int position) {
        // An out-of-range position or a null list gives null rather than throwing.
        if (mDatas != null && position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public boolean isNullOrEmpty() {
        return mDatas == null || mDatas.isEmpty();
    }

    /**
     * Removes the data item at the data position and animates the row out.
     */
    public void remove(int position) {
        // The position is a data position; an index outside the list throws
        // IndexOutOfBoundsException from the list.
        mDatas.remove(position);
        if (getDataCount() == 0) {
            // A full refresh is used here because the load-more row disappears and the empty view
            // may take the row, which one removal cannot describe.
            notifyDataSetChanged();
        } else {
            int adapterPosition = position + getHeaderLayoutCount();
            notifyItemRemoved(adapterPosition);
            // Rows after the removed one are rebound so their delegates see their new positions.
            // With 5 items, removing data position 1 leaves 4, and 4 - 1 = 3 rows are rebound from
            // that adapter position.
            notifyItemRangeChanged(adapterPosition, getDataCount() - position);
        }
    }

    // ---- header, footer, empty view ----

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        // A full refresh, since every later position and footer index shifts.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Shown in place of the data, filling the list, whenever the data is empty.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    // ---- load more ----

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        // A full refresh, since the load-more row may appear or vanish.
        notifyDataSetChanged();
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        notifyDataSetChanged();
    }

    /**
     * The current load finished; the next time the footer is shown another page is requested.
     */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
    }

    /**
     * No more pages: the footer shows the end mark, or nothing when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreStatus(gone ? LoadMoreFooterView.Status.THE_END_GONE : LoadMoreFooterView.Status.THE_END);
    }

    /**
     * The footer shows the error state; tapping it tries again.
     */
    public void loadMoreFail() {
        setLoadMoreStatus(LoadMoreFooterView.Status.ERROR);
    }

    private void setLoadMoreStatus(LoadMoreFooterView.Status status) {
        mLoadMoreStatus = status;
        // The status is kept even before the footer view exists; getLoadMoreView applies it when
        // it creates the view.
        if (mLoadMoreView != null) {
            mLoadMoreView.setStatus(status);
        }
    }

    private LoadMoreFooterView getLoadMoreView() {
        if (mLoadMoreView == null) {
            // Created once and reused; each bind moves this single view into the current holder's
            // container.
            mLoadMoreView = new LoadMoreFooterView(mContext);
            mLoadMoreView.setStatus(mLoadMoreStatus);
            mLoadMoreView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
                @Override
                public void onRetry(LoadMoreFooterView view) {
                    // Taps are ignored unless the status is ERROR, so tapping while loading or at
                    // the end does nothing.
                    if (mLoadMoreStatus == LoadMoreFooterView.Status.ERROR) {
                        startLoadMore();
                    }
                }
            });
        }
        return mLoadMoreView;
    }

    private void startLoadMore() {
        // LOADING is set before the post, so a rebind of the footer before the callback runs
        // cannot start a second load.
        setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
        // Posted so the listener may change the data outside of the RecyclerView's layout pass.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    // ---- item clicks ----

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position);

        boolean onItemLongClick(View view, ViewHolder holder, int position);
    }
}
