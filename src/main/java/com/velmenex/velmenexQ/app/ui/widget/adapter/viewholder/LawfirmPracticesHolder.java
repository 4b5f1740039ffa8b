/*
 * Fills one row of a voice list from the VoiceModel at a given position. inflate loads
 * adapter_voice_item, looks up its child views once and caches them in fields. bind later writes
 * the model's image, title, speaker line, duration, date, like and question counts, price label
 * and optional hit count into those fields. bind reads only the cached fields, so inflate must run
 * first on the same instance. newInstance returns a fresh holder, so each row view keeps its own
 * set of fields.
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

public class LawfirmPracticesHolder implements SingleWonder<VoiceModel, LawfirmPracticesHolder> {
    
    private TextView mUsername;
    private TextView mTitles;
    private WTImageView mAvatar;
    private TextView mTime;
    private TextView mDate;
    private TextView mLikes;
    private TextView mQuestions;
    private TextView mPayState;
    private TextView mHits;
    private View mLock;
    private View mDivder;
    
    @Override
    public LawfirmPracticesHolder newInstance() {
        return new LawfirmPracticesHolder();
    }
    
    @Override
    public void bind(Context context, int position, List<VoiceModel> t, onAdapterCallback clickListener) {
        VoiceModel data = t.get(position);
        // mHits stays null when the inflated layout has no tv_voice_hits view, because
        // findViewById returns null for an absent id; the guard then skips the hit count.
        if (mHits != null) {
            mHits.setText(Common.getPlayNumberStr(data.getHits()));
        }
        mAvatar.setImageURI(data.getSpeech_img(), R.mipmap.ic_voice_def);
        mTitles.setText(StringUtil.getString(data.getTitle()));
        mTitles.setTextColor(ResourcesUtil.getColor(R.color.sub_color_content));
        // Operator and person title are joined by three spaces, and only the operator part is
        // colored, from index 0 to its length. For example, "AB" and "CD" give "AB   CD" with
        // characters 0 to 2 colored.
        SpannableString msp = new SpannableString(StringUtil.getString(data.getOperator()) + "   " + StringUtil
                .getString(data.getPerson_title()));
        msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.sub_color_content)), 0, StringUtil
                .getString(data.getOperator()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUsername.setText(msp);
        // The time string is parsed as an integer before Common.secToTimeStr formats it. Null or
        // empty becomes 0, while a non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        String time = data.getSpeech_time();
        mTime.setText(ResourcesUtil.getStringRes(R.string.audio_totaltime_format,
                Common.secToTimeStr(Integer.valueOf(TextUtils.isEmpty(time) ? 0 : Integer.valueOf(time)))));
        mDate.setText(data.getCreate_time());
        
        mLikes.setText(ResourcesUtil.getStringRes(R.string.likes_format, data.getApplauds()));
        mQuestions.setText(ResourcesUtil.getStringRes(R.string.questions_format, data.getQcount()));
        // An unlock value of exactly 1 shows the formatted price with its surrounding whitespace
        // trimmed; any other value shows the free label.
        mPayState.setText(data.getUnlock() == 1 ?
                ResourcesUtil.getStringRes(R.string.rmb_format, Common.getRmbFormat(data.getPrice())).trim() :
                ResourcesUtil.getStringRes(R.string.free_pay));
    }
    
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        // The layout is inflated with a null parent, so its root layout params are not resolved
        // against the list here; AutoUtils.auto then adjusts the tree's sizes.
        View view = inflater.inflate(R.layout.adapter_voice_item, null);
        mUsername = (TextView) view.findViewById(R.id.tv_username);
        mTitles = (TextView) view.findViewById(R.id.tv_title);
        mAvatar = (WTImageView) view.findViewById(R.id.img_user_avatar);
        mTime = (TextView) view.findViewById(R.id.tv_voice_update_time);
        mDate = (TextView) view.findViewById(R.id.tv_voice_date);
        mLikes = (TextView) view.findViewById(R.id.tv_voice_likes);
        mQuestions = (TextView) view.findViewById(R.id.tv_voice_questions);
        mPayState = (TextView) view.findViewById(R.id.tv_voice_pay_state);
        mHits = (TextView) view.findViewById(R.id.tv_voice_hits);
        mDivder = view.findViewById(R.id.view_divider);
        AutoUtils.auto(view);
        return view;
    }
    
}
