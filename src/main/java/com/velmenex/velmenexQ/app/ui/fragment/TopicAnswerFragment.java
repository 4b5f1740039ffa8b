/*
 * Shows one article's detail page: a paged list of its questions, with the article itself passed
 * up to the hosting activity. The article id arrives through newInstance's arguments and is read
 * in onCreate. initData attaches a TopicDetailAdapter to the list, and onRefresh or onLoadMore set
 * the page and call getTopicList. Each response may clear the list on page one, update the article
 * model and append questions. Tapping a row opens that question, while the adapter's callback
 * opens the asker's profile.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.TopicQuestionAnswerModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SearchService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.TopicDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.TopicDetailAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onMultiAdapterCallback;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicAnswerFragment extends IRecyclerViewFragment
        implements onMultiAdapterCallback, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Holds only TopicQuestionAnswerModel items, because only the "question" array is added; both
     * click handlers rely on this when they cast.
     */
    private List<Object> mListDatas = new ArrayList<>();
    private TopicDetailAdapter mAdapter;
    /**
     * Read from the arguments in onCreate and sent as "aid" with every page request.
     */
    private int aId;//文章id
    private ArticlesModel articleModel;

    public static TopicAnswerFragment newInstance(int aId) {

        TopicAnswerFragment fragment = new TopicAnswerFragment();

        Bundle args = new Bundle();
        args.putInt("intent_extra_int_key", aId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            aId = getArguments().getInt("intent_extra_int_key");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));

        mAdapter = new TopicDetailAdapter(getContext(), mListDatas);
        mAdapter.setAdapterCallback(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    @Override
    public boolean enableAutoRefresh() {
        return true;
    }

    @Override
    public void onCallback(View v, int position, int viewtype, Object object) {
        TopicQuestionAnswerModel model = (TopicQuestionAnswerModel) object;
        // The asker's id is compared as text with userDataUtil.getId(), so when they match,
        // nothing opens.
        if (!String.valueOf(model.quserId).equals(userDataUtil.getId())) {
            IntentUtil.openActivity(getContext(), UserDetailActivity.class)
                    .putIntExtra("userid_key", model.quserId)
                    .putStringExtra("username_key", model.qnickname)
                    .start();
        }
    }

    private void getTopicList() {
        Map<String, Object> params = new HashMap<>();
        // Page size is fixed at 10; curPage is the shared page counter that onRefresh resets to 1
        // and onLoadMore increments.
        params.put("pageNum", curPage);
        params.put("pageSize", 10);
        params.put("userId", userDataUtil.getId());
        params.put("aid", aId);

        SearchService.getArtDetails(params, new OnNetListener() {

            @Override
            public void onCommen(String url, Map<String, Object > params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                if (curPage > 1) {
                    // Only a failed load-more (page 2 or later) goes to the recycler helper, and
                    // its returned value replaces curPage; a failed first page leaves curPage
                    // unchanged.
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // The page is read from the request's own params rather than the field, so the
                    // check matches the page this response answers even if curPage has moved
                    // since; a response for pageNum 1 clears the old items first.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    if (response.containsKey("article")) {
                        articleModel = JSON.parseObject(response.getString("article"), ArticlesModel.class);
                        articleModel.flag = response.getString("flag");
                        // While attached, the host must be a TopicDetailActivity or this cast
                        // throws ClassCastException.
                        if (getActivity() != null) {
                            ((TopicDetailActivity) getActivity()).setArticlesModel(articleModel);
                        }
                    }
                    if (response.containsKey("question")) {

                        List<TopicQuestionAnswerModel> list = JSON.parseArray(response.getString("question"), TopicQuestionAnswerModel.class);
                        // Any exception from appending the parsed questions or from showLoadMore
                        // is caught and printed, so the list is still redrawn below.
                        try {
                            mListDatas.addAll(list);
                            getRecyclerUtil().showLoadMore(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    getRecyclerUtil().notifyDataSetChanged();
                    // The EMPTY state is set after every successful response, whatever the list
                    // holds.
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before fetching; after a failed load-more, onError replaces
        // curPage with the recycler helper's returned value.
        curPage++;
        getTopicList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getTopicList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // 跳转到问题详情
        TopicQuestionAnswerModel model = (TopicQuestionAnswerModel) mListDatas.get(position);
        IntentUtil.openActivity(getContext(), QuestionDetailActivity.class).putIntExtra("intent_extra_int_key", model.id).start();
    }
}
