/*
 * Shows a text message in a height-capped scroll view inside the base sheet's content area.
 * setMessage stores the text, and during build() onCreteContentView wraps a span-aware text view
 * in the scroll view. The scroll view's maximum height comes from the caller or is derived from
 * the screen height.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;
import com.velmenex.velmenexQ.R;

/**
 * Description:类型描述：显示提示语的BottomSheet
 */
public class KBottomMessageSheetBuilder extends KBottomBaseSheetBuilder<KBottomMessageSheetBuilder> {
    private String mMessage;
    private QMUIWrapContentScrollView mScrollview;
    private QMUISpanTouchFixTextView mMessageView;
    /**
     * -1 means unset and selects the screen-based default; any other value, 0 included, is used as
     * given.
     */
    private int mContentAreaMaxHeight = -1;

    public KBottomMessageSheetBuilder(Context context) {
        super(context);
    }

    public KBottomMessageSheetBuilder setMessage(String mMessage) {
        this.mMessage = mMessage;
        return this;
    }

    public KBottomMessageSheetBuilder setMessage(int resId) {
        this.mMessage = mContext.getResources().getString(resId);
        return this;
    }

    /**
     * 提示语富文本内容最大显示高度
     * (默认为屏幕高度的0.85减去200dp)
     *
     * @param pixels 最大高度，单位px
     */
    public KBottomMessageSheetBuilder setContentAreaMaxHeight(int pixels) {
        this.mContentAreaMaxHeight = pixels;
        return this;
    }

    @Override
    void onCreteContentView(KBottomSheet dialog, View parent) {
        mScrollview = new QMUIWrapContentScrollView(mContext);
        // Keeps the scroll view's existing padding and sets a 20dp bottom padding.
        mScrollview.setPadding(mScrollview.getPaddingLeft(), mScrollview.getPaddingTop(),
                mScrollview.getPaddingRight(), QMUIDisplayHelper.dp2px(mContext, 20));
        mScrollview.setMaxHeight(getContentAreaMaxHeight());
        mScrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollview.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageView = new QMUISpanTouchFixTextView(mContext);
        mMessageView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.config_activity_padding);
        mMessageView.setPadding(padding, 0, padding, 0);
        mMessageView.setTextColor(QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_t2));

        mScrollview.addView(mMessageView);
        // A null or empty message leaves the text view blank and skips the movement-method setup.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageView.setText(mMessage);
            mMessageView.setMovementMethodDefault();
        }
        mContentLayout.addView(mScrollview);
    }

    private int getContentAreaMaxHeight() {
        if (mContentAreaMaxHeight == -1) {
            // The product is truncated to int before the 200dp is subtracted. Example: a 2000px
            // screen at density 3 gives 1700 - 600 = 1100px.
            return (int) (QMUIDisplayHelper.getScreenHeight(mContext) * 0.85) - QMUIDisplayHelper.dp2px(mContext, 200);
        } else {
            return mContentAreaMaxHeight;
        }
    }
}
