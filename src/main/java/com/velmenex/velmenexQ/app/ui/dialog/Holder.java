/*
 * Contract for dialog content: getView inflates it, getInflatedView returns it later, and other
 * methods set its background, key handling, header and footer.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Holder {

    View getView(LayoutInflater inflater, ViewGroup container);

    View getInflatedView();

    void setBackgroundColor(int color);

    void setOnKeyListener(View.OnKeyListener onKeyListener);

    void addHeader(View headerView);

    void addFooter(View footerView);

}
