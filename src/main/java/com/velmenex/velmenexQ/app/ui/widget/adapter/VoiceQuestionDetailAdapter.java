/*
 * Shows a mixed list of section headers and question entries for one speech, choosing the layout
 * for each entry by its runtime class. Headers show a title with a comment count in parentheses.
 * Question entries show the question, the asker's name, signature and avatar, and the answer
 * content. Taps on a question entry open the user, question, answer and hot-question screens. The
 * speech id given at construction is used only by an entry's show-all link.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter;

import android.view.View;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.model.StickyHeaderModel;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.HotQuestionActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.base.adapter.BaseViewHolder;
import com.velmenex.velmenexQ.base.view.WTImageView;

import java.util.List;

public class VoiceQuestionDetailAdapter extends BaseQuickAdapter<Object> {

    /**
     * View type for header rows, bound from StickyHeaderModel.
     */
    public static final int SECTION = 1;
    /**
     * View type for question rows, bound from QuestionsModel.
     */
    public static final int ITEM = 2;

    private onMultiAdapterCallback clickListener;

    public void setMultiAdapterCallback(onMultiAdapterCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Passed to HotQuestionActivity when a question entry's show-all link is tapped.
     */
    private int speechId = 0;

    public VoiceQuestionDetailAdapter(List<Object> data, int speechId) {
        super(data);
        // Both types must be registered with their layouts before any bind, because convert
        // switches on the holder's view type.
        addItemType(SECTION, R.layout.adapter_voice_item_header);
        addItemType(ITEM, R.layout.adapter_voice_question_item);
        this.speechId = speechId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object objectItem = getItem(position);
        if (objectItem instanceof QuestionsModel) {
            return ITEM;
        } else if (objectItem instanceof StickyHeaderModel) {
            return SECTION;
        }
        // Any object that is neither class also becomes SECTION, and convert then casts it to
        // StickyHeaderModel, so the list may hold only these two classes.
        return SECTION;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        switch (helper.getItemViewType()) {
            case SECTION:
                final StickyHeaderModel model = (StickyHeaderModel) item;
                // For example, title "Questions" with commentCount 12 displays "Questions(12)".
                helper.setText(R.id.tv_question_count, model.title + "(" + model.commentCount + ")");
                break;
            case ITEM:
                final QuestionsModel question = (QuestionsModel) item;
                helper.setText(R.id.tv_recommend_title, StringUtil.trimAndLinefeed(question.questions));
                helper.setText(R.id.tv_username, StringUtil.getString(question.qnickname));
                helper.setText(R.id.tv_user_signature, StringUtil.getString(question.qsign));
                helper.setText(R.id.tv_content, StringUtil.replaceAllIMG(StringUtil.getString(question.content)));

                WTImageView mAvatar = (WTImageView) helper.getView(R.id.wtiv_user_avatar);
                mAvatar.setImageURI(question.qhead_img);

                helper.setOnClickListener(R.id.wtiv_user_avatar,new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Tapping the avatar opens the profile only when the asker's id, as a
                        // string, differs from the logged-in user's id; for example, quser_id 42
                        // with a current id of "42" does nothing.
                        if (!String.valueOf(question.quser_id).equals(UserDataUtil.getInstance().getId())){
                            IntentUtil.openActivity(v.getContext(), UserDetailActivity.class)
                                    .putStringExtra("username_key", question.qnickname)
                                    .putIntExtra("userid_key", question.quser_id)
                                    .start();
                        }
                    }
                });

                helper.setOnClickListener(R.id.layout_question_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.openActivity(v.getContext(), QuestionDetailActivity.class)
                                .putIntExtra("intent_extra_int_key", question.question_id)
                                .start();
                    }
                });
                // Tapping the content opens the answer detail by answer id aid, passing the
                // question text along, while the surrounding container opens the question by
                // question_id.
                helper.setOnClickListener(R.id.tv_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        IntentUtil.openActivity(v.getContext(), AnswerDetailActivity.class)
                                .putIntExtra("intent_extra_int_key", question.aid)
                                .putStringExtra("intent_extra_string_key",question.questions)
                                .start();
                    }
                });

                View view = helper.getView(R.id.ll_show_all);

                // Visibility is set in both branches, so a recycled holder never keeps the
                // show-all row from a previous question.
                if (question.showAll) {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtil.openActivity(v.getContext(), HotQuestionActivity.class)
                                    .putIntExtra("intent_extra_int_key", speechId)
                                    .start();
                        }
                    });
                } else {
                    view.setVisibility(View.GONE);
                }
                break;
        }

    }
}
