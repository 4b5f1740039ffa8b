/*
 * One shared timestamp serves every caller, so a tap on any control blocks taps on every other
 * control for the window; elapsedRealtime does not jump when the wall clock is changed.
 */
package com.quavimex.android.utils;

import android.os.SystemClock;

/**
 * Guards against a second tap arriving too soon after the first.
 */
public class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;

    /**
     * True when called again within 800 ms of the previous call that was let through.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Blocked calls do not move the window: calls at 10000, 10500 and 10900 ms give false,
        // true, false.
        if (now - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
