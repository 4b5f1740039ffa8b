/*
 * TextView whose background is replaced at construction by a KRoundButtonDrawable, filled with the
 * colour the layout gave and outlined in the text colour.
 */
package com.quavimex.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.quavimex.android.ui.widget.scalewidget.KRoundButtonDrawable;

/**
 * TextView drawn on a capsule: a plain colour background from the layout becomes the capsule's
 * fill, and the text colour its 1px border.
 */
public class QMUIRoundTextView extends AppCompatTextView {

    public QMUIRoundTextView(Context context) {
        this(context, null);
    }

    public QMUIRoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable bg = getBackground();
        // Any background other than a plain colour, or none, gives 0, a fully transparent fill
        // that leaves only the border.
        int color = bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0;
        KRoundButtonDrawable drawable = new KRoundButtonDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color, color});
        // The border is 1 pixel wide, not 1dp. It takes the text colour as it is at construction,
        // so later text colour changes do not reach it.
        drawable.setStroke(1, getCurrentTextColor());
        setBackground(drawable);
    }
}
