/*
 * Draws a row of small bar images, one per ViewPager page, and marks the bar of the current page
 * as selected. setPager attaches this view as page-change and adapter-change listener and
 * registers a data set observer. A page selection then updates the selected bar, while a swapped
 * adapter or a changed page count rebuilds the whole row through initializeIndicatorBar. The
 * observer and onAdapterChanged both read mPager, so setPager must run before either can fire.
 */
package com.velmenex.velmenexQ.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velmenex.velmenexQ.R;

public class WTViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {

    /**
     * The pager this view follows. It is set only by setPager and read by the observer and adapter
     * callbacks.
     */
    private ViewPager mPager;
    private Context mContext = null;
    /**
     * Gap between bars in pixels, 14dp converted in initializeViews. Each bar gets half on each
     * side, so neighbours sit 14dp apart and the row has 7dp at each end.
     */
    private @Dimension
    int mIndicatorSpacing = 0;

    public WTViewPagerIndicator(Context context) {
        super(context);
        initializeViews(context, null);
    }

    public WTViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public WTViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context, attrs);
    }

    /**
     * Detaches both listeners from any previous pager first, so the old pager no longer moves the
     * selection. If the new pager has no adapter yet, the row is left unchanged until
     * onAdapterChanged builds it.
     */
    public void setPager(ViewPager pager){
        if (mPager != null) {
            mPager.removeOnPageChangeListener(this);
            mPager.removeOnAdapterChangeListener(this);
            mPager = null;
        }

        mPager = pager;
        PagerAdapter adapter = mPager.getAdapter();
        if (adapter != null) {
            initializeIndicatorBar(adapter.getCount(), mPager.getCurrentItem());
            adapter.registerDataSetObserver(mDatasetObserver);
        }
        mPager.addOnPageChangeListener(this);
        mPager.addOnAdapterChangeListener(this);
    }

    /**
     * Every constructor funnels here. attrs is accepted but not read, so the spacing is always
     * 14dp.
     */
    private void initializeViews(Context context, AttributeSet attrs) {
        mContext = context;

        mIndicatorSpacing = QMUIDisplayHelper.dp2px(context, 14);
    }

    @ColorInt
    private int getThemeColor(@NonNull Context context, @AttrRes int resId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    /**
     * Rebuilds the row from scratch. For example, count 3 with initIndex 1 adds three 16x2 dp bars
     * and selects the middle one, while count 0 leaves the layout empty.
     */
    public void initializeIndicatorBar(int count, int initIndex) {
        // Clears the old bars without requesting a layout pass; the addView calls below request
        // one.
        removeAllViewsInLayout();

        int indicatorWidth = QMUIDisplayHelper.dp2px(getContext(), 16);
        int indicatorHeight = QMUIDisplayHelper.dp2px(getContext(), 2);
        int size = count;
        for (int i = 0; i < size; ++i) {
            ImageView indicator = new ImageView(mContext);
            indicator.setImageResource(R.drawable.gradient_indicator);

            LayoutParams lp = new LayoutParams(indicatorWidth, indicatorHeight);
            lp.setMargins(mIndicatorSpacing / 2, 0, mIndicatorSpacing / 2, 0);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            addView(indicator, lp);
        }
        setSelectedIndicator(initIndex);
    }

    /**
     * Each call returns a new listener that only moves the selection. It is separate from the
     * listener registration that setPager makes for this view.
     */
    public ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setSelectedIndicator(position);
            }
        };
    }

    private DataSetObserver mDatasetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Rebuilds rather than adjusting, so any change the adapter reports recreates every
            // bar, even one that keeps the count.
            initializeIndicatorBar(mPager.getAdapter().getCount(), mPager.getCurrentItem());
        }
    };

    /**
     * Exactly one bar is selected when position lies in 0..count-1, and any other value deselects
     * all. Every child is cast to ImageView, so only ImageViews may be added to this layout.
     */
    public void setSelectedIndicator(int position) {
        int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setSelectedIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        if (oldAdapter != null) {
            // Unregistering stops the old adapter from rebuilding the row after the switch.
            oldAdapter.unregisterDataSetObserver(mDatasetObserver);
        }
        if (newAdapter != null) {
            // The selection comes from mPager's current item, not from the viewPager argument.
            initializeIndicatorBar(newAdapter.getCount(), mPager.getCurrentItem());
            newAdapter.registerDataSetObserver(mDatasetObserver);
        }
    }
}
