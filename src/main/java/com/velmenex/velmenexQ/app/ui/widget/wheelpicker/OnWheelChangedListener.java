package com.velmenex.velmenexQ.app.ui.widget.wheelpicker;

/**
 * Interface for wheel change notifying.
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param oldValue
	 *            the old value of an item
	 * @param newValue
	 *            the new value of an item
	 */
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
