/*
 * Renders payment history rows and picks a recharge or a purchase presentation for each item by
 * whether pay_time is empty. The list-wide type, fixed at construction, changes how purchase
 * titles read. Prices always go through Common.getRmbFormat and the rmb_format string.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.PaymentRecordModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;

import java.util.List;

public class PaymentRecordsListAdapter extends BaseQuickAdapter<PaymentRecordModel> {
    private onAdapterCallback clickListener;
    private int type;
    public PaymentRecordsListAdapter(int layoutResId, List<PaymentRecordModel> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }
    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentRecordModel item, int position) {
        // Hides the divider only on the last row; with 5 items, positions 0 to 3 show it and
        // position 4 does not.
        helper.setVisible(R.id.dlv_divider, position != getItemCount() - 1);
        TextView mTitle = helper.getView(R.id.tv_title);
        TextView mTime = helper.getView(R.id.tv_time);
        TextView mPrice = helper.getView(R.id.tv_price);
        // An empty or null pay_time marks a recharge, so the title is the fixed recharge string
        // and the shown time is create_time.
        if (TextUtils.isEmpty(item.pay_time)) {
            mTitle.setText(R.string.recharge);
            mTime.setText(item.pay_type + "  " + item.create_time);
            mPrice.setText(ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(item.price)));
        } else {
            // A type of 3 wraps the title in a fixed prefix format, and every other type shows the
            // title unchanged.
            if (3 == type) {
                mTitle.setText(String.format("打赏给主讲人:%s", item.title));
            } else {
                mTitle.setText(item.title);
            }
            if (TextUtils.isEmpty(item.units)){
                mPrice.setText(ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(item.price)));
            }else{
                // Here the slash and units are appended after the fully formatted price string,
                // not passed into rmb_format.
                mPrice.setText(ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(item.price)) + "/" +item.units);
            }
            mTime.setText(item.pay_type + "  " + item.pay_time);
        }
    }
}
