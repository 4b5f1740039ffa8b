/*
 * Binds each question waiting for the user's reply into a swipe-menu row. The row shows the
 * question text, a read-state background, an invitation line with the inviter's nickname
 * highlighted, and the avatar. Avatar taps go to the registered callback with the row position and
 * model. With no callback set, avatar taps are ignored.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class WaitMyAnswerAdapter extends BaseSwipMenuAdapter<QuestionsModel>{

    private onAdapterCallback clickListener;

    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    public WaitMyAnswerAdapter(int layoutResId, List<QuestionsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void swipeConvert(BaseViewHolder helper, final QuestionsModel model, final int position) {
        View mReadState = helper.getView(R.id.ll_readstate_bg);
        final WTImageView mAvatar = (WTImageView) helper.getView(R.id.img_user_avatar);
        TextView mFlag = (TextView) helper.getView(R.id.tv_flag);
        TextView mContent = (TextView) helper.getView(R.id.tv_content);
        // The read-state background is selected whenever Common.empty reports the status as empty.
        mReadState.setSelected(Common.empty(model.status));
        mContent.setText(StringUtil.getString(model.questions));
        SpannableString msp = new SpannableString(ResourcesUtil.getStringRes(R.string.invite_reply_question_format, StringUtil.getString(model.nickname)));
        // The color span runs from 0 to the nickname length, so it matches the nickname only when
        // the format string places the nickname first; for example, nickname "abc" colors the
        // first three characters.
        int length = StringUtil.getString(model.nickname).length();
        msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 0,
                length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFlag.setText(msp);
        mAvatar.setImageURI(model.head_img);

        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the callback at tap time, so a callback set after binding still receives
                // later taps.
                if (WaitMyAnswerAdapter.this.clickListener != null){
                    WaitMyAnswerAdapter.this.clickListener.onCallback(v,position, model);
                }
            }
        });
    }
}
