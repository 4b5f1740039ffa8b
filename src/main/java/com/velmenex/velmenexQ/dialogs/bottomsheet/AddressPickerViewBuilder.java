/*
 * Builds a bottom sheet with up to three linked wheel columns and a bar holding cancel and confirm
 * buttons. The javadoc names the three levels province, city and district. The setters only store
 * lists, start indices, the cyclic flag and the listener in fields, so every setter must run
 * before the base class's build(). During build, onCreteContentView hands the stored values to a
 * WheelOptions inside the shared content layout, and onCreteBottomView adds the buttons. When
 * confirm is tapped, returnData reads that same WheelOptions back and passes the three chosen
 * indices to the listener.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelOptions;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.velmenex.velmenexQ.R;

import java.util.List;

public class AddressPickerViewBuilder extends KBottomBaseSheetBuilder<AddressPickerViewBuilder> {

    /**
     * Level-one items. The raw type lets the three-argument setPicker accept a raw List, while the
     * other overloads take List<String>.
     */
    private List mOptionsItems1;
    /**
     * Level-two items, with one inner list per level-one entry. Stays null when only the one-list
     * setPicker is used.
     */
    private List<List<String>> mOptionsItems2;
    /**
     * Level-three items, indexed first by level-one position and then by level-two position.
     */
    private List<List<List<String>>> mOptionsItems3;
    private onOptionsSelectListener mListener;
    private boolean mCyclic;
    /**
     * Start index of each column, 0 unless set. An overload with fewer arguments leaves the
     * remaining columns at whatever an earlier call stored.
     */
    private int mOption1;
    private int mOption2;
    private int mOption3;

    /**
     * Assigned only in onCreteContentView, so returnData can use it only after build().
     */
    private WheelOptions mWheelOptions;

    public AddressPickerViewBuilder(Context context) {
        super(context);
    }

    /**
     * 是否循环滚动
     */
    public AddressPickerViewBuilder setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        return this;
    }

    /**
     * 设置选择回调
     */
    public AddressPickerViewBuilder setOptionsSelectListener(onOptionsSelectListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Receives the selected positions in column order, not the item values, so the caller looks up
     * the items in its own lists.
     */
    public interface onOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);
    }


    /**
     * 设置默认选中项
     */
    public AddressPickerViewBuilder setSelectOptions(int label1) {
        this.mOption1 = label1;
        return this;
    }

    /**
     * 设置默认选中项
     */
    public AddressPickerViewBuilder setSelectOptions(int label1, int label2) {
        this.mOption1 = label1;
        this.mOption2 = label2;
        return this;
    }

    /**
     * 设置默认选中项
     */
    public AddressPickerViewBuilder setSelectOptions(int label1, int label2, int label3) {
        this.mOption1 = label1;
        this.mOption2 = label2;
        this.mOption3 = label3;
        return this;
    }

    /**
     * 设置选择的三级单位
     *
     * @param options1Items 省
     */
    public AddressPickerViewBuilder setPicker(List<String> options1Items) {
        // Replaces only level one; any level-two or level-three lists from an earlier setPicker
        // call stay in place.
        this.mOptionsItems1 = options1Items;
        return this;
    }

    /**
     * 设置选择的三级单位
     *
     * @param options1Items 省
     * @param options2Items 市
     */
    public AddressPickerViewBuilder setPicker(List<String> options1Items,
                                              List<List<String>> options2Items) {
        this.mOptionsItems1 = options1Items;
        this.mOptionsItems2 = options2Items;
        return this;
    }

    /**
     * 设置选择的三级单位
     *
     * @param options1Items 省
     * @param options2Items 市
     * @param options3Items 区
     */
    public AddressPickerViewBuilder setPicker(List options1Items,
                                              List<List<String>> options2Items, List<List<List<String>>> options3Items) {
        this.mOptionsItems1 = options1Items;
        this.mOptionsItems2 = options2Items;
        this.mOptionsItems3 = options3Items;
        return this;
    }

    @Override
    void onCreteContentView(final KBottomSheet dialog, final View view) {
        //条件选择器
        View optionsPicker = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_sheet_wheeloptions, mContentLayout);

        // inflate with a non-null root attaches the layout and returns that root, so WheelOptions
        // is given mContentLayout itself.
        mWheelOptions = new WheelOptions(optionsPicker, true);
        mWheelOptions.setCyclic(mCyclic);//是否循环滚动
        mWheelOptions.setDividerColor(Color.TRANSPARENT);
        mWheelOptions.setTextColorCenter(ContextCompat.getColor(mContext, R.color.color_main));
        mWheelOptions.setTextColorOut(QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_t3));
        //添加数据
        mWheelOptions.setPicker(mOptionsItems1, mOptionsItems2, mOptionsItems3);
        mWheelOptions.setCurrentItems(mOption1, mOption2, mOption3);
    }

    @Override
    protected void onCreteBottomView(KBottomSheet dialog, View parent) {
        //取消按钮
        TextView cancel = createBottomView(mContext.getString(R.string.cancel),
                QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_t3));
        // Both buttons get 20dp side padding and fill the bar's height.
        final int padding = QMUIDisplayHelper.dp2px(mContext, 20);
        cancel.setPadding(padding, 0, padding, 0);
        // Without a gravity, FrameLayout places cancel at its default top-start position, which is
        // the left end of the bar.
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
        // Right alignment puts confirm at the opposite end from cancel.
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        confirm.setLayoutParams(lp);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first, so the listener runs while the sheet is already
                // closing.
                mDialog.dismiss();
                returnData();
            }
        });
        mBottomLayout.addView(confirm);
    }

    /**
     * The dimension is read in pixels, so setTextSize is told COMPLEX_UNIT_PX and does not scale
     * it a second time.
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

    /**
     * Does nothing without a listener and needs build() to have run first. Example: picking the
     * third level-one entry, the first level-two entry and the second level-three entry reports
     * (2, 0, 1).
     */
    public void returnData() {
        if (mListener != null) {
            int[] optionsCurrentItems = mWheelOptions.getCurrentItems();
            mListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
        }
    }

}
