/*
 * Shows a paged list of topics for one category. The category id comes from an intent extra, and
 * pages of ten are requested from ArticleService.queryArticleAll. Each result is copied into
 * mListDatas, which backs the adapter. onRefresh resets curPage to 1 and onLoadMore increments it,
 * and both then call getTopicClassList. The response handler clears the list only when the request
 * was for page 1. Tapping a row opens TopicDetailActivity with that topic's id.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.SimpleTopicModel;
import com.velmenex.velmenexQ.api.service.ArticleService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.TopicClassListAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 话题分类列表
 */
public class TopicClassListActivity extends IRecyclerViewActivity
        implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * The adapter keeps this same list, so responses change it in place and then notify instead of
     * swapping in a new list.
     */
    private List<SimpleTopicModel> mListDatas = new ArrayList<>();
    private TopicClassListAdapter mAdapter;

    /**
     * Category id sent as the request's type; it is 0 when the intent has no int extra.
     */
    private int typeid;

    @Override
    public void handIntent(Bundle savedInstanceState) {
        typeid = getIntent().getIntExtra("intent_extra_int_key", 0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setHeaderTitle(getIntent().getStringExtra("intent_extra_string_key"));
        // Row spacing is 10 units of AutoUtils percent height, so it scales with screen height.
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new TopicClassListAdapter(R.layout.adapter_topic_class_item, mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    /**
     * 分页获取该分类下的话题列表
     */
    private void getTopicClassList() {
        // pageNum records curPage at send time; the response reads it back from params, so each
        // reply is judged by the page it asked for.
        Map<String, Object> params = new HashMap<>();
        params.put("type", typeid);
        params.put("userId", userDataUtil.getId());
        params.put("pageSize", 10);
        params.put("pageNum", curPage);

        ArticleService.queryArticleAll(params, new OnNetListener() {

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
                dismssLoadingDialog();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                // A failed first page is left to the error state. For later pages, the recycler
                // helper's result becomes the new curPage.
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    List<SimpleTopicModel> templist = JSON.parseArray(response.getString(
                            "result"), SimpleTopicModel.class);
                    // For example, a refresh sends pageNum 1, so old rows are cleared and
                    // replaced. A load-more with curPage 3 only appends.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    // A missing or empty result adds nothing, but it is still passed to
                    // showLoadMore.
                    if (templist != null) {
                        mListDatas.addAll(templist);
                    }
                    getRecyclerUtil().showLoadMore(templist);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Runs whatever the response code is, after the list has been updated.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }


    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so pageNum carries the new page.
        curPage++;
        getTopicClassList();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the response handler clear the list before adding rows.
        curPage = 1;
        getTopicClassList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter position is used directly as an index into mListDatas.
        SimpleTopicModel model = mListDatas.get(position);
        IntentUtil.openActivity(this, TopicDetailActivity.class)
                .putIntExtra("intent_extra_int_key", model.id).start();
    }
}
