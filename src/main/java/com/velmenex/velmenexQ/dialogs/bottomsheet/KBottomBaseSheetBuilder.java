/*
 * Base for bottom sheets that share one layout with a header, a content area and a bottom bar. Its
 * setters return T, so a chain of calls keeps the subclass type. build() creates the KBottomSheet
 * and runs onBeforeCreateView. It then inflates the layout and fills the header, content and
 * bottom in that order, wires an optional close button and calls onCreateView. Last, it sets the
 * content view and the dismiss listener. mDialog and the three layout fields are filled during
 * build(), so subclass hooks should touch them only from inside it.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.velmenex.velmenexQ.R;

/**
 * Description:BottomSheet基类
 */
public abstract class KBottomBaseSheetBuilder<T extends KBottomBaseSheetBuilder>{
    /**
     * Replaced on every build(). Button handlers read this field when clicked, so they close the
     * sheet from the latest build.
     */
    protected KBottomSheet mDialog;
    protected Context mContext;
    /**
     * Found by id in buildViews, and null until then.
     */
    protected LinearLayout mHeaderLayout;
    protected FrameLayout mBottomLayout;
    protected LinearLayout mContentLayout;
    private String mTitle;
    private String mSubtitle;
    private DialogInterface.OnDismissListener mOnBottomDialogDismissListener;

    public Context getContext() {
        return mContext;
    }

    public KBottomBaseSheetBuilder(Context context) {
        this.mContext = context;
    }

    public T setOnBottomDialogDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnBottomDialogDismissListener = listener;
        // Unchecked cast. It is correct only when T is the concrete subclass, as each subclass
        // declares for itself.
        return (T) this;
    }

    public T setTitle(String title) {
        this.mTitle = title;
        return (T) this;
    }

    public T setTitle(int resId) {
        // The string resource is resolved right away, at the time the setter is called.
        this.mTitle = mContext.getResources().getString(resId);
        return (T) this;
    }

    public T setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
        return (T) this;
    }

    public T setSubtitle(int resId) {
        this.mSubtitle = mContext.getResources().getString(resId);
        return (T) this;
    }


    public  KBottomSheet build(){
        // Each call creates a new dialog and a new view tree; mDialog keeps only the last one.
        mDialog = new KBottomSheet(mContext);
        // 绑定布局
        onBeforeCreateView(mDialog);
        View contentView = buildViews();
        // The close button is optional: a layout without btn_close simply skips this handler.
        View imgView = contentView.findViewById(R.id.btn_close);
        if (null != imgView) {
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        // Runs after all three sections are filled but before the view is handed to the dialog.
        onCreateView( mDialog,contentView);
        // The content fills the dialog's width and wraps its height.
        mDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mOnBottomDialogDismissListener != null) {
            mDialog.setOnDismissListener(mOnBottomDialogDismissListener);
        }
        return mDialog;
    }
    /**
     * bottomsheet的布局ID
     */
    protected int getContentViewLayoutId() {
        // An overriding layout must still hold headerlayout and contentlayout as LinearLayouts and
        // bottomlayout as a FrameLayout, because buildViews casts them and the hooks add views to
        // them.
        return R.layout.layout_base_bottom_sheet;
    }

    /**
     * 在绑定View之前，进行一系列的初始化操作
     */
    protected void onBeforeCreateView(final KBottomSheet dialog) {

    }

    /**
     * 在bottomSheet绑定View之后，进行一系列的处理
     */
    protected void onCreateView(final KBottomSheet dialog, final View parent) {

    }

    /**
     * 设置标题和副标题
     */
    protected void onCreteTitleView(final KBottomSheet dialog, final View view) {
        // TextUtils.isEmpty treats both null and "" as absent. With neither title nor subtitle,
        // this method leaves the header's visibility as the layout defines it.
        boolean hasTitle = !TextUtils.isEmpty(mTitle);
        boolean hasSubTitle = !TextUtils.isEmpty(mSubtitle);
        if (hasTitle) {

            int padding = QMUIDisplayHelper.dp2px(mContext, 20);
            // The title's bottom padding drops from 20dp to 2dp when a subtitle follows, so the
            // two lines sit close together.
            TextView titleView = creatTitleView(mTitle,
                    18,
                    QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_t1),
                    true,
                    padding,
                    padding,
                    hasSubTitle ? QMUIDisplayHelper.dp2px(mContext, 2) : padding);
            mHeaderLayout.addView(titleView);
            mHeaderLayout.setVisibility(View.VISIBLE);
        }

        if (hasSubTitle) {
            int padding = QMUIDisplayHelper.dp2px(mContext, 20);
            TextView subTitleView = creatTitleView(mSubtitle,
                    14,
                    QMUIResHelper.getAttrColor(mContext, hasTitle ? R.attr.k_config_color_t3 : R.attr.k_config_color_t2),
                    false,
                    padding,
                    hasTitle ? 0 : padding,
                    padding);
            mHeaderLayout.addView(subTitleView);
            mHeaderLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 添加内容View
     */
    abstract void onCreteContentView(final KBottomSheet dialog, final View view);

    /**
     * 绘制底部view
     */
    protected void onCreteBottomView(final KBottomSheet dialog, final View view) {
        //取消按钮
        QMUIAlphaTextView actionView = new QMUIAlphaTextView(mContext);
        // Default bar: a single cancel label spanning the whole bar. Subclasses override this
        // method to lay out their own buttons.
        actionView.setGravity(Gravity.CENTER);
        actionView.setText(R.string.cancel);
        actionView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionView.setTextColor(QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_t3));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.config_textsize_small));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mBottomLayout.addView(actionView);
    }

    /**
     * 绘制每一个view布局
     *
     * @return 返回最终绘制好的View
     */
    private View buildViews() {
        // The root is inflated without a parent; its size comes later from the LayoutParams passed
        // to setContentView in build().
        View contentView = View.inflate(mContext, getContentViewLayoutId(), null);

        mHeaderLayout = (LinearLayout) contentView.findViewById(R.id.headerlayout);
        mContentLayout = (LinearLayout) contentView.findViewById(R.id.contentlayout);
        mBottomLayout = (FrameLayout) contentView.findViewById(R.id.bottomlayout);

        // The sections are built in order header, content, bottom, each receiving the dialog
        // created in build().
        onCreteTitleView(mDialog, contentView);
        onCreteContentView(mDialog, contentView);
        onCreteBottomView(mDialog, contentView);
        return contentView;
    }

    private TextView creatTitleView(String content, int textSize, int color, boolean isBold, int pLeft, int pTop, int pBottom) {
        TextView tv = new TextView(mContext);
        // setTextSize(float) uses sp units, so the 18 and 14 passed in scale with the user's font
        // setting. The left padding is also applied on the right.
        tv.setTextSize(textSize);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        if (isBold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        tv.setLineSpacing(0, (float) 1.2);
        tv.setText(content);
        tv.setPadding(pLeft, pTop, pLeft, pBottom);
        return tv;
    }
}
