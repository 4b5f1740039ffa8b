/*
 * Callback that receives a clicked item, its view and its position, with no dialog argument.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.view.View;

public interface OnHolderListener {
    void onItemClick(Object item, View view, int position);
}
