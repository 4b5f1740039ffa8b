/*
 * On each down, before the list decides whether to intercept, every open row closes except the one
 * under the finger. Only direct children that are SwipeHorizontalMenuLayout are checked; other
 * rows are skipped.
 */
package com.quavimex.android.ui.widget.swipemenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView of SwipeHorizontalMenuLayout rows that keeps at most one menu open: touching
 * another row closes the open one.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Null when the down lands between or below rows, and then every open row closes.
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched && child instanceof SwipeHorizontalMenuLayout
                        && ((SwipeHorizontalMenuLayout) child).isMenuOpen()) {
                    ((SwipeHorizontalMenuLayout) child).smoothCloseMenu();
                }
            }
        }
        // Closing does not consume the down; interception is still left to RecyclerView, so the
        // touch can go on to scroll the list or reach the row.
        return super.onInterceptTouchEvent(e);
    }
}
