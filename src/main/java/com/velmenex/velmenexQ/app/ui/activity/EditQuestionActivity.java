/*
 * Lets a user edit an existing question's title, description and topics; the question is picked by
 * an int extra. initActivity loads the question through QuestionService.queryQuestionId, whose
 * result fills questionModel and the static Articles list, and fillUI copies both into the edit
 * texts and TagView. Tapping the title bar's right text builds a comma-separated id list from
 * Articles and checks that at least one topic has status 1 and that there are no more than 5.
 * update then checks lengths and saves through RemdService. On success an UpdateEvent is posted
 * and the activity finishes; finish and onBackPressed set Articles back to null.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.RemdService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.TitleViewBar;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.view.Tag;
import com.velmenex.velmenexQ.base.view.TagView;
import com.velmenex.velmenexQ.event.UpdateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditQuestionActivity extends TitleActivity {

    @BindView(R.id.tag_title)
    TagView mTagView;

    @BindView(R.id.et_content)
    EditText mContent;

    @BindView(R.id.et_title)
    EditText mTitle;

    private QuestionsModel questionModel;
    private int questionId;
    /**
     * Public and static, so one value is shared by all instances and outlives this activity until
     * finish or onBackPressed clears it.
     */
    public static List<ArticlesModel> Articles;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_question;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        questionId = getIntent().getIntExtra("intent_extra_int_key", 0);
        setHeaderTitle(R.string.edit_ques);
        TitleViewBar titleViewBar = getTitleViewBar();
        titleViewBar.setRightText(R.string.complete);

        // 查询问题信息并填充UI
        getAnswer();

        titleViewBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Articles is null until getAnswer returns resultArticles, so it counts as empty
                // here.
                int articleSize = Articles == null ? 0 : Articles.size();
                // Becomes true if any topic has status 1; with no topics it stays false, so an
                // empty list gets the verified-topic toast.
                boolean checkMustArticle = false;

                StringBuilder builder = new StringBuilder();
                // Example: ids 7, 9, 12 give "7,9,12"; no comma follows the last index.
                for (int i = 0; i < articleSize; i++) {
                    ArticlesModel artModel = Articles.get(i);
                    int articleID = Articles.get(i).id;
                    if (artModel.status == 1) {
                        checkMustArticle = true;
                    }
                    builder.append(articleID);
                    if (i != articleSize - 1) {
                        builder.append(",");
                    }
                }

                // The verified-topic check runs before the count check, so six topics with none
                // verified show the verified-topic message, not the limit.
                if (!checkMustArticle) {
                    // 检查是否至少选中一个验证通过话题
                    ToastUtil.showToast(EditQuestionActivity.this, R.string.mast_add_verified_topic);
                } else if (articleSize > 5) {
                    // 检查话题数量不能大于5
                    ToastUtil.showToast(EditQuestionActivity.this, ResourcesUtil.getStringRes(R.string.add_topic_max_count_format, 5));
                } else {
                    // 更新问题
                    update(builder.toString());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Articles = null;
    }

    @Override
    public void finish() {
        super.finish();
        Articles = null;
    }

    private void getAnswer() {
        Map<String, Object> params = new HashMap<>();
        // questionId is sent as a string here but as an int in update.
        params.put("questionId", String.valueOf(questionId));
        params.put("userId", userDataUtil.getId());
        QuestionService.queryQuestionId(params, new OnNetListener() {
            // A failed query is ignored, leaving the form blank with no message.
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // Either key may be absent; fillUI copes with a null questionModel or
                    // Articles.
                    if (response.containsKey("result")) {
                        questionModel = JSON.parseObject(response.getString("result"), QuestionsModel.class);
                    }
                    if (response.containsKey("resultArticles")) {
                        // Replaces the static list, so whatever it held before is discarded.
                        Articles = JSON.parseArray(response.getString("resultArticles"), ArticlesModel.class);
                    } else {
                        Articles = null;
                    }
                    // 填充数据视图
                    fillUI();
                }
            }
        });
    }

    /**
     * 填充数据视图
     */
    private void fillUI() {

        if (questionModel != null) {
            // 标题
            mTitle.setText(questionModel.questions);
            // 内容
            mContent.setText(questionModel.describ);
        }

        // 话题标签
        List<Tag> listtags = new ArrayList<>();
        // Articles is static and is null when resultArticles was not returned.
        int articlessize = Articles == null ? 0 : Articles.size();
        if (articlessize > 0) {
            for (int i = 0; i < articlessize; i++) {
                ArticlesModel cmodel = Articles.get(i);
                // Each topic becomes a Tag carrying its id and art_name, with colorPrimary passed
                // for both color arguments.
                Tag tag = new Tag(cmodel.id, cmodel.art_name, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary), 28);
                listtags.add(tag);
            }
        }
        // Runs even with an empty list when no topics were returned.
        mTagView.addTags(listtags);
    }


    /**
     * 完善问题
     */
    private void update(String articles) {
        String question = mTitle.getText().toString();
        String quizdetail = mContent.getText().toString();
        int length = question.length();
        int quizdetaillength = quizdetail.length();
        // Example: a 4-character title is rejected and 5 to 100 characters are accepted; the
        // description may be empty, since only its upper bound of 1000 is checked.
        if ((length < 5) || (length > 100)) {
            ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.question_length_format, 5, 100));
        } else if (quizdetaillength > 1000) {
            ToastUtil.showToast(this, ResourcesUtil.getStringRes(R.string.question_describe_length_format, 1, 1000));
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("question", question);
            params.put("userId", userDataUtil.getId());
            params.put("questionId", questionId);
            // The comma-separated id string built in the click handler.
            params.put("articles", articles);
            params.put("quizDetail", quizdetail);
            RemdService.savaUpdQuestion(params, new OnNetListener() {
                @Override
                public void onError(String url, Map<String, Object> params, Exception e) {

                }

                @Override
                public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                    if (WTService.isRequestSuccessful(code)) {
                        ToastUtil.showToast(EditQuestionActivity.this, R.string.modify_s);
                        // Posted before finishing; finish then clears Articles.
                        EventBus.getDefault().post(new UpdateEvent(1, 1, null));
                        EditQuestionActivity.this.finish();
                    }
                }
            });
        }
    }

}
