package com.velmenex.velmenexQ.app.ui.dialog;

/**
 * An interface used to be notified when {@link DialogPlus} is cancel.
 *
 */
public interface OnCancelListener {

    /**
     * A callback notified when the pop up is cancel.
     *
     * @param dialog The dialog plus.
     */
    void onCancel(DialogPlus dialog);
}
