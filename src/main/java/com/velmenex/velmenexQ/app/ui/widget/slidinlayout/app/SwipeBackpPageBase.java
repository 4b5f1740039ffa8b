/*
 * Contract for a page that can toggle swipe-back, expose its SwipeBackLayout and scroll itself
 * closed.
 */
package com.velmenex.velmenexQ.app.ui.widget.slidinlayout.app;

import com.velmenex.velmenexQ.app.ui.widget.slidinlayout.SwipeBackLayout;

public interface SwipeBackpPageBase {

	public void setSwipeBackEnable(boolean enable);


	public SwipeBackLayout getSwipeBackLayout();

	public void scrollToFinishActPage();
}
