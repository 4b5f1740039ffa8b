package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView's WheelOptions (not served here): only the members this app calls.
 * Up to three wheels in the given view; when linked, the second and third wheels show the children
 * of the selected item of the wheel before them.
 */
public class WheelOptions<T> {

    private final WheelView[] mWheels;
    private final boolean mLinkage;
    private List<T> mItems1;
    private List<List<T>> mItems2;
    private List<List<List<T>>> mItems3;

    public WheelOptions(View view, boolean linkage) {
        mWheels = Wheels.find(view, 3);
        mLinkage = linkage;
        mWheels[0].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateLinked(1);
            }
        });
        mWheels[1].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateLinked(2);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mItems1 = options1Items;
        mItems2 = options2Items;
        mItems3 = options3Items;
        mWheels[0].setAdapter(new ArrayWheelAdapter<>(options1Items));
        mWheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        mWheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        updateLinked(1);
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        mWheels[0].setCurrentItem(option1);
        updateLinked(1);
        mWheels[1].setCurrentItem(option2);
        updateLinked(2);
        mWheels[2].setCurrentItem(option3);
    }

    public int[] getCurrentItems() {
        return new int[]{mWheels[0].getCurrentItem(), mWheels[1].getCurrentItem(), mWheels[2].getCurrentItem()};
    }

    /** Refills the wheels from {@code from} on for the current selection of the wheels before them. */
    private void updateLinked(int from) {
        int i1 = mWheels[0].getCurrentItem();
        if (from <= 1 && mItems2 != null) {
            mWheels[1].setAdapter(new ArrayWheelAdapter<>(mLinkage ? child(mItems2, i1) : child(mItems2, 0)));
        }
        int i2 = mWheels[1].getCurrentItem();
        if (mItems3 != null) {
            List<List<T>> third = mLinkage ? child(mItems3, i1) : child(mItems3, 0);
            mWheels[2].setAdapter(new ArrayWheelAdapter<>(mLinkage ? child(third, i2) : child(third, 0)));
        }
    }

    private static <E> List<E> child(List<List<E>> lists, int index) {
        return index >= 0 && index < lists.size() && lists.get(index) != null ? lists.get(index) : Collections.<E>emptyList();
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : mWheels) {
            wheel.setCyclic(cyclic);
        }
    }

    public void setDividerColor(int dividerColor) {
        for (WheelView wheel : mWheels) {
            wheel.setDividerColor(dividerColor);
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        for (WheelView wheel : mWheels) {
            wheel.setTextColorCenter(textColorCenter);
        }
    }

    public void setTextColorOut(int textColorOut) {
        for (WheelView wheel : mWheels) {
            wheel.setTextColorOut(textColorOut);
        }
    }
}
