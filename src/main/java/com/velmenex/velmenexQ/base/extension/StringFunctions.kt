/*
 * Each function forwards to the String extension of the same name. getColorSpannableString keeps
 * bold off by default and may return null, as its extension's nullable type allows.
 */
package com.velmenex.velmenexQ.base.extension

import android.text.SpannableString

// The same checks and spans as StringExt.kt, for callers that pass the text as the first argument
// (a separate file: each has the same JVM signature as its receiver form there).

fun getColorSpannableString(text: String, highlight: String, color: Int, bold: Boolean = false): SpannableString? =
        text.getColorSpannableString(highlight, color, bold)

fun checkTelPhone(text: String): Boolean = text.checkTelPhone()

fun checkPassword(text: String): Boolean = text.checkPassword()
