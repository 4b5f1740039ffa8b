/*
 * Equality-based item comparison for DefaultDiffUtil, null-safe on both sides.
 */
package com.quavimex.android.ui.widget.adapter.diff;

/**
 * Items are the same when they are equal, and so are their contents.
 */
public class DefaultDiffCallback implements DefaultDiffUtil.Callback {

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        // Equal items are also treated as unchanged, so DiffUtil reports no change for them.
        return areItemsTheSame(oldItem, newItem);
    }
}
