/*
 * Turns a list of items into RecyclerView rows. getItemViewType defers to getDefItemViewType.
 * onCreateViewHolder inflates either the single layout or the one registered for that view type,
 * and wires a click on the whole row. onBindViewHolder then hands each item and its position to
 * convert. The context and inflater are only set when a row is created, so convert can use them.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list the caller keeps: rows come from one layout, or from a layout
 * per view type (addItemType with getDefItemViewType); subclasses fill a row in convert.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Zero means there is no single layout, so onCreateViewHolder looks the layout up by view type
     * instead.
     */
    protected int mLayoutResId;
    /**
     * Never null after construction: a null list becomes an empty ArrayList, and a non-null list
     * is kept as given rather than copied, so remove changes the caller's list.
     */
    protected List<T> mData;
    /**
     * Created by the first addItemType call; it stays null for adapters built with a single
     * layout.
     */
    private SparseIntArray layouts;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /**
     * For adapters whose rows take their layout from the view type (see addItemType).
     */
    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * A second call with the same type replaces the earlier layout. The map is only consulted when
     * the adapter was built with layout id 0.
     */
    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    protected int getLayoutResId(int viewType) {
        return layouts.get(viewType);
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        // A non-zero single layout wins over any per-type layouts. For example, built with layout
        // 0 and addItemType(1, L), a row of type 1 inflates L.
        int layoutResId = mLayoutResId != 0 ? mLayoutResId : getLayoutResId(viewType);
        View itemView = mLayoutInflater.inflate(layoutResId, parent, false);
        AutoUtils.auto(itemView);
        final BaseViewHolder holder = new BaseViewHolder(mContext, itemView);
        // The hook runs before the row's click listener is set below, so a click listener it puts
        // on itemView itself is replaced. Listeners it puts on child views stay.
        onViewHolderCreated(holder, itemView, viewType);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the row's place in the list, headers of a wrapping adapter included.
                if (onRecyclerViewItemClickListener != null) {
                    // The position is read when the click happens rather than captured at
                    // creation, because a holder is reused for different rows.
                    onRecyclerViewItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Called once for each new row, after its layout is inflated.
     */
    public void onViewHolderCreated(BaseViewHolder holder, View itemView, int viewType) {
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
