/*
 * Binds featured-question rows that show the asker's nickname, sign and avatar along with the
 * question title and content. Three tap targets lead to different screens. The avatar opens the
 * asker's profile, the question container opens the question detail, and the content text opens
 * the answer detail.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;
import android.widget.TextView;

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

public class BoutiqueQuestionAdapter extends BaseQuickAdapter<QuestionsModel> {

    private onAdapterCallback callback;

    public BoutiqueQuestionAdapter(List<QuestionsModel> data) {
        super(R.layout.adapter_boutique_question_item, data);
    }

    public void setAdapterCallback(onAdapterCallback listener) {
        this.callback = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final QuestionsModel item, int position) {

        TextView nickname = (TextView) helper.getView(R.id.tv_nickname);
        TextView sign = (TextView) helper.getView(R.id.tv_sign);

        TextView title = (TextView) helper.getView(R.id.tv_question_title);
        TextView content = (TextView) helper.getView(R.id.tv_question_content);
        WTImageView avatar = (WTImageView) helper.getView(R.id.wtiv_avatar);

        nickname.setText(item.qnickname);
        sign.setText(item.qsign);
        title.setText(item.questions);
        // The content is passed through StringUtil.replaceAllIMG2 before it is displayed.
        content.setText(StringUtil.replaceAllIMG2(item.content));
        avatar.setImageURI(item.qhead_img);

        helper.setOnClickListener(R.id.wtiv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the asker's id, as a string, with the logged-in user's id, so tapping
                // your own avatar opens nothing.
                if (!String.valueOf(item.quser_id).equals(UserDataUtil.getInstance().getId())) {
                    IntentUtil.openActivity(v.getContext(), UserDetailActivity.class)
                            .putStringExtra("username_key", item.qnickname)
                            .putIntExtra("userid_key", item.quser_id)
                            .start();
                }
            }
        });

        // Opens the question detail keyed by question_id.
        helper.setOnClickListener(R.id.layout_question_container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openActivity(v.getContext(), QuestionDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", item.question_id)
                        .start();
            }
        });

        // Opens the answer detail with the answer id aid and passes the question text along as the
        // string extra.
        helper.setOnClickListener(R.id.tv_question_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openActivity(v.getContext(), AnswerDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", item.aid)
                        .putStringExtra("intent_extra_string_key", item.questions)
                        .start();
            }
        });
    }
}
