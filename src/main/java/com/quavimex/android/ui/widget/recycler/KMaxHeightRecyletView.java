/*
 * RecyclerView whose height is capped at mMaxHeight by replacing the parent's height measure spec
 * with an AT_MOST spec.
 */
package com.quavimex.android.ui.widget.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class KMaxHeightRecyletView extends RecyclerView {

    /**
     * A quarter of Integer.MAX_VALUE acts as no limit while still fitting the size bits of a
     * MeasureSpec.
     */
    private int mMaxHeight = Integer.MAX_VALUE/4;

    public KMaxHeightRecyletView(Context context) {
        super(context);
    }

    public KMaxHeightRecyletView(Context context, int maxH) {
        super(context);
        this.mMaxHeight = maxH;
    }



    public KMaxHeightRecyletView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMaxHeightRecyletView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Requests a new layout only when the value actually changes.
     */
    public void setMaxHeight(int maxH){
        if (this.mMaxHeight!=maxH){
            this.mMaxHeight = maxH;
            requestLayout();
        }
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is dropped, so an exact or tighter height from the parent is
        // ignored in favour of mMaxHeight.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST));
    }
}
