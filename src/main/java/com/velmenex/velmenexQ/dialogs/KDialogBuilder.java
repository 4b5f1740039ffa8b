/*
 * Builds a KDialog from a fixed shell layout: the setters only record the title, icon, action text
 * and cancel flags, and create() inflates the shell, fills its content container, wires the close
 * and action buttons, then applies the flags. Subclasses pass their own type as T so every setter
 * returns the subclass for chaining, and they must supply onCreateContent, while the icon, title,
 * handler-bar, title-config and onAfter methods are hooks they may override. Setters must be
 * called before create() or show() to take effect. create() keeps the dialog and its views in
 * fields that the getters and click listeners read afterwards.
 */
package com.velmenex.velmenexQ.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavimex.android.ui.widget.scalewidget.KRoundButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.dialogs.view.KDialogView;

public abstract class KDialogBuilder<T extends KDialogBuilder> {

    private Context mContext;
    /**
     * -1 means no custom layout, in which case create() builds the icon and title itself.
     */
    private int mLayoutResId = -1;
    protected KDialog mDialog;
    protected LinearLayout mRootView;
    protected KDialogView mDialogView;
    protected LinearLayout mContentView;
    protected View mCloseView;
    protected TextView mTitleView;
    protected ImageView mIconView;
    protected String mTitle;
    /**
     * -1 marks that no icon was set; hasIcon() tests for this value.
     */
    protected int mIconRes = -1;
    protected View mAnchorTopView, mAnchorBottomView;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private KDialogView.OnDecorationListener mOnDecorationListener;
    /**
     * -1 means no explicit height, so getContentAreaMaxHeight() derives one from the screen.
     */
    private int mContentAreaMaxHeight = -1;
    private String mActionText;
    private View.OnClickListener mActionClickListener;

    public KDialogBuilder(Context context) {
        mContext = context;
    }

    public KDialogBuilder(Context context, @LayoutRes int layoutResId) {
        mContext = context;
        mLayoutResId = layoutResId;
    }

    /**
     * The default is 85% of screen height minus 300dp; for example a 2000px screen at density 3
     * gives 1700 - 900 = 800px.
     */
    protected int getContentAreaMaxHeight() {
        if (mContentAreaMaxHeight == -1) {
            return (int) (QMUIDisplayHelper.getScreenHeight(mContext) * 0.85) - QMUIDisplayHelper.dp2px(mContext, 300);
        }
        return mContentAreaMaxHeight;
    }


    public Context getBaseContext() {
        return mContext;
    }

    public T setContentAreaMaxHeight(int height) {
        mContentAreaMaxHeight = height;
        return (T) this;
    }

    /**
     * Null or empty input leaves any earlier title in place; otherwise the text is stored with the
     * qmui_tool_fixellipsize string resource appended.
     */
    public T setTitle(String title) {
        if (title != null && title.length() > 0) {
            mTitle = title + mContext.getString(R.string.qmui_tool_fixellipsize);
        }
        return (T) this;
    }

    public T setTitle(int titleResId) {
        String str = mContext.getResources().getString(titleResId);
        return setTitle(str);
    }

    public T setIcon(@DrawableRes int iconRes) {
        mIconRes = iconRes;
        return (T) this;
    }

    /**
     * The text follows the same rule as setTitle, but the listener is replaced even when the text
     * is empty, so passing null here clears an earlier listener.
     */
    public T setActionText(String text, View.OnClickListener clickListener) {
        if (text != null && text.length() > 0) {
            mActionText = text + mContext.getString(R.string.qmui_tool_fixellipsize);
        }
        mActionClickListener = clickListener;
        return (T) this;
    }

    public T setActionText(int textResId, View.OnClickListener clickListener) {
        String str = mContext.getResources().getString(textResId);
        return setActionText(str, clickListener);
    }

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return (T) this;
    }

    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }

    public T setOnDecorationListener(KDialogView.OnDecorationListener onDecorationListener) {
        mOnDecorationListener = onDecorationListener;
        return (T) this;
    }

    protected boolean hasTitle() {
        return mTitle != null && mTitle.length() != 0;
    }

    protected boolean hasIcon() {
        return mIconRes != -1;
    }

    public KDialog show() {
        KDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public KDialog create() {
        return create(R.style.QMUI_Dialog);
    }

    @SuppressLint("InflateParams")
    public KDialog create(@StyleRes int themeResId) {
        // mDialog is overwritten on every call, and the close and outside-tap listeners read the
        // field, so they act on the dialog from the latest create().
        final KDialog dialog = mDialog = new KDialog(mContext, themeResId);
        final Context context = dialog.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so its layout params come from the addContentView call below.
        mRootView = (LinearLayout) inflater.inflate(R.layout.layout_k_dialog, null);
        mDialogView = mRootView.findViewById(R.id.dialog);
        mDialogView.setOnDecorationListener(mOnDecorationListener);
        mContentView = mRootView.findViewById(R.id.content_container);
        mAnchorTopView = mRootView.findViewById(R.id.anchor_top);
        mAnchorBottomView = mRootView.findViewById(R.id.anchor_bottom);
        mCloseView = mRootView.findViewById(R.id.btn_close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // A custom layout takes the place of the built-in icon and title; onCreateContent still
        // runs after it in both cases.
        if (mLayoutResId != -1) {
            inflater.inflate(mLayoutResId, mContentView);
        } else {
            onCreateIcon(dialog, mContentView, context);
            onCreateTitle(dialog, mContentView, context);
        }
        onCreateContent(dialog, mContentView, context);
        onCreateHandlerBar(dialog, mRootView, context);
        dialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // onAfter runs last because it wires the anchor and root views found above.
        onAfter(dialog, mRootView, context);
        return dialog;
    }

    protected void onCreateIcon(KDialog dialog, ViewGroup root, Context context) {
        if (hasIcon()) {
            mIconView = new ImageView(context);
            mIconView.setImageResource(mIconRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = QMUIDisplayHelper.dp2px(context, 25);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mIconView.setLayoutParams(layoutParams);
            root.addView(mIconView);
        }
    }

    protected void onCreateTitle(KDialog dialog, ViewGroup root, Context context) {
        if (hasTitle()) {
            mTitleView = new TextView(context);
            mTitleView.setText(mTitle);
            mTitleView.setTextColor(QMUIResHelper.getAttrColor(context, R.attr.k_config_color_t1));
            mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            int padding = QMUIDisplayHelper.dp2px(context, 20);
            mTitleView.setPadding(padding, 0, padding, 0);
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setTextSize(18);
            // The hook runs after the defaults so its changes win, but before the layout params
            // are attached.
            onConfigTitleView(mTitleView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title sits 10dp under the icon when one exists, otherwise 25dp below the
            // container top.
            layoutParams.topMargin = QMUIDisplayHelper.dp2px(context, hasIcon() ? 10 : 25);
            mTitleView.setLayoutParams(layoutParams);
            root.addView(mTitleView);
        }
    }

    protected abstract void onCreateContent(KDialog dialog, ViewGroup root, Context context);

    public TextView getTitleView() {
        return mTitleView;
    }

    protected void onCreateHandlerBar(final KDialog dialog, ViewGroup root, Context context) {
        KRoundButton btn_action = root.findViewById(R.id.tv_action);
        // Empty action text falls back to a fixed label, which is written back into mActionText so
        // later create() calls reuse it.
        if (TextUtils.isEmpty(mActionText)){
            mActionText = "确定";
        }
        btn_action.setText(mActionText);
        // The label goes on tv_action but clicks come from btn_action; the dialog is dismissed
        // before the caller's listener runs.
        root.findViewById(R.id.btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mActionClickListener != null) {
                    mActionClickListener.onClick(v);
                }
            }
        });
    }

    protected void onConfigTitleView(TextView titleView) {

    }

    /**
     * Taps on either anchor or on the root itself call cancelOutSide on mDialog;
     * mCanceledOnTouchOutside was already passed to the dialog in create().
     */
    protected void onAfter(KDialog dialog, LinearLayout root, Context context) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancelOutSide();
            }
        };

        mAnchorBottomView.setOnClickListener(onClickListener);
        mAnchorTopView.setOnClickListener(onClickListener);
        mRootView.setOnClickListener(onClickListener);
    }

    public View getAnchorTopView() {
        return mAnchorTopView;
    }

    public View getAnchorBottomView() {
        return mAnchorBottomView;
    }
}
