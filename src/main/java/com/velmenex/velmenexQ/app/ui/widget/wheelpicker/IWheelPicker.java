/*
 * Settings shared by wheel pickers: string data, selected index, spacing, visible count, text
 * colours and size, a cache reset, a static decor and a change listener.
 */
package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

import java.util.List;

/**
 * An interface definition for wheel picker
 * <p/>
 */
public interface IWheelPicker {
    void setData(List<String> data);

    void setItemIndex(int index);

    void setItemSpace(int space);

    void setItemCount(int count);

    void setTextColor(int color);

    void setTextSize(int size);

    void clearCache();

    void setCurrentTextColor(int color);

    void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor);

    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);
}
