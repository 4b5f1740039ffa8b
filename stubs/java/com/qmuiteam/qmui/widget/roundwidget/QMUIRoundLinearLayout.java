package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Stand-in for the QMUI library's QMUIRoundLinearLayout (not served here): a LinearLayout on a
 * rounded (8dp) background. A plain colour background from the layout keeps its colour; without
 * one the background is white.
 */
public class QMUIRoundLinearLayout extends LinearLayout {

    public QMUIRoundLinearLayout(Context context) {
        this(context, null);
    }

    public QMUIRoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable background = getBackground();
        if (background == null || background instanceof ColorDrawable) {
            QMUIRoundButtonDrawable round = new QMUIRoundButtonDrawable();
            round.setIsRadiusAdjustBounds(false);
            // The radius is fixed at 8dp, and the qmui_radius, qmui_backgroundColor and border
            // attributes that QMUI's QMUIRoundLinearLayout reads from the layout are ignored here.
            round.setCornerRadius(QMUIDisplayHelper.dp2px(context, 8));
            round.setBgData(ColorStateList.valueOf(background == null ? Color.WHITE : ((ColorDrawable) background).getColor()));
            setBackground(round);
        }
    }
}
