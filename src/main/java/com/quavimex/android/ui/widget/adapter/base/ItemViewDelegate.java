/*
 * Per-view-type strategy covering the layout to inflate, item matching and binding.
 */
package com.quavimex.android.ui.widget.adapter.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
