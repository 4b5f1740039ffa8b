/*
 * A ViewPager whose touch paging can be switched off with setNoScroll. While it is off, both touch
 * methods return false, so the pager neither intercepts nor consumes touches. While it is on, they
 * defer to ViewPager but log any IllegalArgumentException and report false.
 */
package com.velmenex.velmenexQ.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WTViewPager extends ViewPager {

    /**
     * Starts false, so touch paging works until setNoScroll(true) is called.
     */
    private boolean noScroll = false;

    public WTViewPager(Context context) {
        super(context);
    }

    public WTViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!noScroll) {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!noScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }
}
