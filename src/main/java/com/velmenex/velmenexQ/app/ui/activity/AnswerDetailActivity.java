/*
 * Shows one answer with its paged comments in a recycler list, and lets the user comment, reply,
 * agree, collect, report, share, edit or delete. initData wires the publish bar, the title-bar
 * action menu and the adapter. getCommentList, driven by onRefresh and onLoadMore through curPage,
 * fills mListDatas and rebuilds answermodel from each response that carries it. Every later action
 * reads or patches that shared list and model and then notifies the adapter. Register with
 * EventBus in initData and unregister in onDestroy; both must stay paired because the subscribers
 * refresh or adjust this screen on update, login and keyboard events.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindString;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.AnswerModel;
import com.velmenex.velmenexQ.api.model.CommentModel;
import com.velmenex.velmenexQ.api.service.CollectService;
import com.velmenex.velmenexQ.api.service.CommentReplyService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.api.util.UserDataUtil;
import com.velmenex.velmenexQ.app.Constants;
import com.velmenex.velmenexQ.app.ui.dialog.DialogManager;
import com.velmenex.velmenexQ.app.ui.dialog.DialogPlus;
import com.velmenex.velmenexQ.app.ui.dialog.ImageTextModel;
import com.velmenex.velmenexQ.app.ui.widget.PublishEditText;
import com.velmenex.velmenexQ.app.ui.widget.adapter.AnswerDetailAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onMultiAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.KeyboardUtil;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.app.util.StringUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.velmenex.velmenexQ.event.SoftKeyboardEvent;
import com.velmenex.velmenexQ.event.UpdateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerDetailActivity extends IRecyclerViewActivity implements onMultiAdapterCallback {
    /**
     * The 1-based comment page to request next. onRefresh resets it to 1 and onLoadMore increments
     * it; after a failed load-more, the recycler util sets its value.
     */
    private int curPage = 1;
    private PublishEditText mEditText;
    private AnswerDetailAdapter mAdapter;
    private int answerId = 0;
    private AnswerModel answermodel;
    /**
     * Rows fed to the adapter. When the answer is present: index 0 is a title map, 1 is the
     * AnswerModel, 2 is a map holding content and the comment count. Any highlighted comment and
     * then the page comments follow. Code that casts index 2 to a Map depends on this order.
     */
    private List<Object> mListDatas = new ArrayList<>();
    private int smoothPosition;
    private boolean initSmooth = false;
    /**
     * Comment id taken from the launch intent, sent with every comment request; 0 when the extra
     * is absent.
     */
    private int commentId;
    @BindString(R.string.delete)
    String deleteStr;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below only run
        // during this span.
        EventBus.getDefault().register(this);
        commentId = getIntent().getIntExtra("commentId", 0);
        answerId = getIntent().getIntExtra("intent_extra_int_key", 0);
        setTopChildView(R.layout.layout_publishedittext);
        // KeyboardUtil is attached to the publish bar only on devices that meet the SDK 19 flag.
        if (SystemUtils.HAS_SDKVERSION_19) {
            new KeyboardUtil(this, ButterKnife.findById(this, R.id.publishedittext_bar));
        }
        mEditText = ButterKnife.findById(this, R.id.publishedittext_bar);
        mTitleViewBar.setRightImage(R.mipmap.more_icon);
        mEditText.setOnLayoutChangeListener(new PublishEditText.onLayoutChangeListener() {
            @Override
            public void onSizeChange(int newsize) {
                // Bottom padding matches the publish bar's new size, so the last rows can scroll
                // clear of the bar.
                getRecyclerView().setPadding(0, 0, 0, newsize);
            }
        });
        mTitleViewBar.setTitle(R.string.answer_detail);
        // The menu does nothing until a response has filled answermodel. The item ids 0 to 3 set
        // here are the keys of the switch in the gridview_action branch below.
        mTitleViewBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<ImageTextModel> list = new ArrayList<>();
                if (answermodel != null) {
                    // The owner of the answer gets only edit (id 0) and delete (id 1). Other users
                    // get report (id 2) while resultRpt is empty and collect (id 3) while
                    // resultAns is empty.
                    if (String.valueOf(answermodel.user_id).equals(userDataUtil.getId())) {
                        ImageTextModel editimageTextModel = new ImageTextModel();
                        editimageTextModel.id = 0;
                        editimageTextModel.res = R.mipmap.btn_share_bianjidaan;
                        editimageTextModel.text = R.string.share_edit_answer;
                        ImageTextModel delimageTextModel = new ImageTextModel();
                        delimageTextModel.id = 1;
                        delimageTextModel.res = R.mipmap.btn_share_delete;
                        delimageTextModel.text = R.string.share_del_answer;
                        list.add(editimageTextModel);
                        list.add(delimageTextModel);
                    } else {
                        if (Common.empty(answermodel.resultRpt)) {
                            ImageTextModel imageTextModel = new ImageTextModel();
                            imageTextModel.id = 2;
                            imageTextModel.res = R.mipmap.btn_share_jubao;
                            imageTextModel.text = R.string.share_report_problems;
                            list.add(imageTextModel);
                        }
                        if (Common.empty(answermodel.resultAns)) {
                            ImageTextModel collectmodel = new ImageTextModel();
                            collectmodel.id = 3;
                            collectmodel.res = R.mipmap.btn_share_shoucang;
                            collectmodel.text = R.string.collect_answer;
                            list.add(collectmodel);
                        }
                    }
                    // Share payload: type 4, text taken from the answer content after
                    // replaceAllIMG, and one URL built from the question id and answer id, used
                    // for the title, site and link fields.
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.set("answerId", answerId);
                    shareParams.setTitle(mTitleViewBar.getTitleStr());
                    shareParams.setText(StringUtil.replaceAllIMG(answermodel.content));
                    shareParams.setShareType(4);
                    String url = Constants.getShareUrl(Constants.shareAnswerUrl, answermodel.question_id, answermodel.id);
                    shareParams.setTitleUrl(url);
                    shareParams.setSiteUrl(url);
                    shareParams.setImageUrl(Constants.LOGO_URL);
                    shareParams.setUrl(url);
                    DialogManager.showShareDialog(AnswerDetailActivity.this, ResourcesUtil.getStringRes(R.string.share_answer), list, shareParams, new DialogManager.onDialogDoneCallBack() {
                        @Override
                        public void onCallback(DialogPlus dialogPlus, int type, Object t) {
                            // Only action-grid taps have handlers; a share-grid tap is cast to
                            // ImageTextModel but no case acts on it.
                            if (type == R.id.gridview_share) {
                                ImageTextModel model = (ImageTextModel) t;
                                switch (model.text) {

                                }
                            } else if (type == R.id.gridview_action) {
                                if (t instanceof ImageTextModel) {
                                    ImageTextModel model = (ImageTextModel) t;
                                    switch (model.id) {
                                        case 0:
                                            // Edit hands the whole AnswerModel to
                                            // AddAnswerActivity as a serializable extra.
                                            IntentUtil.openActivity(AnswerDetailActivity.this, AddAnswerActivity.class).putSerializableExtra("intent_extra_serializable_key", answermodel).start();
                                            break;
                                        case 1:
                                            delAnswer();
                                            break;
                                        case 2:
                                            // Reports the answer by answerId with report type 1;
                                            // comments use type 3 further down.
                                            DialogManager.showReportDialog(AnswerDetailActivity.this, answerId, 1, new DialogManager.onDialogDoneCallBack() {
                                                @Override
                                                public void onCallback(DialogPlus dialogPlus, int type, Object t) {

                                                }
                                            });
                                            break;
                                        case 3:
                                            collect();
                                            break;
                                    }
                                }
                            }
                        }
                    });

                }
            }
        });
        // The adapter wraps the same list instance, so later edits to mListDatas become visible
        // once the adapter is notified.
        mAdapter = new AnswerDetailAdapter(mListDatas);
        getRecyclerUtil().setAdapter(mAdapter);
        mAdapter.setAdapterCallback(this);
        mEditText.setObjId(answerId, "0");
        mEditText.setOnPublishMessageListener(new PublishEditText.onPublishMessageListener() {
            @Override
            public boolean onPublish(String msg) {
                // Returning the login check lets the publish bar abort sending when the user
                // cannot act.
                return Common.canLoginAction(AnswerDetailActivity.this);
            }

            @Override
            public void onPublishResult(boolean successful, String error, JSONObject json, Object t) {
                if (successful) {
                    // A reply goes under its parent comment: the list is scanned for the
                    // CommentModel whose id equals reply.commentId, and the reply is put first in
                    // its mReplys. The scan stops at the first match, and if none matches nothing
                    // changes and no toast is shown.
                    if (t instanceof CommentModel.CommentReply) {
                        CommentModel.CommentReply reply = (CommentModel.CommentReply) t;
                        int num = mListDatas.size();
                        for (int i = 0; i < num; i++) {
                            Object obj = mListDatas.get(i);
                            if (obj instanceof CommentModel) {
                                CommentModel cmodel = (CommentModel) obj;
                                if (cmodel.id == reply.commentId) {
                                    cmodel.mReplys.add(0, reply);
                                    mAdapter.notifyDataSetChanged();
                                    ToastUtil.showToast(AnswerDetailActivity.this, R.string.reply_s);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Any other result is treated as a new top-level comment. The count is
                        // raised on the model and copied into the header map at index 2.
                        answermodel.resultComcount++;
                        ((Map<String, Object>) mListDatas.get(2)).put("comment", answermodel.resultComcount);
                        // Index 3 is the first slot after the three header rows, so the new
                        // comment shows above earlier ones, including a highlighted comment.
                        mListDatas.add(3, t);
                        mAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new UpdateEvent(2, 2, null));
                        ToastUtil.showToast(AnswerDetailActivity.this, R.string.comment_s);
                    }
                }
            }
        });
    }

    /**
     * On success this shows a toast, posts an UpdateEvent carrying answerId so other screens can
     * react, and closes the activity. On error it does nothing.
     */
    private void delAnswer() {
        Map<String, Object> params = new HashMap<>();
        params.put("answerId", String.valueOf(answerId));
        params.put("userId", userDataUtil.getId());
        QuestionService.delAnswer(params, new OnNetListener() {
            @Override
            public void onError(String requestUrl, Map<String, Object> params, Exception ex) {

            }

            @Override
            public void onResponse(String requestUrl, Map<String, Object> params, String resultCode, JSONObject ret) {
                if (WTService.isRequestSuccessful(resultCode)) {
                    ToastUtil.showToast(AnswerDetailActivity.this, R.string.del_answer_s);
                    EventBus.getDefault().post(new UpdateEvent(0, 0, answerId));
                    finish();
                }
            }
        });
    }

    /**
     * Sends an agree request when isAgree is true and a cancel request otherwise. The answer id
     * goes under "answerId" for applaud and under "id" for cancelAgree, both with type 2. Nothing
     * happens before answermodel is loaded.
     */
    private void agreeAnswer(final View view, final boolean isAgree) {
        if (answermodel != null) {
            // The button stays disabled while the request is in flight and is enabled again in
            // onCommen, which blocks double taps.
            view.setEnabled(false);
            OnNetListener listener = new OnNetListener() {
                @Override
                public void onCommen(String requestUrl, Map<String, Object> params) {
                    super.onCommen(requestUrl, params);
                    view.setEnabled(true);
                }

                @Override
                public void onError(String requestUrl, Map<String, Object> params, Exception ex) {

                }

                @Override
                public void onResponse(String requestUrl, Map<String, Object> params, String resultCode, JSONObject ret) {
                    if (WTService.isRequestSuccessful(resultCode)) {
                        // Only a successful response changes local state: resultAld becomes 1 or 0
                        // and the agree count moves by one. For example, agree 5 becomes 6 on
                        // agree and 4 on cancel.
                        if (isAgree) {
                            answermodel.resultAld = 1;
                            answermodel.agree++;
                        } else {
                            answermodel.resultAld = 0;
                            answermodel.agree--;
                        }
                        view.setSelected(answermodel.resultAld != 0 ? false : true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };
            Map<String, Object> params = new HashMap<>();
            params.put("type", 2);
            params.put("userId", userDataUtil.getId());
            if (isAgree) {
                params.put("answerId", answerId);
                QuestionService.applaud(params, listener);
            } else {
                params.put("id", answerId);
                QuestionService.cancelAgree(params, listener);
            }
        }
    }

    /**
     * Collects the answer with flag 4 and type 6, keyed by answerId as cid. Success sets resultAns
     * to 1, so the next menu build sees a non-zero value there.
     */
    private void collect() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("flag", 4);
        params.put("type", 6);
        params.put("cid", answerId);
        params.put("userId", userDataUtil.getId());
        CollectService.collect(params, new OnNetListener() {
            @Override
            public void onError(String requestUrl, Map<String, Object> params, Exception ex) {

            }

            @Override
            public void onResponse(String requestUrl, Map<String, Object> params, String resultCode, JSONObject ret) {
                if (WTService.isRequestSuccessful(resultCode)) {
                    answermodel.resultAns = 1;
                    ToastUtil.showToast(AnswerDetailActivity.this, R.string.collect_s);
                }
            }
        });
    }

    /**
     * Requests page curPage with 10 comments per page, plus the answer and the highlighted
     * commentId. The response rebuilds the rows for page 1 or appends them for later pages.
     */
    private void getCommentList() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("pageSize", 10);
        mapParams.put("pageNum", curPage);
        mapParams.put("answerId", answerId);
        mapParams.put("userId", userDataUtil.getId());
        mapParams.put("commentId", commentId);
        QuestionService.getComment(mapParams, new OnNetListener() {
            @Override
            public void onCommen(String requestUrl, Map<String, Object> params) {
                super.onCommen(requestUrl, params);
                // Runs on every outcome, so the loading dialog and the refresh indicator end even
                // when the request fails.
                dismssLoadingDialog();
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String requestUrl, Map<String, Object> params, Exception ex) {
                // Only a failed load-more adjusts the page; a failed first-page refresh leaves
                // curPage at 1.
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String requestUrl, Map<String, Object> params, String resultCode, JSONObject ret) {
                if (WTService.isRequestSuccessful(resultCode)) {
                    // The page is read from the request params, not from curPage, so a response is
                    // handled for the page it asked for even if curPage has moved since.
                    int page = (int) params.get("pageNum");
                    if (1 == page) {
                        mListDatas.clear();
                    }
                    // Whenever the response carries resultAnswer, answermodel is replaced and the
                    // three header rows are added in the fixed order that index 2 lookups rely on.
                    if (ret.containsKey("resultAnswer")) {
                        answermodel = JSON.parseObject(ret.getString("resultAnswer"), AnswerModel.class);
                        // Agree state, report state and comment count come as separate top-level
                        // fields and are copied onto the parsed model.
                        answermodel.resultAld = ret.getIntValue("resultAld");
                        answermodel.resultRpt = ret.getIntValue("resultRpt");
                        answermodel.resultComcount = ret.getIntValue("resultComCount");
                        Map<String, Object> header1 = new HashMap<>();
                        header1.put("title", answermodel.questions);
                        mListDatas.add(header1);
                        mListDatas.add(answermodel);
                        Map<String, Object> header2 = new HashMap<>();
                        header2.put("content", answermodel.content);
                        header2.put("comment", answermodel.resultComcount);
                        mListDatas.add(header2);
                    }
                    List<CommentModel> newdatas = JSON.parseArray(ret.getString("result"), CommentModel.class);
                    // The highlighted comment is flagged unread and placed only on page 1. If it
                    // already appears in the page results it is not added again, and only
                    // smoothPosition is set from its index.
                    if (ret.containsKey("resultComment")) {
                        CommentModel commentModel = JSON.parseObject(ret.getString("resultComment"), CommentModel.class);
                        if (commentModel != null) {
                            commentModel.unread = true;
                            if (page == 1) {
                                int position = -1;
                                int num = newdatas != null ? newdatas.size() : 0;
                                for (int i = 0; i < num; i++) {
                                    if (commentModel.id == newdatas.get(i).id) {
                                        position = i;
                                        smoothPosition = 7 + i;
                                        break;
                                    }
                                }
                                // Not found in the page, so it is added before the page list,
                                // right after the headers.
                                if (position == -1) {
                                    mListDatas.add(commentModel);
                                    smoothPosition = 7;
                                }
                            }
                        }
                    }
                    if (newdatas != null) {
                        mListDatas.addAll(newdatas);
                    }
                    // Given the new page list, the recycler util decides whether more can be
                    // loaded.
                    getRecyclerUtil().showLoadMore(newdatas);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The page is advanced before the request, which is why a failed load-more hands curPage back
     * to the recycler util.
     */
    @Override
    public void onLoadMore() {
        curPage++;
        getCommentList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getCommentList();
    }

    // type: 0 question title, 2 answer, 1 comments
    @Override
    public void onCallback(View sbutton, final int position, int type, final Object t) {
        // Type 0 rows are the question title, type 2 the answer, type 1 comments and replies. Each
        // branch switches on the clicked view's id.
        if (type == 0) {
            switch (sbutton.getId()) {
                case R.id.tv_question_title:
                    // When launched with the "startActivity" extra, closing this screen goes back
                    // rather than opening a second question screen.
                    if (getIntent().hasExtra("startActivity")) {
                        finish();
                    } else {
                        IntentUtil.openActivity(this, QuestionDetailActivity.class).putIntExtra("intent_extra_int_key", answermodel.question_id).start();
                    }
                    break;
            }
        } else if (type == 2) {
            AnswerModel amodel = (AnswerModel) t;
            switch (sbutton.getId()) {
                case R.id.wtiv_user_avatar:
                    // Tapping your own avatar does nothing; any other avatar opens that user's
                    // profile.
                    if (!String.valueOf(amodel.user_id).equals(userDataUtil.getId())) {
                        IntentUtil.openActivity(this, UserDetailActivity.class).putStringExtra("username_key", amodel.nickname).putIntExtra("userid_key", amodel.user_id).start();
                    }
                    break;
                case R.id.btn_agree:
                    if (Common.canLoginAction(this)) {
                        // Agree when Common.empty reports resultAld empty; otherwise cancel the
                        // existing agree.
                        agreeAnswer(sbutton, Common.empty(amodel.resultAld));
                    }
                    break;
            }
        } else if (type == 1) {
            switch (sbutton.getId()) {
                case R.id.answer_reply_view:
                    final CommentModel.CommentReply commentReply = (CommentModel.CommentReply) t;
                    // The author of a reply gets a delete option; anyone else who passes the login
                    // check opens the keyboard to reply to that reply.
                    if (String.valueOf(commentReply.user_id).equals(userDataUtil.getId())) {
                        List<String> list = new ArrayList<>();
                        list.add(deleteStr);
                        DialogManager.showReportCommonDialog(this, list, new DialogManager.onDialogDoneCallBack() {
                            @Override
                            public void onCallback(DialogPlus dialogPlus, int type, Object t) {
                                String obj = t.toString();
                                if (obj.equals(deleteStr)) {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("id", commentReply.id);
                                    params.put("userId", userDataUtil.getId());
                                    params.put("type", 1);
                                    // Deleting a reply uses type 1. On success the reply is
                                    // removed from the CommentModel at the clicked position, and
                                    // only that row is refreshed.
                                    CommentReplyService.delComment(params, new OnNetListener() {
                                        @Override
                                        public void onError(String requestUrl, Map<String, Object> params, Exception ex) {

                                        }

                                        @Override
                                        public void onResponse(String requestUrl, Map<String, Object> params, String resultCode, JSONObject ret) {
                                            if (WTService.isRequestSuccessful(resultCode)) {
                                                ((CommentModel) mListDatas.get(position)).mReplys.remove(commentReply);
                                                mAdapter.notifyItemChanged(position);
                                            }
                                        }
                                    });
                                }
                            }
                        });

                    } else {
                        if (Common.canLoginAction(AnswerDetailActivity.this)) {
                            mEditText.showKeyboardAtView(commentReply);
                        }
                    }
                    break;
                case R.id.img_user_avatar:
                    CommentModel commentModel = (CommentModel) t;
                    if (!String.valueOf(commentModel.user_id).equals(userDataUtil.getId())) {
                        IntentUtil.openActivity(this, UserDetailActivity.class).putStringExtra("username_key", commentModel.nickname).putIntExtra("userid_key", commentModel.user_id).start();
                    }
                    break;
                // Own comments offer only delete; other comments offer reply and report. The
                // dialog returns the chosen label, and the callback branches by comparing text.
                case R.id.tv_content:
                    final CommentModel cmodel = (CommentModel) t;
                    List<String> list = new ArrayList<>();
                    if (String.valueOf(cmodel.user_id).equals(UserDataUtil.getInstance().getId())) {
                        list.add(deleteStr);
                    } else {
                        list.add(ResourcesUtil.getStringRes(R.string.reply_comment));
                        list.add(ResourcesUtil.getStringRes(R.string.report_comment));
                    }
                    DialogManager.showReportCommonDialog(this, list, new DialogManager.onDialogDoneCallBack() {
                        @Override
                        public void onCallback(DialogPlus dialogPlus, int type, Object t) {
                            String obj = t.toString();
                            if (obj.equals(deleteStr)) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("id", cmodel.id);
                                params.put("userId", userDataUtil.getId());
                                params.put("type", 0);
                                // Deleting a comment uses type 0. The row is found by indexOf at
                                // response time, and is removed only when it is still in the list.
                                CommentReplyService.delComment(params, new OnNetListener() {
                                    @Override
                                    public void onError(String requestUrl, Map<String, Object> params, Exception ex) {

                                    }

                                    @Override
                                    public void onResponse(String requestUrl, Map<String, Object> params, String resultCode, JSONObject ret) {
                                        if (WTService.isRequestSuccessful(resultCode)) {
                                            int index = mListDatas.indexOf(cmodel);
                                            if (index >= 0) {
                                                mListDatas.remove(index);
                                                mAdapter.notifyItemRemoved(index);
                                            }
                                            // The count is kept at or above 0. For example, 0
                                            // minus one becomes -1 and is reset to 0 before being
                                            // written into the header map.
                                            answermodel.resultComcount--;
                                            if (answermodel.resultComcount < 0) {
                                                answermodel.resultComcount = 0;
                                            }
                                            int datasize = mListDatas.size();
                                            if (datasize >= 2) {
                                                ((Map<String, Object>) mListDatas.get(2)).put("comment", answermodel.resultComcount);
                                            }
                                            getRecyclerUtil().notifyDataSetChanged();
                                        }
                                    }
                                });
                            } else if (obj.equals(ResourcesUtil.getStringRes(R.string.reply_comment))) {
                                mEditText.showKeyboardAtView(cmodel);
                            } else {
                                DialogManager.showReportDialog(AnswerDetailActivity.this, cmodel.id, 3, new DialogManager.onDialogDoneCallBack() {
                                    @Override
                                    public void onCallback(DialogPlus dialogPlus, int type, Object t) {

                                    }
                                });
                            }
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Refreshes from page 1 for update events of type 0 or 1; other types are ignored here. The
     * null check skips events that arrive when the recycler view is absent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        if (getRecyclerView() != null) {
            if (event.getType() == 0 || event.getType() == 1) {
                onRefresh();
            }
        }
    }

    /**
     * After login the list reloads so that user-specific fields such as agree, report and collect
     * state are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (getRecyclerView() != null) {
            getRecyclerUtil().autoRefresh(300);
        }
    }

    /**
     * When the soft keyboard is reported hidden, the publish bar is told to drop its keyboard
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(SoftKeyboardEvent event) {
        if (getRecyclerView() != null) {
            if (!event.show) {
                mEditText.hideKeyboardAtView();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this activity while it
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
