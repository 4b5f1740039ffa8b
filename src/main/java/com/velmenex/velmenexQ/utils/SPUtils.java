/*
 * Lazily opens one private SharedPreferences file on the application context and offers string put
 * and get on it.
 */
package com.velmenex.velmenexQ.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmenex.velmenexQ.app.WTApplication;

/**
 * Strings kept in the app's "sp_utils" preferences.
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so first calls made at the same time open the preferences only once.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(WTApplication.getInstance());
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply writes to disk in the background; a getString right afterwards already sees the
        // new value from memory.
        preferences.edit().putString(key, value).apply();
    }

    /** "" when nothing is stored under key. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
