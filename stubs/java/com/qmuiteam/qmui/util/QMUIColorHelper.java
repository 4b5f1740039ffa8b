package com.qmuiteam.qmui.util;

import android.graphics.Color;

/** Stand-in for the QMUI library's QMUIColorHelper (not served here): only the members this app calls. */
public class QMUIColorHelper {

    /** Blends each ARGB channel from fromColor (fraction 0) to toColor (fraction 1). */
    public static int computeColor(int fromColor, int toColor, float fraction) {
        fraction = Math.max(0f, Math.min(1f, fraction));
        return Color.argb(
                blend(Color.alpha(fromColor), Color.alpha(toColor), fraction),
                blend(Color.red(fromColor), Color.red(toColor), fraction),
                blend(Color.green(fromColor), Color.green(toColor), fraction),
                blend(Color.blue(fromColor), Color.blue(toColor), fraction));
    }

    private static int blend(int from, int to, float fraction) {
        return (int) (from + (to - from) * fraction);
    }
}
