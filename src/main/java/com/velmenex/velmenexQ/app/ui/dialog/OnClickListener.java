package com.velmenex.velmenexQ.app.ui.dialog;

import android.view.View;

/**
 * An interface used to be notified when views are clicked by the user.
 *
 */
public interface OnClickListener {

    /**
     * A callback notified when a view is clicked.
     *
     * @param dialog The dialog plus.
     * @param view The view that has been clicked.
     */
    void onClick(DialogPlus dialog, View view);
}
