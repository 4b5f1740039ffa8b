package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for Android-PickerView's WheelView (not served here): only the members this app calls.
 * Shows the adapter's items in a vertical wheel of seven rows; dragging moves the selection, which
 * snaps to the centre row on release (wrapping around when cyclic).
 */
public class WheelView extends View {

    /** Called after the user moved the wheel to another item. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 7;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint();
    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private String mLabel = "";
    private int mCurrentItem;
    private int mItemAtDown;
    private float mOffset;
    private float mLastY;
    private boolean mCyclic = true;
    private int mTextColorCenter = 0xFF2A2A2A;
    private int mTextColorOut = 0xFFA8A8A8;
    private int mItemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFD5D5D5);
        setTextSize(18);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(mCurrentItem);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int currentItem) {
        int count = count();
        mCurrentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        mOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mDividerPaint.setColor(dividerColor);
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        mTextColorCenter = textColorCenter;
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        mTextColorOut = textColorOut;
        invalidate();
    }

    public void setTextSize(float sp) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        // two lines of text a row (the text size where the host measures no font spacing)
        mItemHeight = (int) (Math.max(mTextPaint.getFontSpacing(), mTextPaint.getTextSize()) * 2);
        requestLayout();
    }

    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mDividerPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mDividerPaint);
        int count = count();
        if (count == 0) {
            return;
        }
        float textCenter = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float dy = i * mItemHeight + mOffset;
            mTextPaint.setColor(Math.abs(dy) < mItemHeight / 2f ? mTextColorCenter : mTextColorOut);
            canvas.drawText(mAdapter.getItem(index) + mLabel, getWidth() / 2f, centerY + dy - textCenter, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mItemAtDown = mCurrentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                moveByOffset();
                invalidate();
                return true;
            // The selection moves by whole rows while dragging, and on release it stops at once
            // with no fling; the library keeps scrolling with the fling's speed before it settles
            // and reports the item.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mCurrentItem != mItemAtDown && mListener != null) {
                    mListener.onItemSelected(mCurrentItem);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Turns whole rows of drag offset into selection steps; a non-cyclic wheel stops at its ends. */
    private void moveByOffset() {
        int count = count();
        if (count == 0) {
            mOffset = 0;
            return;
        }
        while (mOffset > mItemHeight / 2f) {
            if (!mCyclic && mCurrentItem == 0) {
                mOffset = Math.min(mOffset, mItemHeight / 2f);
                break;
            }
            mCurrentItem = (mCurrentItem - 1 + count) % count;
            mOffset -= mItemHeight;
        }
        while (mOffset < -mItemHeight / 2f) {
            if (!mCyclic && mCurrentItem == count - 1) {
                mOffset = Math.max(mOffset, -mItemHeight / 2f);
                break;
            }
            mCurrentItem = (mCurrentItem + 1) % count;
            mOffset += mItemHeight;
        }
    }
}
