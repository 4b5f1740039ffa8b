/*
 * Template for simple dialogs: subclasses supply a layout id and fill in the steps that onCreate
 * calls in a fixed order.
 */
package com.velmenex.velmenexQ.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the app's plain alert dialogs: on create it sets getContentViewId() as content, then
 * runs initBinder, initView, loadData, viewLoaded and initAnimation (window placement) in that order.
 */
public abstract class BaseAlertDialog extends Dialog {

    public BaseAlertDialog(Context context) {
        super(context);
        // The title feature must be dropped before any content is set, so this runs in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // initBinder comes right after setContentView, so the views a subclass looks up already
        // exist.
        initBinder();
        initView(savedInstanceState);
        loadData(savedInstanceState);
        viewLoaded(savedInstanceState);
        initAnimation();
    }

    protected abstract int getContentViewId();

    protected abstract void initBinder();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void loadData(Bundle arguments);

    protected abstract void viewLoaded(Bundle bundle);

    /** Window size, place and animation; nothing by default. */
    protected void initAnimation() {
    }

    protected int getScreenWidth() {
        // Width of the current display in pixels, for subclasses that size their window in
        // initAnimation.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
