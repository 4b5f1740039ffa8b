/*
 * Lists a top-up amount next to a recharge button whose clicks are reported to the adapter
 * callback. inflate caches the amount text and the button from adapter_recharge_item. bind fills
 * in the amount and attaches a new click listener on every call.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.TopUpItemModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class TopUpItemHolder implements SingleWonder<TopUpItemModel, TopUpItemHolder> {
    
    private TextView mTitle;
    private TextView mRecharge;
    
    @Override
    public TopUpItemHolder newInstance() {
        return new TopUpItemHolder();
    }
    
    @Override
    public void bind(Context context, final int position, List<TopUpItemModel> data, final onAdapterCallback clickListener) {
        final TopUpItemModel model = data.get(position);
        mTitle.setText(model.price);
        // Each bind replaces the earlier listener, so a reused button always reports its current
        // position and model. Both are final so that the anonymous listener can capture them.
        mRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional, and when it is null a click does nothing.
                if (null != clickListener) {
                    clickListener.onCallback(v, position, model);
                }
            }
        });
    }
    
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_recharge_item, null);
        mTitle = (TextView) view.findViewById(R.id.tv_top_up_amount);
        mRecharge = (TextView) view.findViewById(R.id.btn_recharge);
        AutoUtils.auto(view);
        return view;
    }
}
