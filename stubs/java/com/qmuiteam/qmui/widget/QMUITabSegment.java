package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the QMUI library's QMUITabSegment (not served here): a row of equal-width tabs with
 * an indicator under the selected one, kept in step with a ViewPager, and a red badge per tab
 * (a dot for count 0, else the count, capped at "99+").
 */
public class QMUITabSegment extends LinearLayout {
    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<RelativeLayout> mTabViews = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private int mCurrentTab = -1;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorHeight = QMUIDisplayHelper.dp2px(context, 2);
        // No attributes are read in this stub. The selected colour comes from colorAccent and the
        // normal colour is fixed, unlike QMUITabSegment, which reads its tab colours from
        // attributes.
        int accent = QMUIResHelper.getAttrColor(context, android.R.attr.colorAccent);
        mSelectedColor = accent != 0 ? accent : Color.parseColor("#4A90E2");
        mIndicatorPaint.setColor(mSelectedColor);
    }

    public static class Tab {
        private CharSequence mText;

        public Tab(CharSequence text) {
            mText = text;
        }

        public CharSequence getText() {
            return mText;
        }

        public void setText(CharSequence text) {
            mText = text;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        final int index = mTabs.size() - 1;
        RelativeLayout item = new RelativeLayout(getContext());
        TextView text = new TextView(getContext());
        text.setId(View.generateViewId());
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setText(tab.getText());
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        item.addView(text, textLp);

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.parseColor("#F5484B"));
        red.setCornerRadius(QMUIDisplayHelper.dp2px(getContext(), 8));
        badge.setBackground(red);
        badge.setVisibility(GONE);
        RelativeLayout.LayoutParams badgeLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badgeLp.addRule(RelativeLayout.RIGHT_OF, text.getId());
        badgeLp.addRule(RelativeLayout.ALIGN_TOP, text.getId());
        badgeLp.topMargin = -QMUIDisplayHelper.dp2px(getContext(), 4);
        item.addView(badge, badgeLp);

        item.setOnClickListener(v -> selectTab(index));
        mTabViews.add(item);
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        updateTabColors();
        return this;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setupWithViewPager(viewPager, true);
    }

    /** With useAdapterTitle the tabs are rebuilt from the adapter's page titles whenever it changes. */
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        if (mPagerAdapter != null) mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
        mViewPager = viewPager;
        mPagerAdapter = null;
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(mPageListener);
        if (useAdapterTitle && viewPager.getAdapter() != null) {
            mPagerAdapter = viewPager.getAdapter();
            mPagerAdapter.registerDataSetObserver(mAdapterObserver);
            populateFromAdapter();
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void populateFromAdapter() {
        mTabs.clear();
        mTabViews.clear();
        removeAllViews();
        mCurrentTab = -1;
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            addTab(new Tab(mPagerAdapter.getPageTitle(i)));
        }
        if (mViewPager != null && mTabs.size() > 0) selectTab(mViewPager.getCurrentItem());
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }

    /** Index of the selected tab, -1 before any is selected. */
    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) return;
        int previous = mCurrentTab;
        if (previous == index) {
            for (OnTabSelectedListener l : new ArrayList<>(mListeners)) l.onTabReselected(index);
            return;
        }
        mCurrentTab = index;
        updateTabColors();
        invalidate();
        if (mViewPager != null && mViewPager.getCurrentItem() != index) mViewPager.setCurrentItem(index);
        for (OnTabSelectedListener l : new ArrayList<>(mListeners)) {
            if (previous >= 0) l.onTabUnselected(previous);
            l.onTabSelected(index);
        }
    }

    /** Shows the tab's badge: a dot for count 0, else the number ("99+" above 99). */
    public void showSignCountView(Context context, int index, int count) {
        TextView badge = getBadge(index);
        if (badge == null) return;
        android.view.ViewGroup.LayoutParams lp = badge.getLayoutParams();
        if (count <= 0) {
            badge.setText(null);
            badge.setPadding(0, 0, 0, 0);
            badge.setMinWidth(0);
            lp.width = lp.height = QMUIDisplayHelper.dp2px(context, 8);
        } else {
            int pad = QMUIDisplayHelper.dp2px(context, 4);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setPadding(pad, 0, pad, 0);
            badge.setMinWidth(QMUIDisplayHelper.dp2px(context, 16));
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = QMUIDisplayHelper.dp2px(context, 16);
        }
        badge.setLayoutParams(lp);
        badge.setVisibility(VISIBLE);
    }

    public void hideSignCountView(int index) {
        TextView badge = getBadge(index);
        if (badge != null) badge.setVisibility(GONE);
    }

    private TextView getBadge(int index) {
        if (index < 0 || index >= mTabViews.size()) return null;
        return (TextView) mTabViews.get(index).getChildAt(1);
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView text = (TextView) mTabViews.get(i).getChildAt(0);
            text.setTextColor(i == mCurrentTab ? mSelectedColor : NORMAL_COLOR);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentTab < 0 || mCurrentTab >= mTabViews.size()) return;
        View tab = mTabViews.get(mCurrentTab);
        View text = ((RelativeLayout) tab).getChildAt(0);
        float left = tab.getLeft() + text.getLeft(), right = tab.getLeft() + text.getRight();
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
