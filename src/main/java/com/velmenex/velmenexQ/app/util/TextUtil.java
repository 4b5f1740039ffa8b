/*
 * Wraps a text view's text by hand. Each character is measured with the view's paint, and a line
 * break is added before the one that would pass the width.
 */
package com.velmenex.velmenexQ.app.util;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Text layout helpers.
 */
public class TextUtil {

    /**
     * The text view's text broken into lines that fit its width. Lines that wrap continue under the
     * text after the indent (e.g. "1."), padded with spaces as wide as the indent. Before the view
     * has a width the text comes back unchanged.
     */
    public static String autoSplitText(TextView tv, String indent) {
        String rawText = tv.getText().toString();
        Paint paint = tv.getPaint();
        // The room for text inside the padding. It is 0 or less until the view has been laid out.
        float width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        if (width <= 0) {
            return rawText;
        }
        String indentSpace = "";
        if (!TextUtils.isEmpty(indent)) {
            float indentWidth = paint.measureText(indent);
            // An indent as wide as the view or wider gets no padding, or wrapped lines would have
            // no room.
            if (indentWidth < width) {
                // Adds spaces until they are at least as wide as the indent. For example, an
                // indent of 20 with 5-wide spaces gives four spaces.
                while (paint.measureText(indentSpace) < indentWidth) {
                    indentSpace += " ";
                }
            }
        }
        float spaceWidth = paint.measureText(indentSpace);
        StringBuilder result = new StringBuilder();
        // \r is dropped so that \r\n counts as one break. The -1 limit keeps empty trailing lines.
        String[] lines = rawText.replaceAll("\r", "").split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // Lines that already fit are copied unchanged.
            if (paint.measureText(line) <= width) {
                result.append(line);
            } else {
                float lineWidth = 0;
                for (int j = 0; j < line.length(); j++) {
                    char ch = line.charAt(j);
                    // Characters are measured one at a time, so kerning between them is not
                    // counted.
                    float chWidth = paint.measureText(String.valueOf(ch));
                    // A line holds at least one character, so a narrow view still ends.
                    if (lineWidth > 0 && lineWidth + chWidth > width) {
                        result.append("\n").append(indentSpace);
                        // A wrapped line starts already filled by the indent's spaces. For
                        // example, with a width of 100 and characters 30 wide, "abcd" becomes
                        // "abc", a break, four spaces and "d".
                        lineWidth = spaceWidth;
                    }
                    result.append(ch);
                    lineWidth += chWidth;
                }
            }
            // The original breaks are put back between lines, but not after the last one.
            if (i < lines.length - 1) {
                result.append("\n");
            }
        }
        return result.toString();
    }
}
