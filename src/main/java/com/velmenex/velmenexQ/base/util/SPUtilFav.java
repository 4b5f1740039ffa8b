/*
 * Offers the same typed key-value reads and writes as SPUtil, but each instance opens the private
 * preferences file named by spName, so several separate stores can be used side by side. The
 * constructor opens the file and creates the shared Editor, so an instance is usable right after
 * construction. Setters commit synchronously except setSharedBooleanAsync, which applies.
 */
package com.velmenex.velmenexQ.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences工具类
 */
public class SPUtilFav {

    private Context mContext;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * 在使用之前调用
     */
    public SPUtilFav(Context context, String spName) {
        this.mContext = context;
        preferences = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Every setter of this instance stages its change on this one Editor before committing or
        // applying it.
        editor = preferences.edit();
    }

    public void clear() {
        editor.clear();
        // Removes every key in this instance's file only; files opened under other spName values
        // keep their data.
        editor.commit();
    }

    /**
     * 保存boolean的值
     */
    public void setSharedBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 异步保存boolean的值
     */
    public void setSharedBooleanAsync(String key, Boolean value) {
        // The Boolean is unboxed, so null throws; apply writes in the background with no result.
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 获取SharePreferences
     */
    public boolean getSharedBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * 保存Long的值
     */
    public void setSharedLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 获取Long的值
     */
    public long getSharedLong(String key) {
        return preferences.getLong(key, 0);
    }

    /**
     * 保存Float的值
     */
    public void setSharedFloat(String key, Float value) {
        // A null Float throws NullPointerException when it is unboxed.
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * 获取Float的值
     */
    public float getSharedFloat(String key) {
        return preferences.getFloat(key, 0);
    }

    /**
     * 保存String的值
     */
    public void setSharedString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取String的值
     */
    public String getSharedString(String key) {
        // Returns an empty string both for a missing key and for a stored empty value.
        return preferences.getString(key, "");
    }

    /**
     * 保存int的值
     */
    public void setSharedInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 获取int的值
     */
    public int getSharedInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * 是否包含key
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

}
