/*
 * Second step of asking a question: the user edits a description of up to 1000 characters, kept in
 * the shared WTApplication.mQuestionsCache. The right title button checks the length and stores
 * the text in the cache. It then publishes at once when a speech id is already set, or else opens
 * AddTopicActivity with the question and description. A successful publish shows a toast, closes
 * the ask-question screens, clears the cache, logs an analytics event and posts an UpdateEvent.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.ui.widget.NumberFilterEditText;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.NumberFilterConfig;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.event.UpdateEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 标    题: 问题描述
 * <p/>
 */
public class QuestionContentActivity extends TitleActivity {

    @BindView(R.id.NFedittext)
    NumberFilterEditText mContent;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_question_content;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mTitleViewBar.setTitle(R.string.question_description);
        // A non-zero speechId means the question is already linked to a course audio, so this
        // screen is the last step and the button reads publish.
        if (WTApplication.mQuestionsCache.speechId != 0) {
            mTitleViewBar.setRightText(R.string.publish);
        } else {
            mTitleViewBar.setRightText(R.string.next_step);
        }

        mContent.setHint(R.string.question_content_hint);
        mContent.setMaxTextNumber(1000);
        // Prefills any description already held in the cache.
        mContent.setText(StringUtil.getString(WTApplication.mQuestionsCache.describ));

        mTitleViewBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String describ = mContent.getText().toString();
                // If the length is outside the QUESTION_CONTENT range, nothing is saved or sent;
                // the check is given the activity and a length format string.
                if (NumberFilterConfig.verifyTextRangeNumber(QuestionContentActivity.this, NumberFilterConfig.NumberFilterType.QUESTION_CONTENT, describ.length(), ResourcesUtil.getStringRes(R.string.question_describe_length_format))) {
                    // Saved before branching so the cache holds the text whether publishing now or
                    // going on to pick a topic.
                    WTApplication.mQuestionsCache.describ = describ;
                    //已关联课程音频时直接发布，否则进入下一步选择话题
                    if (WTApplication.mQuestionsCache.speechId != 0) {
                        // The question title comes from this screen's intent string extra, not
                        // from the cache.
                        publish(getIntent().getStringExtra("intent_extra_string_key"), describ);
                    } else {
                        IntentUtil.openActivity(QuestionContentActivity.this, AddTopicActivity.class).putStringExtra("intent_extra_string_key", getIntent().getStringExtra("intent_extra_string_key")).putStringExtra("intent_extra_string_key_2", describ).start();
                    }
                }

            }
        });
    }

    /**
     * 提交问题
     */
    private void publish(String question, String describ) {
        // onCommen in the listener below dismisses this dialog.
        showLoadingDialog();
        // Read before the request, because a successful response sets the cache to null.
        int voiceId = WTApplication.mQuestionsCache.speechId;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("question", question);
        params.put("quizDetail", describ);
        params.put("speechId", voiceId);

        SpeechService.saveQuestion(params, new OnNetListener() {

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                dismssLoadingDialog();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception ex) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject data) {
                if (WTService.isRequestSuccessful(code)) {
                    ToastUtil.showToast(QuestionContentActivity.this, R.string.publish_s);
                    // Closes the three screens of the ask flow by class name, this one included.
                    ActivitysManager.getInstance().remove(AddTopicActivity.class.getSimpleName(),
                            AskQestionActivity.class.getSimpleName(),
                            QuestionContentActivity.class.getSimpleName());

                    // speechId is read again before the cache is cleared; the slide-down exit is
                    // set only when Common.empty reports it empty.
                    if (Common.empty(WTApplication.mQuestionsCache.speechId)) {
                        overridePendingTransition(0, R.anim.roll_down);
                    }
                    // Clearing the shared draft means any code that reads mQuestionsCache after
                    // this must handle null.
                    WTApplication.mQuestionsCache = null;
                    /**
                     * 统计发布问题点击
                     */
                    AnalysisHelper.onEvent(QuestionContentActivity.this,"圈子_提问");
                    // Tells EventBus subscribers to refresh; what the arguments 1 and 2 mean is
                    // defined by UpdateEvent and its subscribers.
                    EventBus.getDefault().post(new UpdateEvent(1, 2, null));
                }
            }
        });
    }
}
