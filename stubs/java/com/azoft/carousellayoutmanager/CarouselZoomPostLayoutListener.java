package com.azoft.carousellayoutmanager;

import android.view.View;

/** Stand-in for CarouselLayoutManager's zoom effect (not served here): items shrink with their distance from the centre. */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        // The orientation argument is ignored and only scale is set here; the library also shifts
        // the child along that orientation.
        float scale = 1f / (1f + 0.3f * Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
