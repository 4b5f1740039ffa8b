/*
 * Binds topic question rows, each a TopicQuestionAnswerModel, showing the question and, when there
 * is one, a preview of its content with the poster's name and avatar. getDefItemViewType always
 * gives ITEM, so convert always takes its single case. Avatar taps are forwarded to the callback
 * from setAdapterCallback with the ITEM code and the question.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.TopicQuestionAnswerModel;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

/**
 * desc 主题列表适配器
 */
public class TopicDetailAdapter extends BaseQuickAdapter<Object> {
    private onMultiAdapterCallback callback;
    public static final int HEADER = 0x00, ITEM = 0X01;
    public TopicDetailAdapter( Context context, List<Object> data) {
        super( data);
        addItemType(ITEM,  R.layout.adapter_topiclist_item);
    }
    @Override
    protected int getDefItemViewType(int position) {
        // Returns ITEM for every position, so convert casts every element to
        // TopicQuestionAnswerModel.
        return ITEM;
    }

    public void setAdapterCallback(onMultiAdapterCallback listener) {
        this.callback = listener;
    }
    @Override
    protected void convert(final BaseViewHolder helper, Object  t, final int position) {
        switch (helper.getItemViewType()) {
            case ITEM:
                final TopicQuestionAnswerModel question = (TopicQuestionAnswerModel)t;
                helper.setText(R.id.tv_title, StringUtil.trimAndLinefeed(question.questions));
                // The preview block is hidden only when hname, qhead_img and content are all empty
                // or null. If any one of them is present, the divider, content and comment
                // container are shown, and the else branch restores visibility that an earlier
                // bind may have removed.
                if (TextUtils.isEmpty(question.hname)&&TextUtils.isEmpty(question.qhead_img)&&TextUtils.isEmpty(question.content)) {
                    helper.setVisible(R.id.ll_comment_container, false);
                    helper.setVisible(R.id.tv_content, false);
                    helper.setVisible(R.id.dlv_divider, false);
                }else {
                    helper.setVisible(R.id.dlv_divider, true);
                    helper.setVisible(R.id.tv_content, true);
                    helper.setVisible(R.id.ll_comment_container,  true);
                    helper.setText(R.id.tv_username, StringUtil.getString(question.qnickname));
                    // The content goes through StringUtil.getString and then
                    // StringUtil.replaceAllIMG before it is shown.
                    helper.setText(R.id.tv_content, StringUtil.replaceAllIMG(StringUtil.getString(question.content)));
                    final WTImageView mAvatar = helper.getView(R.id.wtiv_user_avatar);
                    // Avatar taps send the bound position, ITEM and the whole question; nothing
                    // happens while no callback is set.
                    mAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(callback != null){
                                callback.onCallback(v, position, ITEM,question);
                            }
                        }
                    });
                    mAvatar.setImageURI(question.qhead_img);
                }
                break;
        }
    }
}
