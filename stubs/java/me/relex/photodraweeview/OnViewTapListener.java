package me.relex.photodraweeview;

import android.view.View;

/** Stand-in for PhotoDraweeView's OnViewTapListener (not served here): a single tap on the view. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
