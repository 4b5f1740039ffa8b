package com.qmuiteam.qmui.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Stand-in for the QMUI library's QMUIPagerAdapter (not served here): a PagerAdapter that keeps
 * destroyed page objects per position and hands them back to populate instead of hydrating anew.
 */
public abstract class QMUIPagerAdapter extends PagerAdapter {
    private final SparseArray<Object> mScrapItems = new SparseArray<>();

    /** Creates the page object for a position. */
    protected abstract Object hydrate(ViewGroup container, int position);

    /** Shows the (new or reused) page object, usually by adding it to the container. */
    protected abstract void populate(ViewGroup container, Object item, int position);

    /** Takes the page object out of the container. */
    protected abstract void destroy(ViewGroup container, int position, Object object);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object item = mScrapItems.get(position);
        if (item == null) {
            item = hydrate(container, position);
        } else {
            mScrapItems.remove(position);
        }
        populate(container, item, position);
        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroy(container, position, object);
        mScrapItems.put(position, object);
    }
}
