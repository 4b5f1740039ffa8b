package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for AutoLayout's AutoUtils (not served here): only the members this app calls. Sizes are
 * given in px of a 750 x 1334 design and scaled to the screen.
 */
public class AutoUtils {

    /**
     * Fixed here; AutoLayout reads the design width and height from meta-data in the app's
     * manifest.
     */
    private static final int DESIGN_WIDTH = 750;
    private static final int DESIGN_HEIGHT = 1334;

    public static int getPercentWidthSize(int val) {
        return scale(val, screen().widthPixels, DESIGN_WIDTH);
    }

    public static int getPercentHeightSize(int val) {
        return scale(val, screen().heightPixels, DESIGN_HEIGHT);
    }

    /** Scales the view's width/height, margins and padding from design px to screen px. */
    public static void auto(View view) {
        autoSize(view);
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = getPercentWidthSize(lp.leftMargin);
            lp.rightMargin = getPercentWidthSize(lp.rightMargin);
            lp.topMargin = getPercentHeightSize(lp.topMargin);
            lp.bottomMargin = getPercentHeightSize(lp.bottomMargin);
        }
    }

    /** Scales the view's explicit width and height (match/wrap stay as they are). */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentHeightSize(lp.height);
        }
        view.setLayoutParams(lp);
    }

    private static int scale(int val, int screen, int design) {
        int res = (int) ((long) val * screen / design);
        return val > 0 && res == 0 ? 1 : res;
    }

    private static DisplayMetrics screen() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
