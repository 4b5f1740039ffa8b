/*
 * While the finger drags, touches move scrollOffset directly. On release, a Scroller either flings
 * or eases to the nearest item, and scrollRunnable, posted each animation frame, copies the
 * scroller's position into scrollOffset until it stops. When it stops, the offset is snapped,
 * itemIndex is updated, and the listener hears the state change and then the selection. Subclasses
 * supply unit and along. Setters that change measurements call clearCache, so the offset is
 * rebuilt from itemIndex.
 */
package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items that is dragged or flung along its axis and always comes to rest on one
 * item, which it then reports as selected. Subclasses give the axis and draw the items.
 */
public abstract class AbstractWheelPicker extends View implements IWheelPicker {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        /**
         * The finger moved the wheel by these pixels.
         */
        void onWheelScrolling(float deltaX, float deltaY);

        /**
         * The wheel came to rest on this item.
         */
        void onWheelSelected(int index, String data);

        /**
         * One of the SCROLL_STATE_ values.
         */
        void onWheelScrollStateChanged(int state);
    }

    protected List<String> data = new ArrayList<String>();
    /**
     * The item the wheel last settled on. It changes only when a scroll ends or through setData
     * and setItemIndex, not during a drag.
     */
    protected int itemIndex;
    /**
     * How many items the wheel shows.
     */
    protected int itemCount = 5;
    protected int itemSpace;
    protected int textColor = Color.GRAY;
    protected int currentTextColor = Color.BLACK;
    protected TextPaint paint;
    protected int maxTextWidth, maxTextHeight;

    protected AbstractWheelDecor wheelDecor;
    protected boolean ignorePadding;
    /**
     * Handed to the decor, so what the decor sets on it stays off the items.
     */
    protected Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected OnWheelChangeListener listener;

    /**
     * Pixels scrolled along the wheel: item i is at the centre when this is i * unit().
     */
    protected int scrollOffset;
    protected int state = SCROLL_STATE_IDLE;

    private Scroller scroller;
    private VelocityTracker tracker;
    private float lastX, lastY;
    private boolean dragged;
    private int touchSlop, minimumVelocity, maximumVelocity;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // Text starts at 16sp and items 16dp apart, both converted to pixels for this screen.
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        computeTextSize();
    }

    /**
     * The distance between two items along the wheel.
     */
    protected abstract int unit();

    /**
     * The coordinate along the wheel's axis.
     */
    protected abstract float along(float x, float y);

    protected void computeTextSize() {
        maxTextWidth = 0;
        for (String text : data) {
            maxTextWidth = Math.max(maxTextWidth, (int) Math.ceil(paint.measureText(text)));
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The height covers the font's full top-to-bottom extent, so it is the same for every
        // item.
        maxTextHeight = (int) Math.ceil(metrics.bottom - metrics.top);
    }

    private int maxOffset() {
        // With 10 items and a unit of 40 the wheel scrolls from 0 to 360; one item or none gives
        // 0.
        return Math.max(0, data.size() - 1) * unit();
    }

    private int clamp(int offset) {
        return Math.max(0, Math.min(maxOffset(), offset));
    }

    /**
     * The offset of the item nearest to the given one.
     */
    private int snap(int offset) {
        int unit = unit();
        // Rounds to the nearest multiple of unit and keeps it in range: with unit 40, 70 becomes
        // 80 and 50 becomes 40.
        return unit <= 0 ? 0 : clamp(Math.round(offset / (float) unit) * unit);
    }

    protected int currentIndex() {
        int unit = unit();
        // No clamp here; scrollOffset stays within range, so the index stays within the list.
        return unit <= 0 ? 0 : Math.round(scrollOffset / (float) unit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // With nothing to select, touches fall through to View's default handling.
            return super.onTouchEvent(event);
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    // Catching a moving wheel counts as already dragging, so the next move follows
                    // the finger without waiting for the touch slop.
                    dragged = true;
                } else {
                    dragged = false;
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Previous minus current, so moving the finger up or left raises the offset and
                // the items follow the finger.
                float dx = lastX - event.getX();
                float dy = lastY - event.getY();
                float distance = along(dx, dy);
                if (!dragged && Math.abs(distance) < touchSlop) {
                    // lastX and lastY stay at the down point until the slop is passed, so the
                    // distance adds up. With a slop of 16, moves of 10 then 20 pixels start the
                    // drag and scroll 20.
                    break;
                }
                dragged = true;
                setState(SCROLL_STATE_DRAGGING);
                scrollOffset = clamp(scrollOffset + Math.round(distance));
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onWheelScrolling(dx, dy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system maximum.
                tracker.computeCurrentVelocity(1000, maximumVelocity);
                float velocity = along(tracker.getXVelocity(), tracker.getYVelocity());
                tracker.recycle();
                tracker = null;
                // A cancel never flings, and neither does a touch that never passed the slop.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dragged && Math.abs(velocity) > minimumVelocity) {
                    // The axis runs in the scroller's y; the fling ends on an item.
                    scroller.fling(0, scrollOffset, 0, (int) -velocity, 0, 0, 0, maxOffset());
                    scroller.setFinalY(snap(scroller.getFinalY()));
                } else {
                    // Otherwise the wheel eases to the nearest item over 200 ms. Even a tap that
                    // moved nothing runs this and ends with a selection report.
                    scroller.startScroll(0, scrollOffset, 0, snap(scrollOffset) - scrollOffset, 200);
                }
                setState(SCROLL_STATE_SCROLLING);
                ViewCompat.postOnAnimation(this, scrollRunnable);
                break;
        }
        return true;
    }

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollOffset = scroller.getCurrY();
                invalidate();
                ViewCompat.postOnAnimation(AbstractWheelPicker.this, this);
            } else if (state == SCROLL_STATE_SCROLLING) {
                // Snaps once more in case the scroller stopped between items, then reports idle
                // before the selection.
                scrollOffset = snap(scrollOffset);
                itemIndex = currentIndex();
                invalidate();
                setState(SCROLL_STATE_IDLE);
                if (listener != null) {
                    listener.onWheelSelected(itemIndex, data.get(itemIndex));
                }
            }
        }
    };

    private void setState(int state) {
        // Repeated calls with the same state are silent, so the setState on every move reports
        // dragging only once.
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.onWheelScrollStateChanged(state);
            }
        }
    }

    /**
     * Reports the current item as selected when the wheel is at rest, e.g. after new data.
     */
    public void checkScrollState() {
        if (state == SCROLL_STATE_IDLE && !data.isEmpty() && listener != null) {
            // setData resets itemIndex to 0 and setItemIndex clamps it, so it points into the
            // list.
            listener.onWheelSelected(itemIndex, data.get(itemIndex));
        }
    }

    /**
     * New items, with the first one current.
     */
    @Override
    public void setData(List<String> data) {
        // The caller's list is kept rather than copied; null becomes an empty list.
        this.data = data == null ? new ArrayList<String>() : data;
        scroller.forceFinished(true);
        // Stopping the scroller and removing its runnable keeps a running animation from reporting
        // an index into the new list.
        removeCallbacks(scrollRunnable);
        setState(SCROLL_STATE_IDLE);
        itemIndex = 0;
        scrollOffset = 0;
        computeTextSize();
        // Measurements follow the widest text, so the new items need a new layout pass.
        requestLayout();
        invalidate();
    }

    /**
     * Moves to the item without reporting it.
     */
    @Override
    public void setItemIndex(int index) {
        // Out-of-range indexes are clamped: with 5 items, 9 becomes 4 and -2 becomes 0.
        itemIndex = data.isEmpty() ? 0 : Math.max(0, Math.min(data.size() - 1, index));
        scrollOffset = itemIndex * unit();
        invalidate();
    }

    @Override
    public void setItemSpace(int space) {
        itemSpace = space;
        clearCache();
    }

    @Override
    public void setItemCount(int count) {
        itemCount = count;
        clearCache();
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    @Override
    public void setTextSize(int size) {
        paint.setTextSize(size);
        clearCache();
    }

    /**
     * Measures the items again.
     */
    @Override
    public void clearCache() {
        computeTextSize();
        // The unit may have changed, so the offset is rebuilt from itemIndex. For example, index 3
        // with a unit going from 40 to 50 moves the offset from 120 to 150.
        scrollOffset = itemIndex * unit();
        requestLayout();
        invalidate();
    }

    @Override
    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        invalidate();
    }

    @Override
    public void setWheelDecor(boolean ignorePadding, AbstractWheelDecor decor) {
        this.ignorePadding = ignorePadding;
        this.wheelDecor = decor;
        invalidate();
    }

    @Override
    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }
}
