/*
 * Binds one comment row per MyAnswerCommentModel inside a swipe-menu list. Each row shows the
 * time, the comment and answer text with images replaced by StringUtil.replaceAllIMG, a nickname
 * header and an avatar. The only interaction is an avatar tap, which is forwarded with the row
 * position and model to the callback registered through setAdapterCallback.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.MyAnswerCommentModel;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class MyCommentListAdapter extends BaseSwipMenuAdapter<MyAnswerCommentModel> {
    private onAdapterCallback clickListener;
    public MyCommentListAdapter(int layoutResId, List<MyAnswerCommentModel> data) {
        super(layoutResId, data);
    }
    /**
     * Can be set at any time, because the avatar listener reads this field when the click happens,
     * not when the row is bound.
     */
    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    protected void swipeConvert(BaseViewHolder helper, MyAnswerCommentModel model, int position) {
        final View mReadState = helper.getView(R.id.ll_readstate_bg);
        WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
        TextView mFlag = helper.getView(R.id.tv_flag);
        TextView mCommentTime = helper.getView(R.id.tv_time);
        TextView mCommentContent = helper.getView(R.id.tv_comment_content);
        TextView mAnswerContent = helper.getView(R.id.tv_answer_content);
        // The background is selected when Common.empty reports the status as empty and deselected
        // otherwise, so the flag is reset on every rebind.
        mReadState.setSelected(Common.empty(model.status));
        mCommentTime.setText(StringUtil.getString(model.com_time));
        mCommentContent.setText(StringUtil.replaceAllIMG(StringUtil.getString(model.content)));
        mAnswerContent.setText(StringUtil.replaceAllIMG(StringUtil.getString(model.acontent)));
        SpannableString msp = new SpannableString(ResourcesUtil.getStringRes(R.string.comment_answer_format, StringUtil.getString(model.nickname)));
        // Only the first length characters are colored, which relies on comment_answer_format
        // putting the nickname at the very start; for a 3-character nickname the span covers
        // indices 0 to 3.
        int length = StringUtil.getString(model.nickname).length();
        msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFlag.setText(msp);
        mAvatar.setImageURI(model.head_img);
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    // position and model are the values captured when this row was last bound.
                    clickListener.onCallback(v, position, model);
                }
            }
        });

    }
}
