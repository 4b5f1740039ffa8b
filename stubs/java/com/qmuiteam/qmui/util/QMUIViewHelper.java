package com.qmuiteam.qmui.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stand-in for the QMUI library's QMUIViewHelper (not served here): only the members this app calls. */
public class QMUIViewHelper {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** Sets the background while keeping the padding the view had before (a drawable's own padding would replace it). */
    public static void setBackgroundKeepingPadding(View view, Drawable drawable) {
        int left = view.getPaddingLeft(), top = view.getPaddingTop();
        int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(left, top, right, bottom);
    }
}
