/*
 * Declares what a pull-to-zoom view exposes: its zoom view, header view and typed root view, the
 * flags for zoom enabled, hidden header, parallax and zooming, and a hook to apply styled
 * attributes.
 */
package com.velmenex.velmenexQ.base.view;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 定义PullToZoom的顶层逻辑
 */
public interface IPullToZoom<T extends View> {

	/**
	 * 获取缩放View
	 */
	public View getZoomView();

	/**
	 * 获取头部View
	 */
	public View getHeaderView();

	/**
	 * 获取PullRootView
	 */
	public T getPullRootView();

	public boolean isPullToZoomEnabled();

	public boolean isHideHeader();

	public boolean isParallax();

	public boolean isZooming();

	/**
	 * 处理样式属性
	 */
	public void handleStyledAttributes(TypedArray styledAttributes);
}
