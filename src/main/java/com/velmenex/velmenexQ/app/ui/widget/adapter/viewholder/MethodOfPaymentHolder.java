/*
 * Shows one payment option from a raw Map as a text label on a rounded, colored background.
 * inflate loads adapter_method_of_payment_item and caches its TextView. bind needs that cached
 * view, and it reads the "title" and "colorRes" entries of the map at the position.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.DimensionUtil;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;
import java.util.Map;

public class MethodOfPaymentHolder implements SingleWonder<Map, MethodOfPaymentHolder> {
    
    private TextView mMessage;
    
    @Override
    public MethodOfPaymentHolder newInstance() {
        return new MethodOfPaymentHolder();
    }
    
    @Override
    public void bind(Context context, int position, List<Map> t, onAdapterCallback clickListener) {
        // Both keys must be present, because a missing entry is null and calling toString() on it
        // throws NullPointerException.
        Map data = t.get(position);
        mMessage.setText(data.get("title").toString());
        GradientDrawable gd = new GradientDrawable();
        // The color arrives as text and is parsed to an int, so it must be a decimal integer
        // string, for example "-65536", which is opaque red.
        gd.setColor(Integer.valueOf(data.get("colorRes").toString()));//设置背景颜色
        // Converts 5dp to pixels for the device density before the value is used as the corner
        // radius.
        gd.setCornerRadius(DimensionUtil.dip2px(context, 5));
        // setBackground exists only from API 16, so older versions fall back to
        // setBackgroundDrawable with the same drawable.
        if (SystemUtils.HAS_SDKVERSION_16) {
            mMessage.setBackground(gd);
        } else {
            mMessage.setBackgroundDrawable(gd);
        }
    }
    
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_method_of_payment_item, null);
        mMessage = (TextView) view.findViewById(R.id.tv_message);
        AutoUtils.auto(view);
        return view;
    }
    
}
