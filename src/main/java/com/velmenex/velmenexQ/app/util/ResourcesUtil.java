/*
 * Static shortcuts that resolve colours, strings and dimensions through the WTApplication
 * instance, so callers need no Context of their own.
 */
package com.velmenex.velmenexQ.app.util;

import android.support.v4.content.ContextCompat;

import com.velmenex.velmenexQ.app.WTApplication;

public class ResourcesUtil {
    public static int getColor(int resId) {
        return ContextCompat.getColor(WTApplication.getInstance(),resId);
    }

    public static String getStringRes(int resId){
        return WTApplication.getInstance().getString(resId);
    }

    /**
     * The values in obj fill the format placeholders of the string resource.
     */
    public static String getStringRes(int resId,Object... obj){
        return WTApplication.getInstance().getString(resId,obj);
    }

    public static int getDimensionPixelSize(int resId){
        return WTApplication.getInstance().getResources().getDimensionPixelSize(resId);
    }

    public static float getDimension(int resId) {
        return WTApplication.getInstance().getResources().getDimension(resId);
    }
}
