/*
 * Drop-down popup offering three sort choices, which reports the chosen row to a SortClickLitener
 * as an index. The shorter constructors all delegate to the three-argument one. It stores the
 * listener, context and background, then initPopupWindow inflates the layout and binds the row
 * clicks, and finally the overridable init hook runs. showPopupWindow toggles the popup: it shows
 * it below an anchor view, or dismisses it if it is already showing.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmenex.velmenexQ.R;
import com.zhy.autolayout.utils.AutoUtils;

public class SortPopupWindow extends PopupWindow {

    protected View mView;
    private Drawable mBackground;
    /**
     * Static, so it is shared by every instance, and the latest constructor call replaces it for
     * all of them.
     */
    private static Context mContext;


    /**
     * May be null; a click on any of the three rows then only dismisses the window.
     */
    private SortClickLitener litener;


    public SortPopupWindow(Context context) {
        this(context, null);
    }



    public SortPopupWindow(Context context,SortClickLitener listener) {

        this(context,null,listener);
    }


    public SortPopupWindow(Context context, Drawable background, SortClickLitener listener) {
        litener = listener;
        mContext = context;
        mBackground = background;
        initPopupWindow();
        init();
    }

    protected void init() {
    }


    private void initPopupWindow() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(R.layout.dialog_sort_popupwindow, null);
        this.setContentView(mView);
        this.setTouchable(true);
        // Binding runs after setContentView so that the row ids are looked up inside mView.
        ButterKnife.bind(this, mView);
        this.setWidth(AutoUtils.getPercentWidthSize(200));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.DialogAnimation);
        // Without a supplied background, a fully transparent ColorDrawable is used so that the
        // popup can still be given a background drawable.
        if (mBackground == null) {
            mBackground = new ColorDrawable(Color.parseColor("#00000000"));
        }
        this.setBackgroundDrawable(mBackground);
    }

    @OnClick({R.id.tv_recommend_rule, R.id.tv_new_rule, R.id.tv_hot_rule})
    void onClickEvent(View v) {
        dismiss();
        if (litener == null) {
            return;
        }
        // Rows map to indices: new is 0, hot is 1, recommend is 2. dismiss has already run, even
        // when no listener is set.
        switch (v.getId()) {
            case R.id.tv_new_rule:
                litener.onClick(v, 0);
                break;
            case R.id.tv_hot_rule:
                litener.onClick(v, 1);
                break;
            case R.id.tv_recommend_rule:
                litener.onClick(v, 2);
                break;
        }
    }


    public void showPopupWindow(View v) {
        if (!isShowing()) {
            // The horizontal offset is half of the anchor's layout-params width; for example, a
            // width of 300 shifts the popup 150 pixels right.
            showAsDropDown(v,v.getLayoutParams().width / 2,0);
        } else {
            dismiss();
        }
    }


    public interface SortClickLitener {
        void onClick(View view, int position);
    }

}
