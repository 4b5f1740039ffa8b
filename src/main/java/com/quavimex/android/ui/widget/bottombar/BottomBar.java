/*
 * LinearLayout of BottomBarTab views that tracks one current index and tells a listener about
 * selection changes. addItem gives each tab its index and a click handler that calls
 * setCurrentItem. setCurrentItem flips the selected state of the old and new tabs, then notifies
 * the listener.
 */
package com.quavimex.android.ui.widget.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of BottomBarTab items sharing the width equally. Tapping a tab selects it; the
 * first tab starts selected.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    /**
     * Starts at 0 before any tab is added, so a first tap on tab 0 reports a reselect rather than
     * a select.
     */
    private int mCurrentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The index is captured when the tab is added, and its click handler keeps using it. Tabs
        // are only ever appended here, so the index stays equal to the tab's place in mTabs.
        final int position = mTabs.size();
        tab.setTabPosition(position);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        // Zero width with weight 1 splits the bar's width equally, so three tabs each get a third.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        return this;
    }

    public BottomBarTab getItem(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    /**
     * Selecting the current tab again reports a reselect; another tab reports select and then
     * unselect of the previous one.
     */
    public void setCurrentItem(int position) {
        // Indexes outside the added tabs are ignored without notifying the listener.
        if (position < 0 || position >= mTabs.size()) return;
        if (position == mCurrentPosition) {
            if (mListener != null) mListener.onTabReselected(position);
            return;
        }
        int prePosition = mCurrentPosition;
        mTabs.get(prePosition).setSelected(false);
        mTabs.get(position).setSelected(true);
        mCurrentPosition = position;
        if (mListener != null) {
            mListener.onTabSelected(position, prePosition);
            mListener.onTabUnselected(prePosition);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
