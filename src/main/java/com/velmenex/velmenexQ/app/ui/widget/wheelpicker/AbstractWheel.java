/*
 * Declares only a constructor that passes the context, attributes and default style straight to
 * View; the class holds no state or behaviour of its own.
 */
package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the adapter-fed wheels (items from a WheelViewAdapter) that report through
 * OnWheelChangedListener, OnWheelClickedListener and OnWheelScrollListener. The app's pickers
 * are the AbstractWheelPicker ones; no wheel of this kind is built.
 */
public abstract class AbstractWheel extends View {

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
