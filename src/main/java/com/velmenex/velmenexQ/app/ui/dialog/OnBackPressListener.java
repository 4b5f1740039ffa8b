/*
 * Callback for a Back press that receives the DialogPlus instance involved.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

public interface OnBackPressListener {
    void onBackPressed(DialogPlus dialogPlus);
}
