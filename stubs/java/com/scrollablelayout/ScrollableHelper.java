package com.scrollablelayout;

import android.view.View;

/**
 * Stand-in for ScrollableLayout's ScrollableHelper (not served here): only the members this app calls.
 * Knows the scrollable view of the current page so ScrollableLayout can tell when it is at its top.
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();

        void onScroll(int translationY, int maxY);
    }

    private ScrollableContainer mCurrentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentContainer = container;
    }

    /** True when the current page's scrollable view cannot scroll further up (or there is none). */
    boolean isTop() {
        // With no container this gives true, whereas ScrollableLayout's own ScrollableHelper
        // throws a NullPointerException.
        View view = mCurrentContainer == null ? null : mCurrentContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
