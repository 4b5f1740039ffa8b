/*
 * Declares the top bar's operations: adding left and right image buttons, and setting a title and
 * subtitle from text or a string resource, each returning the button or text view it created or
 * updated.
 */
package com.quavimex.android.ui.widget.topbar;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public interface IIosTopBar {

    /**
     * 添加左边第一个图片按钮
     */
    QMUIAlphaImageButton addLeftImageButton();

    /**
     * 添加左边图片按钮
     */
    QMUIAlphaImageButton addLeftImageButton(@DrawableRes int drawableResId, @IdRes int newViewId);


    /**
     * The int overloads take string resource ids.
     */
    TextView setTitle(@StringRes int resId);

    TextView setTitle(String title);

    TextView setSubTitle(@StringRes int resId);

    TextView setSubTitle(String subTitle);


    /**
     * 添加右边图片按钮
     */
    QMUIAlphaImageButton addRightImageButton(@DrawableRes int drawableResId, @IdRes int newViewId);
}
