/*
 * Lists replies in a paged recycler view, loaded from UserService.myReply. They belong to the
 * signed-in user, or to another user when the int extra carries that user's id. onRefresh and
 * onLoadMore set the shared curPage field and call getMyReplyList, whose callback clears or
 * appends to mListDatas. Taps take two paths: the adapter callback routes by the clicked view's id
 * to either the question or the answer detail, and a plain row click always opens the answer
 * detail.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.ReplyModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ReplyListAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAnswerActivity extends IRecyclerViewActivity implements onAdapterCallback,BaseQuickAdapter.OnRecyclerViewItemClickListener{
    private List<ReplyModel> mListDatas = new ArrayList<>();
    private ReplyListAdapter mAdapter;
    /**
     * Zero, the default when the extra is absent, stands for the signed-in user; any other value
     * is sent as that user's id.
     */
    private int hisId;

    @Override
    public void initData(Bundle savedInstanceState) {
        hisId = getIntent().getIntExtra("intent_extra_int_key",0);
        // Adds spacing between rows, scaled by AutoUtils from a base of 10.
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new ReplyListAdapter(R.layout.adapter_replylist_item,mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setAdapterCallback(this);
        getRecyclerUtil().setAdapter(mAdapter);
        // The same title is used whether or not hisId is set.
        mTitleViewBar.setTitle(R.string.he_answers);
    }

    private void getMyReplyList(){
        Map<String,Object> params = new HashMap<>();
        // The userId is sent as a String either way. For example, hisId 57 sends "57", while hisId
        // 0 sends userDataUtil.getId().
        params.put("userId",hisId != 0 ? String.valueOf(hisId) : userDataUtil.getId());
        params.put("pageSize",10);
        params.put("pageNum",curPage);
        UserService.myReply(params, new OnNetListener(){
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                // After a failed load-more, curPage takes the value setLoadmoreError returns, and
                // the next onLoadMore increments from it.
                if(curPage > 1){
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if(WTService.isRequestSuccessful(code) && response.containsKey("myReply")) {
                    List<ReplyModel> templist = JSON.parseArray(response.getString("myReply"), ReplyModel.class);
                    // Uses the page sent with the request, not the field. Page 1 replaces the
                    // list; later pages append.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    if(templist != null) {
                        mListDatas.addAll(templist);
                    }
                    getRecyclerUtil().showLoadMore(templist);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Runs after every response, including ones with a failed code or without myReply.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);

            }

        });
    }

    @Override
    public void onCallback(View v, int position, Object object) {
        // The adapter must pass the tapped row's ReplyModel; any other type fails this cast.
        ReplyModel model = (ReplyModel) object;
        // A tap on tv_title opens QuestionDetailActivity with model.id. A tap on any other view
        // reported here opens AnswerDetailActivity with aid and the questions text, the same as
        // onItemClick.
        if(v.getId() == R.id.tv_title)
            IntentUtil.openActivity(this, QuestionDetailActivity.class).putIntExtra("intent_extra_int_key",model.id).start();
        else
            IntentUtil.openActivity(this, AnswerDetailActivity.class).putIntExtra("intent_extra_int_key",model.aid).putStringExtra("intent_extra_string_key",model.questions).start();
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getMyReplyList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getMyReplyList();
    }

    @Override
    public void onItemClick(View view, int position) {
        ReplyModel model = mListDatas.get(position);
        IntentUtil.openActivity(this, AnswerDetailActivity.class).putIntExtra("intent_extra_int_key",model.aid).putStringExtra("intent_extra_string_key",model.questions).start();
    }
}
