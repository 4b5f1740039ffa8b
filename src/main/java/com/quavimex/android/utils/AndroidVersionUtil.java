/*
 * Each flag is computed once, when the class loads. The running SDK level does not change while
 * the process lives, so the flags act as constants.
 */
package com.quavimex.android.utils;

import android.os.Build;

/**
 * Whether the running system is at least the named SDK level.
 */
public class AndroidVersionUtil {
    public static final boolean HAS_SDKVERSION_16 = Build.VERSION.SDK_INT >= 16;
    public static final boolean HAS_SDKVERSION_19 = Build.VERSION.SDK_INT >= 19;
    public static final boolean HAS_SDKVERSION_24 = Build.VERSION.SDK_INT >= 24;
}
