/*
 * Shows one question with its answers in a paged recycler list, and offers follow, invite, answer,
 * edit, delete, report and share actions on it. handIntent reads the question id, and initData
 * wires the adapter, the title-bar menu and EventBus. onRefresh and onLoadMore both go through
 * getDetailList, which on page 1 clears the list and puts the parsed QuestionModel at index 0,
 * followed by the answers. Click callbacks read the shared Question field, and focusAnswer changes
 * its follow fields in place before redrawing. The registration in initData is undone in
 * onDestroy, and update or login events reload the list from page 1.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.AnswerModel;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.QuestionModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.SearchService;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.Constants;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.dialog.ImageTextModel;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.QuestionDetailAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onMultiAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.view.Tag;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.velmenex.velmenexQ.event.UpdateEvent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 问题详情
 */

public class QuestionDetailActivity extends IRecyclerViewActivity
        implements onMultiAdapterCallback, BaseQuickAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

    /**
     * Page number sent as pageNum; onRefresh resets it to 1 and onLoadMore increments it before
     * each request.
     */
    private int curPage = 1;
    /**
     * Mixed list behind the adapter: the question header at index 0 when the response carried one,
     * then AnswerModel entries in page order.
     */
    private List<Object> mListDatas = new ArrayList<>();
    private int questionId;
    /**
     * Replaced by every response that contains "resultQuestion"; it stays null until the first
     * one, which onClick checks before building the menu.
     */
    private QuestionModel Question;
    private QuestionDetailAdapter mAdapter;

    @Override
    public void handIntent(Bundle savedInstanceState) {
        // Falls back to 0 when the extra is missing; every request on this screen uses this id.
        questionId = getIntent().getIntExtra("intent_extra_int_key", 0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onUpdateEvent and onLoginEvent receive
        // posts only while the screen exists.
        EventBus.getDefault().register(this);
        // Item spacing is scaled by AutoUtils from a design height of 10.
        final int space = AutoUtils.getPercentHeightSize(10);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(space));
        // The right icon opens the share and action menu through this activity's onClick.
        mTitleViewBar.setRightImage(R.mipmap.more_icon);
        mTitleViewBar.setRightClickListener(this);
        mAdapter = new QuestionDetailAdapter(this, mListDatas);
        mAdapter.setAdapterCallback(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void delQues() {
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", questionId);
        params.put("userId", userDataUtil.getId());
        // On success this shows a toast, closes the screen and posts UpdateEvent(1, 0, null); this
        // activity's own onUpdateEvent ignores type 1 with action 0, so the closing screen does
        // not reload.
        QuestionService.delQuestion(params, new OnNetListener() {
            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    ToastUtil.showToast(QuestionDetailActivity.this, R.string.del_question_s);
                    finish();
                    EventBus.getDefault().post(new UpdateEvent(1, 0, null));
                }
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }
        });
    }

    /**
     * Requests page curPage with 10 answers per page; the same callback handles both the question
     * header and the answers.
     */
    private void getDetailList() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("questionId", questionId);
        params.put("pageNum", curPage);
        params.put("pageSize", 10);
        QuestionService.answerQuestion(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // Ends the refresh indicator from onCommen, the hook overridden here alongside
                // onResponse and onError.
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {

                    // Reads the page from the params this request was sent with, not from the
                    // field, so a reply is handled by the page it asked for even if curPage has
                    // changed since; the local variable shadows the field.
                    int curPage = (int) params.get("pageNum");
                    // Page 1 replaces the list contents, and later pages append to it.
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    if (response.containsKey("resultQuestion")) {
                        Question = JSON.parseObject(response.getString("resultQuestion"), QuestionModel.class);
                        // The follow flag and the follower count arrive at the top level of the
                        // response and are copied onto the model; focusAnswer later sets
                        // resultAtten to 1 or 0.
                        Question.resultAtten = response.getIntValue("resultAtten");
                        Question.resultAttention = response.getIntValue("resultAttention");
                        Question.answer = response.getString("answer");
                        Question.answerCount = response.getIntValue("answerCount");
                        // The title shows the answer count, e.g. answerCount 7 formats
                        // answer_number with "7".
                        setHeaderTitle(getString(R.string.answer_number, "" + Question.answerCount));
                        if (response.containsKey("resultArt")) {
                            Question.Articles = JSON.parseArray(response.getString("resultArt"), ArticlesModel.class);
                        }
                        mListDatas.add(Question);
                    }
                    // The null check covers a response without a usable "result" array, in which
                    // case only the header, if any, is shown.
                    List<AnswerModel> answerlist = JSON.parseArray(response.getString("result"), AnswerModel.class);
                    if (answerlist != null) {
                        mListDatas.addAll(answerlist);
                    }

                    getRecyclerUtil().notifyDataSetChanged();
                    // Passes this page's answers to the recycler helper, which sets the load-more
                    // footer from them.
                    getRecyclerUtil().showLoadMore(answerlist);
                }
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                // After a failed later page, curPage takes the value setLoadmoreError returns; a
                // failed page 1 leaves curPage unchanged.
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }
        });
    }

    /**
     * isfollow true follows the question and false unfollows it; the view is disabled during the
     * request to block repeated taps and is enabled again in onCommen.
     */
    private void focusAnswer(final View v, final boolean isfollow) {
        v.setEnabled(false);
        OnNetListener listener = new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                v.setEnabled(true);
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    if (isfollow) {
                        // Updates the local state without reloading: following sets resultAtten to
                        // 1 and raises the count, e.g. 4 to 5; unfollowing sets 0 and lowers it by
                        // one.
                        Question.resultAtten = 1;
                        Question.resultAttention++;
                        getRecyclerUtil().notifyDataSetChanged();
                    } else {
                        Question.resultAtten = 0;
                        Question.resultAttention--;
                        getRecyclerUtil().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("type", 0);
        // Follow and unfollow call different services with different keys for the same question
        // id: hisId for attentOther, aid for cancelAtt, and type 0 in both cases.
        if (isfollow) {
            params.put("hisId", questionId);
            SearchService.attentOther(params, listener);
        } else {
            params.put("aid", questionId);
            UserService.cancelAtt(params, listener);
        }
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getDetailList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getDetailList();
    }

    /**
     * viewtype 1 marks an answer row, where object is an AnswerModel; other rows come from the
     * question header, where the kind of object depends on the clicked view, such as a Tag for
     * tag_title.
     */
    @Override
    public void onCallback(View v,  int position, int viewtype, Object object) {
        if (viewtype == 1) {
            AnswerModel model = (AnswerModel) object;
            if (v.getId() == R.id.tv_content) {
                IntentUtil.openActivity(this, AnswerDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", model.id)
                        .putStringExtra("intent_extra_string_key", Question.questions)
                        .putStringExtra("startActivity", QuestionDetailActivity.class.getSimpleName())
                        .start();
            } else {
                // User ids are compared as strings, so tapping your own answer opens no profile.
                if (!String.valueOf(model.user_id).equals(userDataUtil.getId())) {
                    IntentUtil.openActivity(this, UserDetailActivity.class)
                            .putStringExtra("username_key", model.nickname)
                            .putIntExtra("userid_key", model.user_id)
                            .start();
                }
            }
        } else {
            switch (v.getId()) {
                case R.id.tag_title:
                    Tag tag = (Tag) object;
                    IntentUtil.openActivity(this, TopicDetailActivity.class)
                            .putIntExtra("intent_extra_int_key", tag.id)
                            .start();
                    break;
                case R.id.img_user_avatar:
                    if (!String.valueOf(Question.user_id).equals(userDataUtil.getId())) {
                        IntentUtil.openActivity(this, UserDetailActivity.class)
                                .putStringExtra("username_key", "")
                                .putIntExtra("userid_key", Question.user_id)
                                .start();
                    }
                    break;
                case R.id.tv_isfollow:
                    if (Common.canLoginAction(this)) {
                        // The direction of the tap comes from Common.empty(Question.resultAtten);
                        // focusAnswer treats true as follow and false as unfollow.
                        focusAnswer(v, Common.empty(Question.resultAtten));
                    }
                    break;
                case R.id.layout_yaoqinghuida:
                    if (Common.canLoginAction(this)) {
                        IntentUtil.openActivity(this, InvitationListActivity.class).putIntExtra("intent_extra_int_key", questionId).start();
                    }
                    break;
                case R.id.layout_tianjiadaan:
                    if (Common.canLoginAction(this)) {
                        // Question.answer holds an answer id as a string when present: if it is
                        // empty the tap opens AddAnswerActivity, otherwise it opens that answer
                        // through Integer.valueOf.
                        if (Common.empty(Question.answer)) {
                            IntentUtil.openActivity(this, AddAnswerActivity.class).putIntExtra("intent_extra_int_key", questionId).start();
                        } else {
                            IntentUtil.openActivity(this, AnswerDetailActivity.class)
                                    .putIntExtra("intent_extra_int_key", Integer.valueOf(Question.answer))
                                    .putStringExtra("intent_extra_string_key", Question.questions)
                                    .putStringExtra("startActivity", QuestionDetailActivity.class.getSimpleName())
                                    .start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(final UpdateEvent event) {
        // Skips the reload when the recycler view isn't available.
        if (getRecyclerView() != null) {
            final int type = event.getType();
            final int action = event.getAction();
            // Events of any other type are ignored; the excluded case also covers the event that
            // delQues posts.
            if (type == 0 || type == 1) {
                // type 1 with action 0 does not trigger a refresh
                if (type == 1 && action == 0) {
                } else {
                    onRefresh();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (getRecyclerView() != null) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so that no posted event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Position 0 holds the question header and is skipped; every other position is cast to
        // AnswerModel.
        if (position != 0) {
            AnswerModel model = (AnswerModel) mListDatas.get(position);
            IntentUtil.openActivity(this, AnswerDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", model.id)
                    .putStringExtra("intent_extra_string_key", Question.questions)
                    .putStringExtra("startActivity", QuestionDetailActivity.class.getSimpleName())
                    .start();
        }
    }

    @Override
    public void onClick(View view) {
        // The menu can open only once a response has filled Question.
        if (Question != null) {
            List<ImageTextModel> list = new ArrayList<>();
            // The question's owner gets edit (id 0) and delete (id 1), anyone else gets report (id
            // 2); these ids are matched in the dialog callback below.
            if (String.valueOf(Question.user_id).equals(userDataUtil.getId())) {
                ImageTextModel model1 = new ImageTextModel(0, R.mipmap.btn_share_bianjidaan, R.string.share_edit_question);
                ImageTextModel model2 = new ImageTextModel(1, R.mipmap.btn_share_delete, R.string.share_del_question);
                list.add(model1);
                list.add(model2);
            } else {
                ImageTextModel model1 = new ImageTextModel(2, R.mipmap.btn_share_jubao, R.string.share_report_question);
                list.add(model1);
            }
            // All share fields use one URL built from the question id, with the question text as
            // the title and the description as the body.
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(Question.questions);
            params.setText(Question.describ);
            params.setShareType(Platform.SHARE_WEBPAGE);
            String url = Constants.getShareUrl(Constants.shareQuestionUrl, Question.id + "");
            params.setTitleUrl(url);
            params.setSiteUrl(url);
            params.setImageUrl(Constants.LOGO_URL);
            params.setUrl(url);
            DialogManager.showShareDialog(this, ResourcesUtil.getStringRes(R.string.share_question), list, params,
                    new DialogManager.onDialogDoneCallBack() {
                        @Override
                        public void onCallback(DialogPlus plus, int tag, Object object) {
                            // The dialog reports which grid was tapped: gridview_share for share
                            // targets, gridview_action for the items built above.
                            if (tag == R.id.gridview_share) {
                                ImageTextModel model = (ImageTextModel) object;
                                switch (model.text) {

                                }
                            } else if (tag == R.id.gridview_action && object instanceof ImageTextModel) {
                                ImageTextModel model = (ImageTextModel) object;
                                switch (model.id) {
                                    case 0:
                                        IntentUtil.openActivity(QuestionDetailActivity.this, EditQuestionActivity.class)
                                                .putIntExtra("intent_extra_int_key", Question.id)
                                                .start();
                                        break;
                                    case 1:
                                       delQues();
                                        break;
                                    case 2:
                                        DialogManager.showReportDialog(QuestionDetailActivity.this, questionId,0, new DialogManager.onDialogDoneCallBack() {
                                            @Override
                                            public void onCallback(DialogPlus plus, int tag, Object object) {}
                                        });
                                        break;
                                }
                            }
                        }
                    });
        }
    }
}
