package com.qmuiteam.qmui.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the QMUI library's QMUIAlphaLinearLayout (not served here): a LinearLayout that fades while pressed or disabled. */
public class QMUIAlphaLinearLayout extends LinearLayout {
    private QMUIAlphaViewHelper mAlphaViewHelper;

    public QMUIAlphaLinearLayout(Context context) {
        super(context);
    }

    public QMUIAlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Created on first use, since the super constructor may already change the state. */
    private QMUIAlphaViewHelper getAlphaViewHelper() {
        if (mAlphaViewHelper == null) mAlphaViewHelper = new QMUIAlphaViewHelper(this);
        return mAlphaViewHelper;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
    }
}
