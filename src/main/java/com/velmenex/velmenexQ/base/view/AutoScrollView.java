/*
 * Lets any number of listeners follow the scroll. After ScrollView handles each change, every
 * registered listener is called in order of registration with the new and old positions.
 */
package com.velmenex.velmenexQ.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that tells its listeners every scroll change.
 */
public class AutoScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(AutoScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private List<ScrollViewListener> mScrollViewListeners = new ArrayList<>();

    public AutoScrollView(Context context) {
        super(context);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addScrollViewListener(ScrollViewListener listener) {
        // Null and already added listeners are skipped, so each listener is called once per
        // change.
        if (listener != null && !mScrollViewListeners.contains(listener)) {
            mScrollViewListeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so listeners see the view already at its new scroll position.
        super.onScrollChanged(x, y, oldx, oldy);
        for (ScrollViewListener listener : mScrollViewListeners) {
            listener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
