/*
 * Binds question rows in a swipe-menu list in one of two modes, chosen once by the constructor's
 * fragmentId. Mode 0 shows a question with its time and an optional description. Any other value
 * shows a reply row with the asker's nickname header, an optional comment, an avatar and a
 * read-state background. Only the reply mode wires clicks, and its three click targets call the
 * same callback, so the receiver tells them apart by the View it is given.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

public class QuestionAnswerAdapter extends BaseSwipMenuAdapter<QuestionsModel> {
    /**
     * Fixed after construction: 0 selects the question branch and any other value selects the
     * reply branch, so it must match the layout passed alongside it, whose view ids each branch
     * looks up.
     */
    private int fragmentId = 0;
    private onAdapterCallback clickListener;
    public QuestionAnswerAdapter(int layoutres, List<QuestionsModel> data, int fragmentId) {
        super(layoutres, data);
        this.fragmentId = fragmentId;
    }
    public void setAdapterCallback(onAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    protected void swipeConvert(BaseViewHolder helper, final QuestionsModel item, final int position) {
        if (fragmentId == 0) {
            View mReadState = helper.getView(R.id.ll_readstate_bg);
            TextView mTitle = helper.getView(R.id.tv_title);
            TextView mTime = helper.getView(R.id.tv_time);
            View divider = helper.getView(R.id.dlv_divider);
            TextView mContent = helper.getView(R.id.tv_comment_content);
            mTitle.setText(StringUtil.trimAndLinefeed(item.questions));
            mTime.setText(item.create_time);
            // Both visibilities are set in each case because recycled rows keep whatever the
            // previous item left. An empty or null describ hides the divider together with the
            // text.
            if (TextUtils.isEmpty(item.describ)) {
                divider.setVisibility(View.GONE);
                mContent.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
                mContent.setVisibility(View.VISIBLE);
                mContent.setText(item.describ);
            }
        } else {
            View mReadState = helper.getView(R.id.ll_readstate_bg);
            TextView mComment = helper.getView(R.id.tv_comment);
            WTImageView mAvatar = helper.getView(R.id.img_user_avatar);
            View mDivider = helper.getView(R.id.view_divider);
            helper.setText(R.id.tv_content, StringUtil.trimAndLinefeed(item.questions));
            // The comment and its divider are hidden or shown together, with both states set
            // explicitly for the same recycling reason.
            if (TextUtils.isEmpty(item.content)) {
                mComment.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
                mComment.setVisibility(View.VISIBLE);
                mComment.setText(StringUtil.replaceAllIMG(StringUtil.getString(item.content)));
            }
            SpannableString msp = new SpannableString(ResourcesUtil.getStringRes(R.string.reply_question_format, StringUtil.getString(item.nickname)));
            // The colored span covers the first nickname-length characters, relying on
            // reply_question_format to start with the nickname; a 4-character nickname colors
            // indices 0 to 4.
            int length = StringUtil.getString(item.nickname).length();
            msp.setSpan(new ForegroundColorSpan(ResourcesUtil.getColor(R.color.colorPrimary)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_flag, msp);
            mAvatar.setImageURI(item.head_img);
            // Selected when Common.empty reports the status as empty; it is reset on every bind.
            mReadState.setSelected(Common.empty(item.status));
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onCallback(v, position, item);
                    }
                }
            });
            mComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onCallback(v, position, item);
                    }
                }
            });
            // Listeners are replaced on each bind, so a recycled row reports the position and item
            // of its latest bind. The callback field is read at click time, so clicks before
            // setAdapterCallback are ignored.
            helper.setOnClickListener(R.id.ll_question_container, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onCallback(v, position, item);
                    }
                }
            });
        }
    }
}
