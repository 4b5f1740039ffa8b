package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

/**
 * Interface for wheel scrolling listener.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel
     *          the wheel view whose state has changed.
     */
    void onScrollingStarted(AbstractWheel wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel
     *          the wheel view whose state has changed.
     */
    void onScrollingFinished(AbstractWheel wheel);
}
