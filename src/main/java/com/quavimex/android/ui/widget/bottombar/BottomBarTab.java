/*
 * A bottom-bar tab that builds a centered column of a 24dp icon over a 12sp title in code, and can
 * attach a count badge to the right of that column. Every constructor ends in init, which builds
 * the views. setSelected passes selection down to the icon and title and switches the title
 * between two colors. The badge is created lazily on the first showSignCountView call. Its margins
 * are stored in fields, so setSignCountMargin works both before and after the badge exists.
 */
package com.quavimex.android.ui.widget.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavimex.android.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUILangHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;

public class BottomBarTab extends RelativeLayout {

    private Context mContext;

    private ImageView mIcon;

    /**
     * Stays -1 until setTabPosition is called.
     */
    private int mTabPosition = -1;

    private TextView mSignCountTextView;

    /**
     * Counts with more digits than this collapse to nines plus "+", so with 2 a count of 150 shows
     * "99+".
     */
    private int mSignCountDigits = 2;
    /**
     * These stored margins are reapplied whenever the badge is made or shown. A nonzero count
     * overwrites the left margin.
     */
    private int mSignCountMarginLeft = 0;
    private int mSignCountMarginTop = 0;

    private TextView mTvTitle;


    public BottomBarTab(Context context,@DrawableRes int icon,CharSequence title) {
        this(context, null, icon, title);

    }
    public BottomBarTab(Context context, AttributeSet attrs, @DrawableRes int icon,CharSequence title) {
        this(context, attrs, 0, icon, title);

    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr, @DrawableRes int icon,CharSequence title) {
        super(context, attrs, defStyleAttr);
        init(context, icon,title);

    }

    private void init(Context context, int icon,CharSequence title) {
        mContext = context;
        // Reads the theme's borderless selectable background, then recycles the TypedArray once
        // the drawable is taken.
        TypedArray typedArray = context.obtainStyledAttributes(
                new int[]{R.attr.selectableItemBackgroundBorderless});

        setBackgroundDrawable(typedArray.getDrawable(0));
        typedArray.recycle();

        LinearLayout linearLayout = new LinearLayout(context);
        // This id is the anchor for the badge's RIGHT_OF rule in ensureSignCountView.
        linearLayout.setId(R.id.qmui_tab_segment_item_id);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams relativeLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(relativeLayoutParam);

        mIcon = new ImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int iconSize = QMUIDisplayHelper.dp2px(context, 24);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(iconSize, iconSize);
        mIcon.setImageResource(icon);
        mIcon.setLayoutParams(lllp);
        linearLayout.addView(mIcon);

        mTvTitle = new TextView(context);
        mTvTitle.setText(title);
        lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lllp.topMargin = QMUIDisplayHelper.dp2px(context, 2) ;
        // The size is already converted by sp2px, so it is passed as pixels to avoid scaling it
        // twice.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, QMUIDisplayHelper.sp2px(context, 12));
        mTvTitle.setIncludeFontPadding(false);
        mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.k_config_color_t3));
        mTvTitle.setLayoutParams(lllp);
        linearLayout.addView(mTvTitle);

        addView(linearLayout);
    }

    /**
     * The title color is set here because it is a plain color, not a selector that would follow
     * the selected state by itself.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIcon.setSelected(selected);
        mTvTitle.setSelected(selected);
        if (selected){
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
        }else {
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.k_config_color_t3));
        }
    }

    /**
     * Only index 0 selects the tab. Other indexes leave the selection unchanged.
     */
    public void setTabPosition(int index) {
        mTabPosition = index;
        if (index == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return mTabPosition;
    }


    /**
     * 显示数量标记
     */
    public void showSignCountView(Context context, int number) {
        // ensureSignCountView reapplies the old margins first; the new left margin is applied
        // further down.
        TextView signCountV = ensureSignCountView(context);
        signCountV.setVisibility(View.VISIBLE);

        LayoutParams params = (LayoutParams) signCountV.getLayoutParams();
        // A zero count shows an empty dot at the smaller minSize. Any other count shows text at
        // the larger size.
        if (number != 0) {
            // height 是动态的，左右 padding 是固定的
            params.height = QMUIResHelper.getAttrDimen(signCountV.getContext(), R.attr.qmui_tab_sign_count_view_minSize_with_text);
            ((TextView) signCountV).setMinHeight(QMUIResHelper.getAttrDimen(signCountV.getContext(), R.attr.qmui_tab_sign_count_view_minSize_with_text));
            ((TextView) signCountV).setMinWidth(QMUIResHelper.getAttrDimen(signCountV.getContext(), R.attr.qmui_tab_sign_count_view_minSize_with_text));
            // A negative margin of half the minimum width pulls the badge back over the column's
            // right edge. For a 16px minimum width, the left margin becomes -8.
            mSignCountMarginLeft = -((TextView) signCountV).getMinWidth() / 2;

            ((TextView) signCountV).setText(getNumberDigitsFormattingValue(number));
        } else {
            // height 和左右padding都是固定的
            params.height = QMUIResHelper.getAttrDimen(signCountV.getContext(), R.attr.qmui_tab_sign_count_view_minSize);
            ((TextView) signCountV).setMinHeight(QMUIResHelper.getAttrDimen(signCountV.getContext(), R.attr.qmui_tab_sign_count_view_minSize));
            ((TextView) signCountV).setMinWidth(QMUIResHelper.getAttrDimen(signCountV.getContext(), R.attr.qmui_tab_sign_count_view_minSize));
            ((TextView) signCountV).setText(null);
        }
        // Writes the stored margins, including the left margin just computed, into params before
        // params are set again.
        setSignCountMargin(mSignCountMarginLeft, mSignCountMarginTop);
        // Setting the params again requests a new layout with the changed height and margins.
        signCountV.setLayoutParams(params);
    }

    /**
     * 隐藏数量标记
     */
    public void hideSignCountView() {
        // Does nothing if the badge has never been shown.
        if (mSignCountTextView != null) {
            mSignCountTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the plain number when it fits, so 7 gives "7". A count of 123 has 3 digits, which is
     * more than 2, so it gives "99+".
     */
    private String getNumberDigitsFormattingValue(int value) {
        String dotDigitsValue = "";
        if (QMUILangHelper.getNumberDigits(value) > mSignCountDigits) {
            for (int i = 1; i <= mSignCountDigits; i++) {
                dotDigitsValue += "9";
            }
            dotDigitsValue += "+";
            return dotDigitsValue;
        }
        return String.valueOf(value);
    }

    /**
     * 确保SignCountView存在
     */
    private TextView ensureSignCountView(Context context) {
        if (mSignCountTextView == null) {
            // The third argument takes the badge's style from the theme attribute.
            mSignCountTextView = new TextView(context, null, R.attr.qmui_tab_sign_count_view);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    QMUIResHelper.getAttrDimen(context, R.attr.qmui_tab_sign_count_view_minSize));
            // Places the badge just right of the icon-and-title column, found by its id.
            params.addRule(RelativeLayout.RIGHT_OF, R.id.qmui_tab_segment_item_id);
            mSignCountTextView.setLayoutParams(params);
            addView(mSignCountTextView);
        }
        // view 的 margin
        setSignCountMargin(mSignCountMarginLeft, mSignCountMarginTop);
        return mSignCountTextView;
    }

    /**
     * 设置数量标记的margin值
     */
    public void setSignCountMargin(int leftMarginValue, int topMarginValue) {
        mSignCountMarginLeft = leftMarginValue;
        mSignCountMarginTop = topMarginValue;
        // Before the badge exists, the values are only stored and applied when it is created.
        if (mSignCountTextView != null && mSignCountTextView.getLayoutParams() != null) {
            ((MarginLayoutParams) mSignCountTextView.getLayoutParams()).leftMargin = leftMarginValue;
            ((MarginLayoutParams) mSignCountTextView.getLayoutParams()).topMargin = topMarginValue;
        }
    }

}
