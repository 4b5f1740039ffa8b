/*
 * Turns values into display text and cleans the HTML of rich text. Null input always becomes ""
 * first, so callers never get null from the one-argument forms.
 */
package com.velmenex.velmenexQ.app.util;

/**
 * Text helpers for model values and the rich text of questions and answers.
 */
public class StringUtil {

    /**
     * Matches an img tag, such as the editor's &lt;img src="..."/&gt;.
     */
    private static final String IMG_TAG = "<img[^>]*>";

    /**
     * The value as text; null gives "".
     */
    public static String getString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The value as text; null or empty gives def.
     */
    public static String getString(Object value, String def) {
        String text = getString(value);
        // An empty text counts like null, so the default also covers "".
        return text.length() == 0 ? def : text;
    }

    /**
     * Drops the img tags, leaving the plain text (lists and share texts); null gives "".
     */
    public static String replaceAllIMG(String content) {
        // The pattern stops at the first '>', so each tag is removed as a whole whatever its
        // attributes.
        return getString(content).replaceAll(IMG_TAG, "");
    }

    /**
     * Puts "[图片]" where each img tag stands.
     */
    public static String replaceAllIMG2(String content) {
        return getString(content).replaceAll(IMG_TAG, "[图片]");
    }

    /**
     * Trims the text and removes its line breaks; null gives "".
     */
    public static String trimAndLinefeed(String content) {
        // Trimming comes first, then inner breaks are removed. For example, " a\nb " gives "ab".
        return getString(content).trim().replaceAll("[\\r\\n]", "");
    }
}
