/*
 * Adds the row's view type to the click callback, so one receiver can tell the kinds of row apart.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;

/**
 * Click on a view inside a row of an adapter with several view types; viewtype tells which.
 */
public interface onMultiAdapterCallback {
    void onCallback(View v, int position, int viewtype, Object object);
}
