/*
 * Adds an edit overload that runs the lambda on a fresh Editor and then commits the changes.
 */
package com.velmenex.velmenexQ.extension

import android.content.SharedPreferences

/**
 * 为SharedPreference添加扩展方法
 */
inline fun SharedPreferences.edit(func: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.func()
    editor.commit()
}
