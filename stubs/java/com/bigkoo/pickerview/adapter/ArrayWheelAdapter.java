package com.bigkoo.pickerview.adapter;

import com.contrarywind.view.WheelAdapter;

import java.util.List;

/** Stand-in for Android-PickerView's ArrayWheelAdapter (not served here): a wheel over a list. */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> mItems;

    public ArrayWheelAdapter(List<T> items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int index) {
        // An index out of range gives null here; the library gives an empty string.
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }
}
