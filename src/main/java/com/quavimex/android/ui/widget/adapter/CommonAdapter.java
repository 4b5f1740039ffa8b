/*
 * Single-layout adapter in which one delegate claims every item, inflates the layout id given to
 * the constructor, and forwards binding to the subclass's convert, so every row shares one view
 * type.
 */
package com.quavimex.android.ui.widget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate;
import com.quavimex.android.ui.widget.adapter.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                // Read when a holder is created, so a later change to mLayoutId affects only
                // holders created afterwards.
                return mLayoutId;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }
        });
    }

    /**
     * Called on every bind through the delegate registered in the constructor.
     */
    protected abstract void convert(@NonNull ViewHolder holder, @NonNull T itemData, int position);
}
