/*
 * Validates passwords, emails and phone numbers with regular expressions, opens SharedPreferences
 * by name, and builds spans that mark each occurrence of a substring. The two span builders walk
 * the text the same way: find the first match, style it, then search again from where that match
 * ended.
 */
package com.velmenex.velmenexQ.base.extension

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.velmenex.velmenexQ.app.WTApplication
import com.qmuiteam.qmui.span.QMUITouchableSpan

/**
 * Accepts only 6 to 16 ASCII letters or digits, so "abc12" fails (5 chars) and "abc123" passes.
 */
inline fun String.checkPassword(): Boolean = Regex("^[0-9a-zA-Z]{6,16}\$").matches(this)

inline fun String.checkEmail(): Boolean = Regex("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+\$").matches(this)

inline fun String.checkTelPhone(): Boolean = Regex("^(0|86|17951)?(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])[0-9]{8}$").matches(this)

/**
 * 获取当前对象SharedPreferences
 */
fun String.getSharedPreference(context: Context = WTApplication.getInstance()): SharedPreferences = context.getSharedPreferences(this, Context.MODE_PRIVATE)

/**
 * 高亮显示字符串的某个部分
 * @param highlight 需要变色的部分
 * @param nomalcolor 文字颜色
 * @param pressColor 点击以后文字的颜色
 */
fun String.getClickSpannableString(highlight: String,
                                   nomalcolor: Int,
                                   pressColor: Int,
                                   func: () -> Unit): SpannableString? {
    // An empty receiver yields null rather than an empty spannable.
    if (this.isEmpty()) {
        return null
    }
    val string = SpannableString(this)
    // An empty highlight starts at -1 so the loop is skipped; indexOf("") would otherwise keep
    // matching at the same index.
    var start = if (highlight.isEmpty()) -1 else indexOf(highlight, 0)
    var end = start
    while (start > -1) {
        end = start + highlight.length
        // Each occurrence gets its own touchable span, and every span calls the same func.
        string.setSpan(object : QMUITouchableSpan(nomalcolor, pressColor, 0, 0) {
            override fun onSpanClick(widget: View) {
                func()
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Searching from end keeps matches from overlapping: "aaa" with highlight "aa" marks only
        // 0..2.
        start = indexOf(highlight, end)
    }
    return string
}

fun String.getColorSpannableString(highlight: String, color: Int, bold: Boolean = false): SpannableString? {
    if (this.isEmpty()) {
        return null
    }
    val string = SpannableString(this)
    var start = if (highlight.isEmpty()) -1 else indexOf(highlight, 0)
    var end = start
    while (start > -1) {
        end = start + highlight.length
        // Bold adds a StyleSpan on the same range in addition to the color span.
        if (bold) {
            string.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        string.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        start = indexOf(highlight, end)
    }
    return string
}
