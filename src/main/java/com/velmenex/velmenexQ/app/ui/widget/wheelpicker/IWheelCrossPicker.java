package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

/**
 * An interface definition for wheel picker
 * <p/>
 */
interface IWheelCrossPicker {
    /**
     * Package-private, so only pickers in this package can declare it.
     */
    void setOrientation(int orientation);
}
