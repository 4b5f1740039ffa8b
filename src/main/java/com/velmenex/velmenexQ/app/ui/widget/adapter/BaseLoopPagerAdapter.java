/*
 * Turns a subclass's items into looping pages. notifyDataSetChanged rebuilds mViews with a copy at
 * each end and starts the pager on page 1. A Handler posts this Runnable to step one page every
 * LOOP_INTERVAL. Once scrolling stops, onPageScrollStateChanged swaps an end copy for the real
 * page, and onPageSelected maps each page back to its item index. Both listener methods only run
 * once the adapter is added to the pager as its page change listener. Touches pause the timer
 * until the finger lifts.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless, self-advancing pager: with two or more items the pages are the last item, every item,
 * then the first item again, and on reaching either copy the pager jumps to the real page. It
 * advances every few seconds while the user does not touch it. Subclasses give the items and
 * their views and hear of the shown item through onPageItemSelected.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, Runnable {

    /**
     * Milliseconds between automatic steps.
     */
    private static final long LOOP_INTERVAL = 5000;

    protected final List<View> mViews = new ArrayList<>();
    private final ViewPager mViewPager;
    /**
     * Bound to the looper of the thread that creates the adapter, which is where run is called.
     */
    private final Handler mHandler = new Handler();

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stop();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        start();
                        break;
                }
                // Returns false so the pager still handles the touch as a swipe.
                return false;
            }
        });
    }

    public abstract int getPagerCount();

    public abstract Object getItem(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract void onPageItemSelected(int position);

    /**
     * Builds new views for every page on each call. Example: items A, B, C give pages C, A, B, C,
     * A. One item gives just A, with no copies and no timer, and no items give an empty pager.
     */
    @Override
    public void notifyDataSetChanged() {
        mViews.clear();
        int count = getPagerCount();
        if (count > 1) {
            mViews.add(getView(count - 1, null, mViewPager));
        }
        for (int i = 0; i < count; i++) {
            mViews.add(getView(i, null, mViewPager));
        }
        if (count > 1) {
            mViews.add(getView(0, null, mViewPager));
        }
        // The pager learns the new count before it is moved, without animation, to page 1, the
        // first real item.
        super.notifyDataSetChanged();
        if (count > 1) {
            mViewPager.setCurrentItem(1, false);
            start();
        }
    }

    public void start() {
        // Removes any pending step first, so repeated starts never queue two timers.
        stop();
        if (getPagerCount() > 1) {
            mHandler.postDelayed(this, LOOP_INTERVAL);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Each step moves one page right with animation and schedules the next, until stop removes
        // it.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        mHandler.postDelayed(this, LOOP_INTERVAL);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every change of the list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example with 3 items: page 1 gives item 0 and page 3 gives item 2, while copy page 4
        // gives 0 and copy page 0 gives 2.
        int count = getPagerCount();
        if (count > 1) {
            // page 0 is the copy of the last item, page count + 1 the copy of the first
            onPageItemSelected((position - 1 + count) % count);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int count = getPagerCount();
        if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
            int current = mViewPager.getCurrentItem();
            // Acts only once scrolling stops, so the jump is not seen mid-swipe. Example with 3
            // items: resting on page 0 (the copy of C) jumps to page 3 (the real C), and page 4
            // (the copy of A) jumps to page 1.
            if (current == 0) {
                mViewPager.setCurrentItem(count, false);
            } else if (current == count + 1) {
                mViewPager.setCurrentItem(1, false);
            }
        }
    }
}
