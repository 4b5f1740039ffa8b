/*
 * Binds recommended-question cards. Each card shows the question title, the asker's nickname,
 * signature and avatar, and an answer excerpt. Taps are handled here by starting activities
 * through IntentUtil. The avatar opens the asker's profile, the card body opens the question, and
 * the excerpt opens the answer.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.content.Context;
import android.view.View;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class QzRecommendAdapter extends BaseQuickAdapter<Object> {

    private onMultiAdapterCallback callback;

    public QzRecommendAdapter(Context context, List<Object> data) {
        super(R.layout.adapter_circle_recommend_list_item, data);
    }

    public void setAdapterCallback(onMultiAdapterCallback listener) {
        this.callback = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Object items, final int position) {

        // Every item is cast to QuestionsModel, so the list must contain only that type despite
        // its Object element type.
        QuestionsModel question = (QuestionsModel) items;

        //问题名称
        helper.setText(R.id.tv_recommend_title, StringUtil.trimAndLinefeed(question.questions));
        //提问者昵称
        helper.setText(R.id.tv_username, StringUtil.getString(question.qnickname));
        //提问者个人签名
        helper.setText(R.id.tv_user_signature, StringUtil.getString(question.qsign));
        //回答者回答内容
        helper.setText(R.id.tv_content, StringUtil.replaceAllIMG(StringUtil.getString(question.content)));

        final WTImageView mAvatar = helper.getView(R.id.wtiv_user_avatar);
        //提问者头像
        mAvatar.setImageURI(question.qhead_img);

        //提问者头像点击事件
        helper.setOnClickListener(R.id.wtiv_user_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // quser_id is compared as a string with the id held by UserDataUtil. The profile
                // opens only when the ids differ, so tapping a matching avatar does nothing.
                if (!String.valueOf(question.quser_id).equals(UserDataUtil.getInstance().getId())) {
                    IntentUtil.openActivity(v.getContext(), UserDetailActivity.class)
                            .putStringExtra("username_key", question.qnickname)
                            .putIntExtra("userid_key", question.quser_id)
                            .start();
                }
            }
        });

        //问题点击事件
        helper.setOnClickListener(R.id.layout_question_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question page receives question_id under intent_extra_int_key.
                IntentUtil.openActivity(v.getContext(), QuestionDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", question.question_id)
                        .start();
            }
        });

        //回答内容点击事件
        helper.setOnClickListener(R.id.tv_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer page receives aid as the int extra and the question title as the
                // string extra, using the same generic keys as the question page.
                IntentUtil.openActivity(v.getContext(), AnswerDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", question.aid)
                        .putStringExtra("intent_extra_string_key", question.questions)
                        .start();
            }
        });

    }
}
