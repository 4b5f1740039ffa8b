/*
 * Builds its whole view tree in code. An AutoScrollView fills this layout and holds one column: a
 * FrameLayout header, with the zoom view stacked under the header view, followed by the content
 * view, all inflated from the layouts the attributes name. A scroll listener shifts the header
 * down by half the scroll. Zooming stays off until setHeaderViewSize gives a positive height.
 * After that, onInterceptTouchEvent claims a downward drag started at the top, onTouchEvent sets
 * the header height from the drag, and release animates back to the stored height.
 */
package com.velmenex.velmenexQ.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velmenex.velmenexQ.R;

/**
 * A scroll view whose header (a zoom view, e.g. a picture, under a header view) grows while the
 * page is pulled down at its top and springs back on release. Its three parts are layouts named
 * by the attributes zoomView, headerView and contentView; the header follows the scroll at half
 * speed when isHeaderParallax is set (the default).
 */
public class WTPullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<AutoScrollView> {

    private AutoScrollView mRootView;
    private FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;

    private boolean isParallax = true;
    private boolean isZooming;
    /**
     * Resting header height; it is 0 until setHeaderViewSize, which keeps zooming off.
     */
    private int mHeaderHeight;
    /**
     * Start of the measured pull, set on touch down and again when zooming begins.
     */
    private float mLastY;
    private int mTouchSlop;
    private ValueAnimator mResetAnimator;

    public WTPullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public WTPullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = new AutoScrollView(context);
        mRootView.addScrollViewListener(new AutoScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(AutoScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (isParallax && mHeaderContainer != null) {
                    // The page scrolls up by y while the header moves down by y/2, so the header
                    // appears to leave at half speed: scrolled 200 px, it is shifted 100 px.
                    mHeaderContainer.setTranslationY(y / 2f);
                }
            }
        });
        addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no attributes every resource id reads 0, so no parts are inflated and parallax
        // stays on.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
        handleStyledAttributes(a);
        a.recycle();
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout rootContainer = new LinearLayout(getContext());
        rootContainer.setOrientation(VERTICAL);
        mHeaderContainer = new FrameLayout(getContext());
        int zoomViewResId = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
        if (zoomViewResId != 0) {
            mZoomView = inflater.inflate(zoomViewResId, mHeaderContainer, false);
            // Added first, so it is drawn beneath the header view, and stretched to fill the
            // container so it grows with it.
            mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int headerViewResId = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
        if (headerViewResId != 0) {
            mHeaderView = inflater.inflate(headerViewResId, mHeaderContainer, false);
            mHeaderContainer.addView(mHeaderView);
        }
        rootContainer.addView(mHeaderContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int contentViewResId = a.getResourceId(R.styleable.PullToZoomView_contentView, 0);
        if (contentViewResId != 0) {
            mContentView = inflater.inflate(contentViewResId, rootContainer, false);
            rootContainer.addView(mContentView);
        }
        isParallax = a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
        // A ScrollView takes only one child, so this must run only once per view.
        mRootView.addView(rootContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The header's resting size; -1 (MATCH_PARENT) for the full width.
     */
    public void setHeaderViewSize(int width, int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
        // Only the height is stored, as both the zoom's base and the reset's target. Passing
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) as the height leaves zooming off.
        mHeaderHeight = height;
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public AutoScrollView getPullRootView() {
        return mRootView;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return mZoomView != null && mHeaderHeight > 0;
    }

    @Override
    public boolean isHideHeader() {
        return mHeaderView == null;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isPullToZoomEnabled()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                isZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over a downward pull while the page is at its top.
                if (mRootView.getScrollY() == 0 && ev.getY() - mLastY > mTouchSlop) {
                    // Remeasuring from here makes the zoom grow from the slop point, so the header
                    // does not jump by the slop.
                    mLastY = ev.getY();
                    // From now on this returns true, so the ScrollView gets a cancel and the rest
                    // of the gesture comes to onTouchEvent.
                    isZooming = true;
                }
                break;
        }
        return isZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPullToZoomEnabled()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                // Reached only when no child took the down. It keeps the gesture here, but moves
                // do nothing unless isZooming is set.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isZooming) {
                    // The header grows by half the pull.
                    int height = mHeaderHeight + (int) Math.max(0, (ev.getY() - mLastY) / 2);
                    // Resting 300 and pulled 100 px past the slop point gives a height of 350.
                    // Pulling back above that point floors the gain at 0, so the header never
                    // shrinks below rest.
                    setHeaderHeight(height);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isZooming) {
                    // Cleared first so no later move grows the header during the reset.
                    isZooming = false;
                    smoothResetHeader();
                    return true;
                }
                break;
        }
        return false;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    private void smoothResetHeader() {
        if (mResetAnimator != null) {
            // Cancels a running reset so two animations never set the height at once.
            mResetAnimator.cancel();
        }
        // Starts from the laid-out height, which can lag the last requested one, and runs for 200
        // ms back to rest.
        mResetAnimator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        mResetAnimator.setDuration(200);
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mResetAnimator.start();
    }
}
