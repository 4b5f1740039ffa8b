package com.velmenex.velmenexQ.app.ui.dialog;

/**
 * An interface used to be notified when {@link DialogPlus} is dismissed.
 *
 */
public interface OnDismissListener {

    /**
     * A callback notified when the pop up is dismissed.
     *
     * @param dialog The dialog plus.
     */
    void onDismiss(DialogPlus dialog);
}
