/*
 * Renders one VoiceModel as a list row: speaker avatar, title, operator name with person title,
 * play count, duration, price or free label, and a divider. inflate creates
 * adapter_home_voice_item and looks up the views by id with ButterKnife.findById before AutoUtils
 * scales the row. bind then fills each view from the model at the position, so inflate must run
 * first.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SingleWonder;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class HomeVoiceHolder implements SingleWonder<VoiceModel, HomeVoiceHolder> {

    private WTImageView mAvatar;
    private TextView mUsername;
    private TextView mTitles;
    private TextView mHits;
    private TextView mTime;
    private TextView mPayState;
    private View mDivider;
    private View unLock;

    @Override
    public HomeVoiceHolder newInstance() {
        return new HomeVoiceHolder();
    }

    @Override
    public void bind(Context context, int position, List<VoiceModel> data, final onAdapterCallback clickListener) {
        VoiceModel model = data.get(position);
        // The hit counter is null-checked, so a layout without tv_voice_hits still binds; the
        // other views are used without a check.
        if (mHits != null) {
            mHits.setText(Common.getPlayNumberStr(model.getHits()));
        }
        mAvatar.setImageURI(model.getSpeech_img(), R.mipmap.ic_voice_def);
        mTitles.setText(StringUtil.getString(model.getTitle()));
        mTitles.setTextColor(ResourcesUtil.getColor(R.color.sub_color_content));
        // colour only the operator name, not the person title after it
        SpannableString msp = new SpannableString(StringUtil.getString(model.getOperator()) + "   "
                + StringUtil.getString(model.getPerson_title()));
        // The span runs from 0 to the operator's length. For operator "ABCD" and title "XY" the
        // text is "ABCD   XY", and only indices 0 to 3 are coloured; the spaces and the title keep
        // the TextView's own colour.
        msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.sub_color_content)), 0,
                StringUtil.getString(model.getOperator()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUsername.setText(msp);
        String time = model.getSpeech_time();
        // A null or empty speech_time counts as 0 seconds; otherwise the string is parsed as an
        // integer, and a non-numeric value throws NumberFormatException. The seconds then go
        // through Common.secToTimeStr and the audio_totaltime_format resource.
        mTime.setText(ResourcesUtil.getStringRes(R.string.audio_totaltime_format, Common.secToTimeStr(Integer.valueOf(TextUtils.isEmpty(time) ? 0 : Integer.valueOf(time)))));
        // An unlock value of 1 shows the price through rmb_format, trimmed of surrounding
        // whitespace; any other value shows the free_pay text.
        mPayState.setText(model.getUnlock() == 1 ? ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(model.getPrice())).trim()
                : ResourcesUtil.getStringRes(R.string.free_pay));

        // Only the last row hides its divider; both branches are needed because recycled views
        // keep their previous visibility.
        if (position == data.size() - 1) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public View inflate(LayoutInflater inflater, ViewGroup group) {

        final View convertView = inflater.inflate(R.layout.adapter_home_voice_item, null);

        mUsername = ButterKnife.findById(convertView, R.id.tv_username);
        mTitles = ButterKnife.findById(convertView, R.id.tv_title);
        mAvatar = ButterKnife.findById(convertView, R.id.img_user_avatar);
        mTime = ButterKnife.findById(convertView, R.id.tv_voice_update_time);
        mPayState = ButterKnife.findById(convertView, R.id.tv_voice_pay_state);
        mHits = ButterKnife.findById(convertView, R.id.tv_voice_hits);
        mDivider = ButterKnife.findById(convertView, R.id.view_divider);
        AutoUtils.auto(convertView);
        return convertView;
    }
}
