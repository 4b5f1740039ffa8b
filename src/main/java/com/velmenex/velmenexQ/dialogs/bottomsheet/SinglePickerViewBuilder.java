/*
 * Bottom sheet with a single wheel column of strings and a cancel/confirm bar. setDatas supplies
 * the items, setData names the value to preselect and setCyclic turns on wrap-around. During
 * build, onCreteContentView creates the WheelView, fills it and picks the start position. The
 * confirm button later reads the current position and item from that same wheel and passes them to
 * the listener after dismissing the sheet.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.velmenex.velmenexQ.R;

import java.util.List;

/**
 * Title:对外提供单列 WheelView 选择器的BottomSheet
 */
public class SinglePickerViewBuilder extends KBottomBaseSheetBuilder<SinglePickerViewBuilder> {

    /**
     * The value to preselect, matched against mDatas with indexOf rather than given as an index.
     */
    private String mData;
    private boolean mCyclic;

    private onSelectWheelViewValueListener mListener;
    private WheelView mSingleWheelView;
    /**
     * Null input to setDatas is ignored, so any list set earlier is kept.
     */
    private List<String> mDatas;

    public SinglePickerViewBuilder(Context context) {
        super(context);
    }

    /**
     * 是否循环滚动
     */
    public SinglePickerViewBuilder setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        return this;
    }

    /**
     * 设置默认选中的值
     */
    public SinglePickerViewBuilder setData(String data) {
        this.mData = data;
        return this;
    }

    public SinglePickerViewBuilder setDatas(List<String> items) {
        if (null != items) {
            mDatas = items;
        }
        return this;
    }



    public interface onSelectWheelViewValueListener {
        /**
         * item is the adapter's object at position, and position is the wheel's current index.
         */
        void selectValue(WheelView wheelView, Object item, int position);
    }


    /**
     * 设置选择回调
     */
    public SinglePickerViewBuilder setSelectWheelViewValueListener(onSelectWheelViewValueListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    void onCreteContentView(final KBottomSheet dialog, final View view) {

        mSingleWheelView = new WheelView(mContext);//条件选择器
        mSingleWheelView.setCyclic(mCyclic);//是否循环滚动

        mSingleWheelView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSingleWheelView.setDividerColor(Color.TRANSPARENT);
        mSingleWheelView.setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_main));
        mSingleWheelView.setTextColorOut(QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_t3));
        //加载数据
        if (null != mDatas) {
            // With no data the wheel gets no adapter and no current item, and confirm later skips
            // the listener.
            mSingleWheelView.setAdapter(new ArrayWheelAdapter<String>(mDatas));
            // Example: with items A, B, C and mData "B", indexOf gives 1. An absent value gives
            // -1, so the start stays at 0, and so does any exception from indexOf.
            int current = 0;
            if (!TextUtils.isEmpty(mData)) {
                try {
                    int findIndex = mDatas.indexOf(mData);
                    if (findIndex >= 0) {
                        current = findIndex;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mSingleWheelView.setCurrentItem(current);
        }
        // The wheel is added even when no data was set.
        mContentLayout.addView(mSingleWheelView);
    }

    @Override
    protected void onCreteBottomView(KBottomSheet dialog, View parent) {
        //取消按钮
        TextView cancel = createBottomView(mContext.getString(R.string.cancel),
                QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_t3));
        // Same bar layout as the other pickers: cancel at the left, confirm right-aligned, 20dp
        // side padding.
        final int padding = QMUIDisplayHelper.dp2px(mContext, 20);
        cancel.setPadding(padding, 0, padding, 0);
        cancel.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mBottomLayout.addView(cancel);
        //确定按钮
        TextView confirm = createBottomView(mContext.getString(R.string.confim),
                QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_c1));
        confirm.setPadding(padding, 0, padding, 0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        confirm.setLayoutParams(lp);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener runs while the sheet is already closing.
                mDialog.dismiss();
                if (mListener != null && mSingleWheelView.getAdapter() != null) {
                    int currentItem = mSingleWheelView.getCurrentItem();
                    // Only reached when data was set, so getAdapter() is not null here.
                    Object item = mSingleWheelView.getAdapter().getItem(currentItem);
                    // The third argument reads getCurrentItem() again, which gives the same index
                    // as currentItem.
                    mListener.selectValue(mSingleWheelView, item, mSingleWheelView.getCurrentItem());
                }
            }
        });
        mBottomLayout.addView(confirm);
    }

    /**
     * The dimension is in pixels, so COMPLEX_UNIT_PX keeps setTextSize from scaling it again.
     */
    private TextView createBottomView(String text, int textColor) {
        QMUIAlphaTextView tv = new QMUIAlphaTextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(textColor);
        tv.setText(text);
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.config_textsize_small));
        return tv;
    }

}
