package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

/**
 * Interface for listener that will be called when user click to an item of WheelView
 */
public interface OnWheelClickedListener {
    /**
     * 
     * @param wheel
     *          the wheel view whose state has changed
     * @param itemIndex
     *          the item index of the clicked item
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
