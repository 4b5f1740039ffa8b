/*
 * Forwards colour highlighting to AppUtil after turning null texts into empty ones.
 */
package com.velmenex.velmenexQ.app.util;

import com.velmenex.velmenexQ.base.AppUtil;

/**
 * Coloured highlights in texts; the current AppUtil does the matching.
 */
public class SpannableUtils {

    /**
     * The content with every occurrence of matcherText in the given colour; null texts count as "".
     */
    public static CharSequence matcherAddColorText(String matcherText, String content, int color) {
        // StringUtil.getString is what turns null into "".
        return AppUtil.INSTANCE.matcherAddColorText(StringUtil.getString(matcherText), StringUtil.getString(content), color);
    }
}
