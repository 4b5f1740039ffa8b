/*
 * Lists the users who may be invited to answer one question, ten per page, and sends an invite
 * when a row's button is tapped. onRefresh resets curPage to 1 and onLoadMore increments it, and
 * both then call queryInviteUsers. Its reply either replaces the list (page 1) or appends to it.
 * mListDatas is the list the adapter was built on, so it is changed in place and the adapter is
 * told afterwards. A successful invite marks that row's model and redraws the adapter.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.model.UserSearchModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.InvitationListAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请回答: the users who can be invited to answer a question; a user's flag is set once invited.
 */
public class InvitationListActivity extends IRecyclerViewActivity implements onAdapterCallback {

    /**
     * The question the invites are for; 0 when the starting intent carries no such extra.
     */
    private int questionId;
    private InvitationListAdapter mAdapter;
    /**
     * Shared with the adapter, so it is never reassigned, only cleared and refilled.
     */
    private List<UserSearchModel> mListDatas = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        questionId = getIntent().getIntExtra("intent_extra_int_key", 0);
        setHeaderTitle("\u9080\u8bf7\u56de\u7b54");
        mAdapter = new InvitationListAdapter(mListDatas);
        mAdapter.setAdapterCallback(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void queryInviteUsers() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("questionId", questionId);
        params.put("pageSize", 10);
        // curPage is inherited and 1-based; onRefresh and onLoadMore set it before each call.
        params.put("pageNum", curPage);
        QuestionService.queryInviteUsers(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                if (curPage > 1) {
                    // Only a failed later page goes through setLoadmoreError, whose returned value
                    // replaces curPage; a failed first page leaves curPage at 1.
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    List<UserSearchModel> list = JSON.parseArray(response.getString("result"), UserSearchModel.class);
                    // Page 1 replaces what was shown, and any later page is appended. Example:
                    // after pages 1 and 2 hold 20 users, a refresh clears them before adding the
                    // new first ten.
                    if (curPage == 1) {
                        mListDatas.clear();
                    }
                    if (list != null) {
                        mListDatas.addAll(list);
                    }
                    // showLoadMore gets the raw page, which may be null, as the check above
                    // allows.
                    getRecyclerUtil().showLoadMore(list);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    /** The invite button of a user not yet invited. */
    @Override
    public void onCallback(View v, int position, Object object) {
        // The adapter passes the row's UserSearchModel as object; it is final so the reply
        // callback can change it.
        final UserSearchModel model = (UserSearchModel) object;
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("questionId", questionId);
        params.put("hisId", model.id);
        QuestionService.inviteAnswer(params, new OnNetListener() {
            // A failed invite leaves the button as it was.
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // Only the row's model changes, and the whole adapter is redrawn to show it.
                    model.flag = "1";
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        curPage++;
        queryInviteUsers();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        queryInviteUsers();
    }
}
