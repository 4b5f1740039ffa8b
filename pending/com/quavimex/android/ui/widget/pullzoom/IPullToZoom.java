/*
 * Contract for a pull-to-zoom view: it reports whether zoom is enabled or running and whether
 * parallax or header hiding apply, takes styled attributes, and exposes its header, zoom and root
 * views.
 */
package com.quavimex.android.ui.widget.pullzoom;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
    /**
     * 是否下拉放大
     */
    boolean isPullToZoomEnabled();

    /**
     * 是否正在缩放
     */
    boolean isZooming();

    /**
     * 应用styled属性
     */
    void handleStyledAttributes(TypedArray a);

    /**
     * 是否视差滚动
     */
    boolean isParallax();

    /**
     * 是否隐藏头部区域
     */
    boolean isHideHeader();

    /**
     * 获取下拉放大的头部区域
     */
    View getHeaderView();

    /**
     * 获取下拉放大缩放区域
     */
    View getZoomView();

    /**
     * Returns the root view as the generic type T, so an implementation can expose its concrete
     * view class without casts.
     */
    T getPullRootView();

}
