package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for ScrollableLayout (not served here): only the members this app calls. A vertical layout
 * whose first child is a header: dragging up scrolls the header away first (up to its height), and
 * dragging down brings it back once the current page's list is at its top.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private OnScrollListener mOnScrollListener;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    private int getMaxY() {
        View header = getChildAt(0);
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the part below the header gets the whole height, so it fills the view once the header is gone
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getMaxY(), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && canScrollBy(dy < 0)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                scrollTo(0, getScrollY() + delta);
                return true;
            // Release only ends the drag, so the header stays where the finger left it;
            // ScrollableLayout's own class flings on release with a Scroller and a
            // VelocityTracker.
            default:
                mDragging = false;
                return true;
        }
    }

    private boolean canScrollBy(boolean up) {
        return up ? getScrollY() < getMaxY() : getScrollY() > 0 && mHelper.isTop();
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, getMaxY()));
        if (clamped != getScrollY()) {
            super.scrollTo(x, clamped);
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(clamped, getMaxY());
            }
        }
    }
}
