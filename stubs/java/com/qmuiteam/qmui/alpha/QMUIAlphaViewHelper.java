package com.qmuiteam.qmui.alpha;

import android.view.View;

/** Stand-in for the QMUI library's QMUIAlphaViewHelper (not served here): fades a view while pressed or disabled. */
public class QMUIAlphaViewHelper {
    private static final float NORMAL_ALPHA = 1f;
    /**
     * Pressed and disabled alpha are fixed at 0.5 here, whereas QMUI's helper reads both from
     * theme attributes.
     */
    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.5f;

    private final View mTarget;
    private boolean mChangeAlphaWhenPress = true;
    private boolean mChangeAlphaWhenDisable = true;

    public QMUIAlphaViewHelper(View target) {
        mTarget = target;
    }

    public void onPressedChanged(View current, boolean pressed) {
        if (mTarget.isEnabled()) {
            mTarget.setAlpha(mChangeAlphaWhenPress && pressed && current.isClickable() ? PRESSED_ALPHA : NORMAL_ALPHA);
        } else if (mChangeAlphaWhenDisable) {
            mTarget.setAlpha(DISABLED_ALPHA);
        }
    }

    public void onEnabledChanged(View current, boolean enabled) {
        mTarget.setAlpha(mChangeAlphaWhenDisable && !enabled ? DISABLED_ALPHA : NORMAL_ALPHA);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        mChangeAlphaWhenPress = changeAlphaWhenPress;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        mChangeAlphaWhenDisable = changeAlphaWhenDisable;
        onEnabledChanged(mTarget, mTarget.isEnabled());
    }
}
