/*
 * A dialog pinned to the bottom of the screen. The constructor drops the title and lets a tap
 * outside cancel it. onCreate sets a white background, bottom gravity, full width and a height
 * that follows the content.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog along the bottom edge of the screen, full width; a tap above it closes it.
 */
public class KBottomSheet extends Dialog {

    public KBottomSheet(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The white drawable replaces the theme's window background.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
