/*
 * TextView styled in code as a red rounded badge with white, centred 10sp text. setBadgeNumber
 * sets both the text and the visibility.
 */
package com.quavimex.android.ui.widget.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red counter badge. A number above 0 is shown (more than 99 as "99+"); 0 or less hides the
 * badge.
 */
public class BadgeView extends TextView {
    private int mBadgeNumber;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // An 8dp radius on a view at least 16dp tall turns one digit into a circle and stretches
        // into a pill for wider text.
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        // Converts dp to pixels: at density 2, 16dp gives 32px, and the cast drops any fraction.
        int size = (int) (16 * density);
        setMinWidth(size);
        setMinHeight(size);
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
        // Runs last, so a new badge starts hidden until a positive number arrives.
        setBadgeNumber(0);
    }

    public void setBadgeNumber(int number) {
        // The raw number is kept even when the text is capped: 150 is stored while "99+" shows,
        // and -3 is stored while the badge is hidden.
        mBadgeNumber = number;
        if (number > 0) {
            setText(number > 99 ? "99+" : String.valueOf(number));
            setVisibility(VISIBLE);
        } else {
            setText(null);
            setVisibility(GONE);
        }
    }

    public int getBadgeNumber() {
        return mBadgeNumber;
    }
}
