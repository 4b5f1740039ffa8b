/*
 * Each function forwards to its extension form unchanged, passing the fragment or activity as the
 * receiver.
 */
package com.velmenex.velmenexQ.base.extension

import android.app.Activity
import android.support.annotation.StringRes
import android.support.v4.app.Fragment

// Kept apart from ContextExt.kt: each has the same JVM signature as its receiver form there.

fun toastMessage(fragment: Fragment, message: String?) = fragment.toastMessage(message)

fun toastMessage(fragment: Fragment, @StringRes resId: Int) = fragment.toastMessage(resId)

fun setStatusBarDarkMode(activity: Activity, dark: Boolean) = activity.setStatusBarDarkMode(dark)
