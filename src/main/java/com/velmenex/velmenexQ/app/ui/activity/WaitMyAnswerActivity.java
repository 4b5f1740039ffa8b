/*
 * Lists the questions the logged-in user has been invited to answer, with paging, swipe-to-delete,
 * avatar taps and question taps. Refresh and load-more both call queryInviteAnswers with the
 * inherited curPage, and its callbacks refill mListDatas and manage the refresh and empty states.
 * A swipe-menu click calls remove, which deletes the invitation on the server and only on success
 * drops the row and lowers the stored waiting-answer count. Item taps open the question detail
 * screen with request code 99, and avatar taps open the asker's profile.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.WaitMyAnswerAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 等待我回答
 *
 */
public class WaitMyAnswerActivity extends IRecyclerViewActivity implements onAdapterCallback,
        BaseSwipMenuAdapter.OnMenuItemClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Built on the shared mListDatas, so removing through it and clearing the list act on the same
     * rows.
     */
    private WaitMyAnswerAdapter mAdapter;

    /**
     * Backing list for every position-based lookup in this class.
     */
    private List<QuestionsModel> mListDatas = new ArrayList<QuestionsModel>();

    @Override
    public void initData(Bundle savedInstanceState) {
        setHeaderTitle(R.string.wait_my_answer);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        // The row layout is passed in, and the item, adapter and swipe-menu listeners are all this
        // activity.
        mAdapter = new WaitMyAnswerAdapter(R.layout.adapter_wait_my_answer_list_item, mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
        mAdapter.setAdapterCallback(this);
        mAdapter.setOnMenuItemClickListener(this);
    }

    /**
     * 等待你回答我的提问列表
     */
    private void queryInviteAnswers() {
        Map<String, Object> params = new HashMap<>();
        // The invitations are queried for the current user's id, 10 per page.
        params.put("userId", userDataUtil.getId());
        params.put("pageSize", 10);
        params.put("pageNum", curPage);
        QuestionService.queryInviteAnswers(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // Ends the refresh indicator from the shared callback.
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                if (curPage > 1) {
                    // After a failed later page, curPage takes setLoadmoreError's return value, so
                    // the next load-more does not skip a page.
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code) && response.containsKey("result")) {
                    List<QuestionsModel> templist = JSON.parseArray(response.getString("result"), QuestionsModel.class);
                    // Shadows the field and uses the page this request sent: page 1 clears the
                    // list first, and later pages append.
                    int curPage = (Integer) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    // A null parse result leaves the list untouched, but showLoadMore is still
                    // given the null.
                    if (templist != null) {
                        mListDatas.addAll(templist);
                    }
                    getRecyclerUtil().showLoadMore(templist);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Called after every response, successful or not.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    /**
     * 删除待回答的问题
     *
     * @param questionid
     * @param position
     */
    private void remove(int questionid, int position) {
        // The row object is captured now, because the position may be stale when the asynchronous
        // reply arrives.
        final Object item = mListDatas.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("questionId", questionid);
        // On a failed delete, the row and the count are left unchanged.
        QuestionService.delInviteAnswers(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // The question's row is looked up again, as rows may have shifted since the
                    // swipe.
                    int index = mListDatas.indexOf(item);
                    if (index >= 0) {
                        mAdapter.remove(index);
                    }
                    // The decrement is guarded so the stored count never goes below zero: 3
                    // becomes 2, and 0 stays 0.
                    int count = userDataUtil.getMyWaitAnsCount();
                    if (count > 0) {
                        count--;
                        userDataUtil.setMyWaitAnsCount(count);
                    }
                    try {
                        // Writes 0 under the myWaitAnsCount preference key, and any exception is
                        // printed and ignored.
                        userDataUtil.updatePrefer("myWaitAnsCount", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and onError rolls it back through
        // setLoadmoreError.
        curPage++;
        queryInviteAnswers();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        queryInviteAnswers();
    }

    @Override
    public void onCallback(View v, int position, Object object) {
        // Only a tap on the avatar view acts; clicks from other views in the row are ignored.
        QuestionsModel model = mListDatas.get(position);
        if (v.getId() == R.id.img_user_avatar) {
            IntentUtil.openActivity(this, UserDetailActivity.class)
                    .putStringExtra("username_key", model.nickname)
                    .putIntExtra("userid_key", model.user_id)
                    .start();
        }
    }

    @Override
    public boolean onMenuItemClick(int position, View swipeView, int direction) {
        // Passes the question id for the server call and the position for capturing the row, and
        // returns false.
        remove(mListDatas.get(position).question_id, position);
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        QuestionsModel model = mListDatas.get(position);
        // A question whose status counts as empty is marked 1 locally and redrawn before the
        // detail screen opens.
        if (Common.empty(model.status)) {
            model.status = 1;
            getRecyclerUtil().notifyDataSetChanged();
        }
        IntentUtil.openActivity(this, QuestionDetailActivity.class)
                .putIntExtra("intent_extra_int_key", model.question_id)
                .requestCode(99)
                .start();
    }

}
