package com.contrarywind.view;

/** Stand-in for Android-PickerView's WheelAdapter (not served here): the items a WheelView shows. */
public interface WheelAdapter<T> {
    /**
     * This lacks the library's indexOf method.
     */
    int getItemsCount();

    T getItem(int index);
}
