/*
 * The menu slides in by scrolling this whole layout. scrollX runs from 0 (closed) to the menu
 * width (fully open), and both dragging and the open/close animation change only that one value.
 * onInterceptTouchEvent watches a gesture until it turns into a horizontal drag and then takes it
 * from the child. From then on onTouchEvent moves the offset with the finger and settles it on
 * release. The settle runs through the OverScroller: smoothScrollTo starts it and computeScroll
 * steps it once per frame.
 */
package com.quavimex.android.ui.widget.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.quavimex.android.R;

/**
 * Row with a content view (id smContentView) and a menu (id smMenuViewRight) laid out to the
 * content's right. Dragging left slides the menu into view; on release it opens when more than
 * half is showing and closes otherwise. A tap on the content of an open row closes it.
 */
public class SwipeHorizontalMenuLayout extends FrameLayout {
    /**
     * Length of the settle animation in milliseconds, as OverScroller.startScroll takes it.
     */
    private static final int DURATION = 250;

    private View mContentView;
    private View mMenuView;
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    /**
     * True from the move that passes startsDrag until the up or cancel that settles the menu;
     * while it is set, moves scroll the layout instead of reaching children.
     */
    private boolean mDragging;
    /**
     * mDownX and mDownY hold the gesture's start point for the slop test, while mLastX holds the
     * last X applied to the offset, so each move adds only its own delta.
     */
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Either view may be absent; without a menu getMenuWidth stays 0, so startsDrag never
        // fires and the row does not swipe.
        mContentView = findViewById(R.id.smContentView);
        mMenuView = findViewById(R.id.smMenuViewRight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMenuView != null) {
            // FrameLayout has placed the menu at the left like the content, and this moves it to
            // start at the right padding edge, off screen until scrolled. For a 400 px row with no
            // padding and a 120 px menu, the menu spans 400 to 520, and scrollX 120 shows all of
            // it.
            int menuLeft = right - left - getPaddingRight();
            mMenuView.layout(menuLeft, mMenuView.getTop(), menuLeft + mMenuView.getMeasuredWidth(), mMenuView.getBottom());
        }
    }

    private int getMenuWidth() {
        // Also 0 before the first layout, which blocks swiping until the menu has a size.
        return mMenuView == null ? 0 : mMenuView.getWidth();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    public boolean isMenuOpen() {
        // Only a full scroll counts: with a 120 px menu, scrollX 119 during the settle still
        // reports closed.
        return getMenuWidth() > 0 && getScrollX() >= getMenuWidth();
    }

    public void smoothOpenMenu() {
        smoothScrollTo(getMenuWidth());
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Stopping a running settle first makes the new one start from the offset actually on
        // screen, and the distance is taken relative to that offset.
        mScroller.abortAnimation();
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs as part of drawing; each frame applies the scroller's position and asks for another
        // frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private boolean isOnContent(float x) {
        // Event X is not shifted by the scroll, and the content shows from 0 to width minus
        // scrollX: with width 400 and scrollX 120, only X below 280 is on the content.
        return x < getWidth() - getScrollX();
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // The drag must pass the system touch slop and be more horizontal than vertical, so
        // vertical swipes stay with the scrolling parent.
        return mSwipeEnable && getMenuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void beginDrag() {
        mDragging = true;
        ViewParent parent = getParent();
        // Keeps the parent list from taking the rest of the gesture as a scroll; setPressed(false)
        // drops the press highlight shown since the down.
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        setPressed(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // A finger that lands during a settle stops the animation and takes over from the
                // current offset.
                mScroller.abortAnimation();
                // With the menu open, a touch on the content belongs to this layout: it closes.
                return isMenuOpen() && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                // Returning true here sends the child a cancel and routes the rest of the gesture
                // to onTouchEvent; mLastX is reset so the slop distance is not applied as a jump.
                if (startsDrag(ev)) {
                    beginDrag();
                    mLastX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Reached when no child took the down; super keeps the press and click state, and
                // returning true keeps the later events coming here.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && startsDrag(ev)) {
                    beginDrag();
                }
                if (mDragging) {
                    // Moving left lowers X and raises the offset: at scrollX 40, a move from 300
                    // to 280 gives 60, which is then clamped to the range 0 to the menu width.
                    int target = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), target)), 0);
                    mLastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // On a 120 px menu, scrollX 61 opens and 60 closes. A cancel is settled the
                    // same way as an up.
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                // A tap on the visible content of an open row closes the row and is consumed, so
                // it does not become a click.
                if (isMenuOpen() && isOnContent(ev.getX())) {
                    setPressed(false);
                    smoothCloseMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
