package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

/** Stand-in for CarouselLayoutManager's CenterScrollListener (not served here): when scrolling stops, the nearest item is scrolled to the centre. */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof CarouselLayoutManager) {
            int dx = ((CarouselLayoutManager) layoutManager).getOffsetCenterView();
            if (dx != 0) {
                // This always scrolls along x, unlike the library, which scrolls along y for a
                // vertical carousel.
                recyclerView.smoothScrollBy(dx, 0);
            }
        }
    }
}
