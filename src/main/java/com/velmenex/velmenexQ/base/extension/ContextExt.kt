/*
 * Extension functions over Context, Activity, Fragment, Date and Boolean. Each one is a thin call
 * into the platform, ContextCompat, QMUIStatusBarHelper or ToastUtil. The fragment toasts pass the
 * fragment's activity, which is null once the fragment is detached.
 */
package com.velmenex.velmenexQ.base.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.quavimex.android.utils.ToastUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Context.toastMessage(message: String?) = ToastUtil.showToast(this, message)

fun Context.toastMessage(@StringRes resId: Int) = ToastUtil.showToast(this, getString(resId))

/** Shows nothing once the fragment has left its activity. */
fun Fragment.toastMessage(message: String?) = ToastUtil.showToast(activity, message)

/**
 * activity?.getString yields null when the fragment is detached, and that null is passed on like
 * the String form.
 */
fun Fragment.toastMessage(@StringRes resId: Int) = ToastUtil.showToast(activity, activity?.getString(resId))

fun Context.getColorCompat(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

fun Context.getDimension(@DimenRes resId: Int): Float = resources.getDimension(resId)

fun Context.getDimensionPixelSize(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)

/** Dark mode means dark status bar icons, for pages with a light bar. */
fun Activity.setStatusBarDarkMode(dark: Boolean) {
    // The helper's light mode gives dark icons, hence the swap.
    if (dark) QMUIStatusBarHelper.setStatusBarLightMode(this) else QMUIStatusBarHelper.setStatusBarDarkMode(this)
}

/** Opens this app's page in an app market. */
fun Activity.gotoMarket() {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    // The intent is started only when some app handles the market scheme; otherwise a toast is
    // shown instead.
    if (intent.resolveActivity(packageManager) != null) startActivity(intent) else toastMessage("未找到应用市场")
}

fun Activity.showKeyboardForEditText(editText: EditText) {
    // Focus comes first, because the input method shows only for the focused view.
    editText.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * A new formatter is built per call, with the device locale; an invalid pattern throws
 * IllegalArgumentException.
 */
fun Date.getTimestamp(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

fun Boolean.toInt(): Int = if (this) 1 else 0
