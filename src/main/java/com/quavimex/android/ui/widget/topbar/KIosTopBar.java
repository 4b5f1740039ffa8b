/*
 * Builds a RelativeLayout top bar whose sizes, colors and default icons are read once from styled
 * attributes at construction. Image buttons are created with a transparent background, given the
 * item height and side padding, pinned to the parent's left or right edge and added with a
 * caller-chosen id. The title and subtitle text views are created on first use: the title sits at
 * the bottom-left, the subtitle is placed to its right through the title's id, and both collapse
 * when given empty text.
 */
package com.quavimex.android.ui.widget.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavimex.android.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUILangHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;

public class KIosTopBar extends RelativeLayout implements IIosTopBar {

    /**
     * Pixel height given to every image button; defaults to 50dp.
     */
    private int mItemHeight;
    /**
     * Side padding for buttons and the title's left margin, applied when each view is added.
     */
    private int mPaddingLeftRight;

    /**
     * Icon used by the no-argument addLeftImageButton; defaults to ic_back.
     */
    private int mLeftBackDrawableRes;
    /**
     * Icon used by the no-argument addRightImageButton.
     */
    private int mRightBackDrawableRes;

    private TextView mTitleView;
    private int mTitleTextColor;
    private int mTitleTextSize;

    private TextView mSubTitleView;
    private int mSubTitleTextColor;
    private int mSubTitleTextSize;

    /**
     * Passes no attributes, so every value comes from the theme style or from the fallbacks in
     * init.
     */
    public KIosTopBar(Context context) {
        this(context, null);
    }

    public KIosTopBar(Context context, AttributeSet attrs) {
        // Uses the theme's KIosTopbarStyle as the default style for attributes not set in XML.
        this(context, attrs, R.attr.KIosTopbarStyle);
    }

    public KIosTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Values come first from XML attributes, then from the style behind defStyleAttr; the
        // literal fallbacks below apply only when neither sets one.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.KIosTopBar, defStyleAttr, 0);
        mItemHeight = array.getDimensionPixelSize(R.styleable.KIosTopBar_k_itemheight, QMUIDisplayHelper.dp2px(context, 50));
        mPaddingLeftRight = array.getDimensionPixelSize(R.styleable.KIosTopBar_k_padding, QMUIDisplayHelper.dp2px(context, 40));

        mTitleTextSize = array.getDimensionPixelSize(R.styleable.KIosTopBar_k_title_textSize, QMUIDisplayHelper.sp2px(context, 26));
        mTitleTextSize = array.getDimensionPixelSize(R.styleable.KIosTopBar_k_title_textSize, QMUIDisplayHelper.sp2px(context, 26));
        mTitleTextColor = array.getColor(R.styleable.KIosTopBar_k_title_textColor, QMUIResHelper.getAttrColor(context, R.attr.k_config_color_t1));

        mSubTitleTextSize = array.getDimensionPixelSize(R.styleable.KIosTopBar_k_subtitle_textSize, QMUIDisplayHelper.sp2px(context, 14));
        mSubTitleTextColor = array.getColor(R.styleable.KIosTopBar_k_subtitle_textColor, QMUIResHelper.getAttrColor(context, R.attr.k_config_color_t3));
        mLeftBackDrawableRes = array.getResourceId(R.styleable.KIosTopBar_k_lefticon, R.drawable.ic_back);
        mRightBackDrawableRes = array.getResourceId(R.styleable.KIosTopBar_k_righticon, R.drawable.share);
        // The array is recycled here, so every value must be copied into fields before this line.
        array.recycle();
    }

    public int getPaddingLeftRight() {
        return mPaddingLeftRight;
    }

    /**
     * Only views added later see the new value; existing buttons and the title keep their padding
     * or margin.
     */
    public void setPaddingLeftRight(int mPaddingLeftRight) {
        this.mPaddingLeftRight = mPaddingLeftRight;
    }

    /**
     * 给 TopBar 添加一个返回按钮
     */
    @Override
    public QMUIAlphaImageButton addLeftImageButton() {
        // Uses the styled left icon and a fixed id, so repeated calls produce buttons that share
        // that id.
        return addLeftImageButton(mLeftBackDrawableRes, R.id.k_iostopbar_item_left_back);
    }

    /**
     * 给 TopBar 添加一个按钮
     */
    @Override
    public QMUIAlphaImageButton addLeftImageButton(int drawableRes, int viewId) {
        // Creates the button, sizes it to the item height, pins it left, and returns it so the
        // caller can attach listeners.
        QMUIAlphaImageButton button = generateTopBarImageButton(drawableRes);
        LayoutParams params = generateTopBarImageButtonLayoutParams();
        addLeftView(button, viewId, params);
        return button;
    }

    private QMUIAlphaImageButton generateTopBarImageButton(int drawableRes) {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setImageResource(drawableRes);
        return button;
    }

    public LayoutParams generateTopBarImageButtonLayoutParams() {
        // The width wraps the icon plus its side padding; the height is the configured item
        // height.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mItemHeight);
        return layoutParams;
    }

    public void addLeftView(View view, int newViewId, RelativeLayout.LayoutParams layoutParams) {
        // With WRAP_CONTENT width, this padding widens the button's bounds, and so its touch area,
        // on both sides.
        view.setPadding(mPaddingLeftRight, 0, mPaddingLeftRight, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.alignWithParent = true;
        view.setId(newViewId);
        addView(view, layoutParams);
    }

    /**
     * 设置Title，文字内容居中。
     */
    @Override
    public TextView setTitle(int resId) {
        // Resolves the string resource and delegates, so both overloads share the hide-on-empty
        // handling.
        return setTitle(getContext().getString(resId));
    }

    @Override
    public TextView setTitle(String title) {
        TextView textView = getTitleView();
        textView.setText(title);
        // Null or empty text sets GONE so the view takes no space; any other text makes it visible
        // again.
        if (QMUILangHelper.isNullOrEmpty(title)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        return textView;
    }

    private TextView getTitleView() {
        // Built once and then reused, so its color, size and margin are fixed at the values
        // current at that moment.
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine(true);
            // The subtitle's layout rules refer to this id.
            mTitleView.setId(R.id.k_iostopbar_title);
            mTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            mTitleView.setTextColor(mTitleTextColor);
            // The size was read with getDimensionPixelSize, so pixel units keep it from being
            // scaled a second time.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
            LayoutParams lp = generateTitleViewViewLp();
            // The left margin copies the side padding as it stands now; the title is anchored at
            // the bar's bottom-left corner.
            lp.leftMargin = mPaddingLeftRight;
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(mTitleView, lp);
        }
        return mTitleView;
    }

    private LayoutParams generateTitleViewViewLp() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置 SubTitle，文字内容居中。
     */
    @Override
    public TextView setSubTitle(int resId) {
        return setSubTitle(getContext().getString(resId));
    }

    @Override
    public TextView setSubTitle(String subTitle) {
        TextView textView = getSubTitleView();
        textView.setText(subTitle);
        if (QMUILangHelper.isNullOrEmpty(subTitle)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        return textView;
    }

    private TextView getSubTitleView() {
        if (mSubTitleView == null) {
            mSubTitleView = new TextView(getContext());
            mSubTitleView.setGravity(Gravity.CENTER);
            mSubTitleView.setSingleLine(true);
            mSubTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            mSubTitleView.setTextColor(mSubTitleTextColor);
            mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTitleTextSize);
            LayoutParams lp = generateTitleViewViewLp();
            // Bottom-aligned with the title and placed to its right, by the title's id; that view
            // exists only once getTitleView has run.
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.k_iostopbar_title);
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.k_iostopbar_title);
            // Leaves a 2dp gap after the title.
            lp.leftMargin = QMUIDisplayHelper.dp2px(getContext(), 2);
            addView(mSubTitleView, lp);
        }
        return mSubTitleView;
    }

    /**
     * 给 TopBar 添加一个图片按钮
     */
    public QMUIAlphaImageButton addRightImageButton() {
        // Right-hand counterpart of the no-argument addLeftImageButton; the interface does not
        // declare it.
        return addRightImageButton(mRightBackDrawableRes, R.id.k_iostopbar_item_right_action);
    }

    /**
     * 给 TopBar 添加一个图片按钮
     */
    @Override
    public QMUIAlphaImageButton addRightImageButton(int drawableRes, int viewId) {
        QMUIAlphaImageButton button = generateTopBarImageButton(drawableRes);
        LayoutParams params = generateTopBarImageButtonLayoutParams();
        addRightView(button, viewId, params);
        return button;
    }

    public void addRightView(View view, int newViewId, RelativeLayout.LayoutParams layoutParams) {
        view.setPadding(mPaddingLeftRight, 0, mPaddingLeftRight, 0);
        // Pinned to the parent's right edge; otherwise this matches addLeftView.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.alignWithParent = true;
        view.setId(newViewId);
        addView(view, layoutParams);
    }

}
