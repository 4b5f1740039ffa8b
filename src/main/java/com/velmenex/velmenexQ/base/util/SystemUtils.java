/*
 * Gathers static helpers for reading the app's package details, checking the device SDK level, and
 * switching status-bar text and icons between dark and light. The SDK flags are computed once,
 * when the class loads. setStatusBarDarkMode picks one path in order: MIUI, detected through a
 * system property; Flyme, detected the same way; or, on API 23 and above, the standard
 * light-status-bar flag. The vendor paths and the property lookup use reflection on members that
 * exist only on some builds. Their failures are logged and swallowed, so they change nothing
 * instead of throwing.
 */
package com.velmenex.velmenexQ.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUtils {

    /**
     * 获得应用程序的versionCode.
     */
    public static int getVersionCode(Context context) {
        // If the lookup fails, getPackageInfo returns null and this dereference throws
        // NullPointerException; the same holds for getVersionName.
        return getPackageInfo(context).versionCode;
    }

    /**
     * 获得应用程序的versionName.
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 获得应用程序的包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 得到包管理器的信息，失败时返回null
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;
        try {
            PackageManager manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            Logger.e(e,"SystemUtils");
        }

        return info;
    }

    /**
     * Each flag compares the running device's SDK_INT once, at class load, for example
     * HAS_SDKVERSION_21 is true on API 21 and above.
     */
    public static final boolean HAS_SDKVERSION_8 = Build.VERSION.SDK_INT >= 8;
    public static final boolean HAS_SDKVERSION_9 = Build.VERSION.SDK_INT >= 9;
    public static final boolean HAS_SDKVERSION_14 = Build.VERSION.SDK_INT >= 14;
    public static final boolean HAS_SDKVERSION_15 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    public static final boolean HAS_SDKVERSION_16 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean HAS_SDKVERSION_17 = Build.VERSION.SDK_INT >= 17;
    public static final boolean HAS_SDKVERSION_18 = Build.VERSION.SDK_INT >= 18;
    public static final boolean HAS_SDKVERSION_19 = Build.VERSION.SDK_INT >= 19;
    public static final boolean HAS_SDKVERSION_20 = Build.VERSION.SDK_INT >= 20;
    public static final boolean HAS_SDKVERSION_21 = Build.VERSION.SDK_INT >= 21;
    public static final boolean HAS_SDKVERSION_22 = Build.VERSION.SDK_INT >= 22;
    public static final boolean HAS_SDKVERSION_23 = Build.VERSION.SDK_INT >= 23;
    public static final boolean HAS_SDKVERSION_24 = Build.VERSION.SDK_INT >= 24;
    /**
     * 当前版本是否为11及以上
     */
    public static final boolean NOT_HAS_SDKVERSION_11 = Build.VERSION.SDK_INT >= 11;

    /**
     * 设置状态栏字体图标为深色
     *
     * @param darkmode 是否把状态栏字体及图标颜色设置为深色
     */
    public static void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        final Window window = activity.getWindow();
        //小米
        if (isMIUIV6()) {
            setMiuiStatusBarDark(window, darkmode);
        } else if (isMeizuFlymeOS()) {
            //魅族
            setMeiZuStatusBarDark(window, darkmode);
        } else if (HAS_SDKVERSION_23) {
            //6.0
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN is always added, and the other existing visibility flags are kept.
            // Only the light-status-bar bit is then set for dark icons or cleared for light ones.
            int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            flags = darkmode ? (flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    : (flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * 设置小米 MIUI 状态栏字体为深色
     *
     * @param window
     * @param darkmode
     */
    public static void setMiuiStatusBarDark(Window window, boolean darkmode) {
        Class<? extends Window> clazz = window.getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is not used.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the dark-mode flag in both cases; the first is that flag when
            // darkmode is true and 0 otherwise.
            extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            // On builds without these classes or members, the exception is logged and the window
            // is not changed.
            Logger.e(e, "Miui.setMiuiStatusBarDark: failed");
        }
    }

    /**
     * 设置魅族 flymeOS 状态栏字体变深色
     *
     * @param activity
     */
    public static void setMeiZuStatusBarDark(Window activity, boolean darkmode) {
        try {
            WindowManager.LayoutParams lp = activity.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The constant is static, so it is read with a null receiver.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the dark-icon bit changes and other meizuFlags bits stay as they were. For
            // example, with value 0b0100 and bit 0b0001, dark mode gives 0b0101 and light mode
            // gives 0b0100.
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The edited params take effect only after they are set back on the window.
            activity.setAttributes(lp);
        } catch (Exception e) {
            Logger.e(e, "MeiZu.setMeiZuStatusBarDark: failed");
        }
    }

    /**
     * 判断当前是否是MIUI V6
     */
    public static boolean isMIUIV6() {
        // Gives null when the property is missing or reflection fails, and isEmpty treats both as
        // not MIUI.
        String miuiOSFlag = getSystemProperty("ro.miui.ui.version.name", null);
        if (TextUtils.isEmpty(miuiOSFlag)) {
            return false;
        } else {
            // Any non-empty value without "v5" in any letter case counts as true, so "V12" gives
            // true and "V5" gives false.
            return !miuiOSFlag.contains("v5") && !miuiOSFlag.toLowerCase().contains("v5");
        }
    }

    /**
     * 判断当前是否是魅族 flymeOs
     */
    public static boolean isMeizuFlymeOS() {
        String meizuFlymeOSFlag = getSystemProperty("ro.build.display.id", "");

        if (TextUtils.isEmpty(meizuFlymeOSFlag)) {
            return false;
        } else {
            // Matches "flyme" in any letter case, so "Flyme 6.1.0" gives true.
            return meizuFlymeOSFlag.contains("flyme") || meizuFlymeOSFlag.toLowerCase().contains("flyme");
        }
    }

    /**
     * get system properties
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // get is static, so the class object passed as receiver is not used. On any caught
            // reflection error, value stays null and is returned instead of defaultValue.
            value = (String) get.invoke(clz, key, defaultValue);
        } catch (ClassNotFoundException e) {
            Logger.e(e, ",ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.e(e, ",NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Logger.e(e, ",IllegalAccessException");
        } catch (IllegalArgumentException e) {
            Logger.e(e, ",IllegalArgumentException");
        } catch (InvocationTargetException e) {
            Logger.e(e, ",InvocationTargetException");
        }
        return value;
    }


}
