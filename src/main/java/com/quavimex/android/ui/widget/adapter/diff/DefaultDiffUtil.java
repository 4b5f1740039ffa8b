/*
 * Adapts two lists and a DefaultDiffUtil.Callback to DiffUtil.Callback, so the item comparisons
 * can be swapped without subclassing DiffUtil.
 */
package com.quavimex.android.ui.widget.adapter.diff;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * DiffUtil callback over an old and a new list, comparing items through a Callback.
 */
public class DefaultDiffUtil extends DiffUtil.Callback {
    private final List<?> oldList;
    private final List<?> newList;
    /**
     * The lists are held as given, not copied, so they must not change while the diff runs.
     */
    private final Callback callback;

    public DefaultDiffUtil(List<?> oldList, List<?> newList, Callback callback) {
        this.oldList = oldList;
        this.newList = newList;
        this.callback = callback;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil never asks for its items.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil only passes positions within the reported sizes.
        return callback.areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return callback.areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    public interface Callback {
        boolean areItemsTheSame(Object oldItem, Object newItem);

        boolean areContentsTheSame(Object oldItem, Object newItem);
    }
}
