/*
 * An ImageSpan drawn on the text baseline that also carries a url string for whoever handles the
 * span.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
    public String url = "";

    public VerticalImageSpan(Drawable drawable, String url) {
        super(drawable, ALIGN_BASELINE);
        this.url = url;
    }
}
