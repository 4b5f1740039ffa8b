/*
 * Converts density-independent sizes to pixels for the current screen.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;

/**
 * Unit conversions.
 */
public class DimensionUtil {

    /**
     * dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest. For example, 3dp at density 1.5 gives 4.5
        // + 0.5 → 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
