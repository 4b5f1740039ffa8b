/*
 * Shows one SimpleCourseModel as a course card with cover image, title, intro, creation time,
 * price, team name and hit count. inflate creates adapter_subscription_item, caches seven views
 * and applies AutoUtils. bind needs those fields set and copies each model value into its view. It
 * formats money and play counts through Common and the team name through a string resource.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.SimpleCourseModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeSubcriptionHolder implements SingleWonder<SimpleCourseModel, HomeSubcriptionHolder> {

    private WTImageView mImage;
    private TextView mTitle;
    private TextView mContent;
    private TextView mName;
    private TextView mTime;
    private TextView mPrice;
    private TextView mHits;

    @Override
    public HomeSubcriptionHolder newInstance() {
        return new HomeSubcriptionHolder();
    }

    @Override
    public void bind(Context context, int position, List<SimpleCourseModel> data, final onAdapterCallback clickListener) {
        SimpleCourseModel model = data.get(position);
        mImage.setImageURI(model.illustration, R.mipmap.new_image_default);
        mTitle.setText(model.title);
        mContent.setText(model.theme_intro);
        mTime.setText(model.create_time);
        // The price always gets a yen-sign prefix, and the units suffix only when units is
        // non-empty. If getRmbFormat returned 9.9 and units were "month", the text would be
        // ¥9.9/month; with null or empty units it would be ¥9.9.
        if(TextUtils.isEmpty(model.units)){
            mPrice.setText("¥" + Common.getRmbFormat(model.price));
        }else{
            mPrice.setText("¥" + Common.getRmbFormat(model.price) + "/" + model.units);
        }
        // The team name is inserted into the team_name_format resource rather than shown bare.
        mName.setText(ResourcesUtil.getStringRes(R.string.team_name_format,model.team_name));
        // The raw hit count is turned into display text by Common.getPlayNumberStr.
        mHits.setText(Common.getPlayNumberStr(model.hits));
    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {
        final View convertView = inflater.inflate(R.layout.adapter_subscription_item, null);
        mImage = (WTImageView) convertView.findViewById(R.id.img_hot_subscription);
        mTitle = (TextView) convertView.findViewById(R.id.tv_subscription_title);
        mContent = (TextView) convertView.findViewById(R.id.tv_subscription_content);
        mName = (TextView) convertView.findViewById(R.id.tv_subscription_team_name);
        mTime = (TextView) convertView.findViewById(R.id.tv_subscription_time);
        mPrice = (TextView) convertView.findViewById(R.id.tv_subscription_price);
        mHits = (TextView) convertView.findViewById(R.id.tv_voice_hits);
        AutoUtils.auto(convertView);
        return convertView;
    }
}
