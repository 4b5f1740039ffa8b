package com.velmenex.velmenexQ.app.ui.dialog;

import android.view.View;

/**
 * An interface used to be notified when one of item is checked/selected by the user.
 *
 */
public interface OnItemClickListener {

    /**
     * A callback notified when an item is clicked or cliked.
     *
     * @param dialog The dialog plus
     * @param item The item clicked or selected.
     * @param view The view that has been clicked.
     * @param position The position of the view that has been clicked.
     */
    void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
