/*
 * Shows a paged list of the answers a user has collected and lets the list owner delete entries
 * from a swipe menu. The user shown is the one passed to newInstance, or the signed-in user when
 * that id is 0. Refresh sets curPage to 1 and load-more increments it, and both then call
 * getCollectAnswerList. Its callback clears the list only for a page-1 response and appends every
 * other page. Auto refresh is turned off, so the first load comes from lazyLoad.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CollectAnswerModel;
import com.velmenex.velmenexQ.api.service.CollectService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.CollectAnswerAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectAnswerListFragment  extends IRecyclerViewFragment implements BaseSwipMenuAdapter.OnMenuItemClickListener, onAdapterCallback {
    private List<CollectAnswerModel> mListDatas=new ArrayList<>() ;
    private CollectAnswerAdapter mAdapter;

    private int hisId;

    /**
     * A hisid of 0 stands for the signed-in user in both the swipe-menu check and the request's
     * userId.
     */
    public static Fragment newInstance(int hisid) {
        CollectAnswerListFragment fragment = new CollectAnswerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_int_key", hisid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean enableAutoRefresh() {
        return false;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hisId = getArguments().getInt("intent_extra_int_key");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new CollectAnswerAdapter(R.layout.adapter_collect_answer_item, mListDatas);
        getRecyclerUtil().setAdapter(mAdapter);
        mAdapter.setOnMenuItemClickListener(this);
        mAdapter.setAdapterCallback(this);
        // The ids are compared as strings, so the menu is enabled when hisId is 0, or for example
        // when hisId 42 matches getId() "42"; with "41" the list is read-only.
        mAdapter.setSwipeMenuEnabled(hisId == 0 || String.valueOf(hisId).equals(userDataUtil.getId()));
    }

    private void getCollectAnswerList(){
        Map<String, Object> params = new HashMap<>();
        // Falls back to the signed-in user's id when no other user was given.
        params.put("userId",hisId!=0?hisId:userDataUtil.getId());
        params.put("pageSize", 10);
        // The page number travels with the request, and onResponse reads it back from params, so a
        // later change to the curPage field does not decide whether this response clears the list.
        params.put("pageNum", curPage);
        CollectService.getCollectAnswer(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // Ends the refresh or load-more indicator for this request.
                getRecyclerUtil().refreshComplete();
            }
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                // Only a failed load-more rolls curPage back through setLoadmoreError; a failed
                // first page just shows the error state.
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    if (response.containsKey("result")) {
                        List<CollectAnswerModel> templist = JSON.parseArray(response.getString("result"), CollectAnswerModel.class);
                        // This local shadows the curPage field and holds the page that was
                        // actually requested.
                        int curPage = (int)params.get("pageNum");
                        if (1 == curPage) {
                            mListDatas.clear();
                        }
                        if (templist != null) {
                            mListDatas.addAll(templist);
                        }
                        // The raw page result, which may be null, is passed here so the helper can
                        // decide whether more pages remain.
                        getRecyclerUtil().showLoadMore(templist);
                        getRecyclerUtil().notifyDataSetChanged();
                    }
                }
                // Runs for every response, including unsuccessful codes and responses without a
                // result key.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    @Override
    public void onCallback(View v, int position, Object object) {
        CollectAnswerModel model = (CollectAnswerModel) object;
        // A tap on the title opens the question by question_id; a tap on any other view opens the
        // answer by answer_id and passes the question text along.
        if (v.getId() == R.id.tv_title) {
            IntentUtil.openActivity(getActivity(), QuestionDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", model.question_id)
                    .start();
        } else {
            IntentUtil.openActivity(getActivity(), AnswerDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", model.answer_id)
                    .putStringExtra("intent_extra_string_key", model.questions)
                    .start();
        }
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getCollectAnswerList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getCollectAnswerList();
    }

    private void remove(int cid, int type, int position) {
        // The row object is kept rather than its position, because the list may change before the
        // delete returns; its index is looked up again on success, and if it is gone (-1) nothing
        // is removed.
        final Object item = mListDatas.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("type", type);
        params.put("cid", cid);
        CollectService.delCollect(params, new OnNetListener() {
            // Failures are ignored, and the row stays in the list.
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }
            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    int index = mListDatas.indexOf(item);
                    if (index >= 0) {
                        mAdapter.remove(index);
                    }
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(int position, View view, int index) {
        CollectAnswerModel model = mListDatas.get(position);
        // Answers are deleted with type 6 and the answer_id as cid.
        remove(model.answer_id, 6,position);
        return false;
    }
}
