/*
 * Reads the status bar height from the system's own dimension resource.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;

/**
 * Device measures.
 */
public class DeviceUtil {

    /**
     * The system status bar height in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when no such resource exists, which leads to the 0 result.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
