/*
 * Adds a loop mode to the base indicator that folds pager positions onto the dots.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.velmenex.velmenexQ.base.widget.WTViewPagerIndicator;

/**
 * The player's page dots: one per page of the pager, the current one selected.
 */
public class ViewPagerIndicator extends WTViewPagerIndicator {

    /**
     * Whether the pager repeats its pages, so a position counts modulo the dots.
     */
    private boolean isLoop;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPager(ViewPager pager, boolean isLoop) {
        this.isLoop = isLoop;
        setPager(pager);
    }

    @Override
    public void setSelectedIndicator(int position) {
        int count = getChildCount();
        // The dots are the child views. Example: with 4 dots in loop mode, position 6 selects dot
        // 2. With no dots, or without loop mode, the position passes through unchanged.
        super.setSelectedIndicator(isLoop && count > 0 ? position % count : position);
    }
}
