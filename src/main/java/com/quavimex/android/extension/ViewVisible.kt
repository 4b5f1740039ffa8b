/*
 * Boolean view of a View's visibility: INVISIBLE also reads as false.
 */
package com.quavimex.android.extension

import android.view.View

/**
 * true is VISIBLE and false is GONE, the same rule as setVisible.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
