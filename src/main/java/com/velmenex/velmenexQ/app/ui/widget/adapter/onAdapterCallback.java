/*
 * ImageViewPagerAdapter calls this with the slide's PPTModel as the Object.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;

/**
 * Click on a view inside an adapter row, with the row position and its item.
 */
public interface onAdapterCallback {
    void onCallback(View v, int position, Object object);
}
