/*
 * Stores and reads booleans, longs, floats, strings and ints by key in one private
 * SharedPreferences file, reached through a lazily created static instance. setAppContext must run
 * before any other method, because it opens the file and creates the single Editor that every
 * setter reuses; until then both fields are null. Most setters write with a blocking commit, while
 * setSharedBooleanAsync uses apply. Getters return false, 0 or an empty string when a key is
 * absent.
 */
package com.velmenex.velmenexQ.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences工具类
 */
public class SPUtil {

    private Context mContext;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Held statically and created on the first getInstance call.
     */
    private static SPUtil instance;

    public static SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    /**
     * 在使用之前调用
     */
    public void setAppContext(Context context) {
        this.mContext = context;
        preferences = mContext.getSharedPreferences("YOU1KE_SHARE_PREFERENCE", Context.MODE_PRIVATE);
        // One Editor is kept for the whole instance; each setter stages its put on it, and the
        // following commit or apply writes it.
        editor = preferences.edit();
    }

    public void clear() {
        editor.clear();
        // commit writes synchronously and returns a success flag, which is not used here.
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
        // The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
        editor.putBoolean(key, value);
        // apply returns at once and writes in the background without reporting success.
        editor.apply();
    }

    /**
     * 获取SharePreferences
     */
    public boolean getSharedBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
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
        // The Float is unboxed, so a null value throws NullPointerException.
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
        // A missing key and a stored empty string both return an empty string; contains or
        // getString can tell them apart.
        return preferences.getString(key, "");
    }

    /**
     * 获取String的值    可以当该key不存在时   会返回自定义的value
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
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
