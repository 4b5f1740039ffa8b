/*
 * A scroll view whose height is capped at mMaxHeight and, under an AT_MOST parent, raised to at
 * least mMinHeight when the content is shorter. Both limits start at Integer.MAX_VALUE >> 2
 * (536870911). That leaves the cap inactive for ordinary sizes and keeps the minimum from applying
 * until it is set.
 */
package com.velmenex.velmenexQ.dialogs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUIObservableScrollView;

public class KWrapContentScrollView extends QMUIObservableScrollView {
    private int mMaxHeight = Integer.MAX_VALUE >> 2;
    private int mMinHeight = Integer.MAX_VALUE >> 2;

    public KWrapContentScrollView(Context context) {
        super(context);
    }

    public KWrapContentScrollView(Context context, int max) {
        super(context);
        mMaxHeight = max;
    }

    public KWrapContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWrapContentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setMaxHeight(int max){
        if (mMaxHeight!=max){
            mMaxHeight = max;
            requestLayout();
        }
    }
    public void setMinHeight(int min){
        if (mMinHeight != min){
            mMinHeight = min;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // A cap of zero or less disables clamping. The parent's mode is kept, so AT_MOST 1000 with
        // a cap of 600 becomes AT_MOST 600.
        if (mMaxHeight > 0 && size > mMaxHeight){
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Compares against the parent's original size, not the clamped one: with AT_MOST 1000,
        // content measuring 200 and a minimum of 300, the view is measured again at exactly 300.
        if (mode==MeasureSpec.AT_MOST && getMeasuredHeight()<mMinHeight && mMinHeight<size){
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMinHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
