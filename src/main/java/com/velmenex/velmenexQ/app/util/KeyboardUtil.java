/*
 * Tracks the soft keyboard's height from global layout changes and gives it to a view as bottom
 * padding. The constructor registers one listener on the activity's window decor. On every layout
 * pass, the listener compares the window's height with the visible frame's bottom. Two static
 * helpers show and hide the keyboard through InputMethodManager.
 */
package com.velmenex.velmenexQ.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Keeps a view above the soft keyboard on screens drawn under the status bar, where the window
 * does not resize for the keyboard: the view's bottom padding follows the keyboard's height.
 */
public class KeyboardUtil {

    private View decorView;
    private View contentView;

    public KeyboardUtil(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        // With no view there is nothing to pad, so no listener is added. The callback below relies
        // on this to never see a null contentView.
        if (contentView != null) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            // The part of the window the keyboard leaves visible.
            decorView.getWindowVisibleDisplayFrame(r);
            int height = decorView.getRootView().getHeight();
            // The height the keyboard covers. For example, a root of 1920 with a visible bottom of
            // 1100 gives 820; negative values are clamped to 0.
            int diff = Math.max(0, height - r.bottom);
            // setPadding triggers another layout pass. Setting it only when the value changes
            // stops the callback from looping.
            if (contentView.getPaddingBottom() != diff) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), diff);
            }
        }
    };

    /**
     * Hides the keyboard of the view that has the focus in the activity, if any.
     */
    public static void hideKeyboardForCurrentFocus(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and shows the keyboard for it.
     */
    public static void showKeyboardAtView(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
