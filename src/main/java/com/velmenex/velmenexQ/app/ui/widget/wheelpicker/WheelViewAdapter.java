/*
 * Supplies wheel item views by index, with convertView passed for reuse, plus an empty filler
 * view, the item count and data-change observer registration.
 */
package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	 View getItem(int index, View convertView, ViewGroup parent, int window);

	 View getEmptyItem(View convertView, ViewGroup parent);

	 int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
