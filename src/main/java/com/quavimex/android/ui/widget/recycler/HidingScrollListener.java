package com.quavimex.android.ui.widget.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * Accumulates scroll in one direction and calls onHide after more than 20px downward while
 * controls show, or onShow after more than 20px upward while hidden.
 */
public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    //控制view显示隐藏变量
    private boolean controlsVisible = true;
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            // onHide's return value becomes the visibility flag, so returning true keeps the
            // controls counted as shown.
            controlsVisible = onHide();
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Only scrolling toward a change adds up; since the threshold check runs first, a crossing
        // takes effect on the next callback.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract boolean onHide();

    public abstract void onShow();
}
