/*
 * Replaces the height spec with AT_MOST Integer.MAX_VALUE >> 2, a bound that still fits a spec's
 * size bits. The list therefore measures every row and is never cut short to scroll; the width
 * spec passes through unchanged.
 */
package com.velmenex.velmenexQ.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for use inside scroll views.
 */
public class ShowAllListView extends ListView {

    public ShowAllListView(Context context) {
        super(context);
    }

    public ShowAllListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
