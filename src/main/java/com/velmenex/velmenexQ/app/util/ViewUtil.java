/*
 * Runs a callback one time after a view's next global layout, when its measured size can be read;
 * the observer removes itself before calling the listener, and a null listener only unregisters
 * it.
 */
package com.velmenex.velmenexQ.app.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View helpers.
 */
public class ViewUtil {

    public interface onViewDrawedListener {
        /**
         * The view has been laid out, so its size is known.
         */
        void onView();
    }

    /**
     * Calls the listener once, after the view's next layout pass.
     */
    public static void getGlobalLayout(final View view, final onViewDrawedListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so later layout passes, which fire for every change in the tree,
                // never call the listener again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (listener != null) {
                    listener.onView();
                }
            }
        });
    }
}
