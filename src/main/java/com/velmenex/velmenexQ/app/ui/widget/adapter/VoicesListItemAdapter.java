/*
 * Fills one row per voice model with its avatar, title, operator and person title, duration,
 * creation date, applause and question counts, and a price or free label. The caller supplies the
 * row layout. Because of that, the hits count is filled only when the chosen layout contains that
 * view, while every other view is required.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 * 单条音频语录适配器
 */


public class VoicesListItemAdapter extends BaseQuickAdapter<VoiceModel> {

    /**
     * The layout id comes from the caller, so this adapter can serve several row layouts as long
     * as they share the required view ids.
     */
    public VoicesListItemAdapter(int layoutResId, List<VoiceModel> data) {
        super(layoutResId, data);
    }

    private onAdapterCallback clickListener;

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceModel model, final int position) {
        TextView mUsername = (TextView) helper.getView(R.id.tv_username);
        final TextView mTitles = (TextView) helper.getView(R.id.tv_title);
        final WTImageView mAvatar = (WTImageView) helper.getView(R.id.img_user_avatar);
        final TextView mTime = (TextView) helper.getView(R.id.tv_voice_update_time);
        final TextView mDate = (TextView) helper.getView(R.id.tv_voice_date);
        final TextView mLikes = (TextView) helper.getView(R.id.tv_voice_likes);
        final TextView mQuestions = (TextView) helper.getView(R.id.tv_voice_questions);
        final TextView mPayState = (TextView) helper.getView(R.id.tv_voice_pay_state);
        final TextView mHits = (TextView) helper.getView(R.id.tv_voice_hits);
        // Layouts without tv_voice_hits return null here, and the play count is then skipped.
        if(mHits != null){
            mHits.setText(Common.getPlayNumberStr(model.getHits()));
        }
        mAvatar.setImageURI(model.getSpeech_img(),R.mipmap.ic_voice_def);
        mTitles.setText(StringUtil.getString(model.getTitle()));
        mTitles.setTextColor(ResourcesUtil.getColor(R.color.sub_color_content));
        // Operator and person title are joined by three spaces, and only the operator part is
        // colored; for example, operator "abc" with title "xyz" gives "abc   xyz" with the span
        // covering indices 0 to 3.
        SpannableString msp = new SpannableString(StringUtil.getString(model.getOperator()) + "   " + StringUtil.getString(model.getPerson_title()));
        msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.sub_color_content)),
                0, StringUtil.getString(model.getOperator()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUsername.setText(msp);

        String time = model.getSpeech_time();
        // An empty or null speech time becomes 0. Any other value is parsed by Integer.valueOf,
        // which throws NumberFormatException on non-numeric text. For example, "125" passes 125 to
        // Common.secToTimeStr.
        mTime.setText(ResourcesUtil.getStringRes(R.string.audio_totaltime_format, Common.secToTimeStr(Integer.valueOf(TextUtils.isEmpty(time) ? 0 : Integer.valueOf(time)))));
        mDate.setText(model.getCreate_time());
        mLikes.setText(ResourcesUtil.getStringRes(R.string.likes_format, model.getApplauds()));
        mQuestions.setText(ResourcesUtil.getStringRes(R.string.questions_format, model.getQcount()));
        // Unlock 1 shows the formatted price, trimmed of surrounding whitespace; any other unlock
        // value shows the free label.
        mPayState.setText(model.getUnlock() == 1 ? ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(model.getPrice())).trim() : ResourcesUtil.getStringRes(R.string.free_pay));
    }


}
