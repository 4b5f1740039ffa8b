/*
 * Shows a paged list of CourseModel items, fetched with CourseService.queryCourseList, in a
 * SubscriptionAdapter. initData builds the adapter over mListDatas. onRefresh resets curPage to 1
 * and onLoadMore increments it before each query. Each response clears the list on page one and
 * appends the parsed page.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.model.CourseModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SubscriptionAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopupHistoryFragment extends IRecyclerViewFragment
        implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private SubscriptionAdapter mAdapter;

    /**
     * Shared by the adapter and onResponse; cleared only when a first-page response arrives.
     */
    private List<Object> mListDatas = new ArrayList<>();

    /**
     * Takes no arguments, since the query depends only on paging.
     */
    public static TopupHistoryFragment newInstance() {
        TopupHistoryFragment fragment = new TopupHistoryFragment();
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));

        mAdapter = new SubscriptionAdapter(getContext(), mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void queryCourseList() {
        Map<String, Object> params = new HashMap<>();
        // curPage goes in as an Integer, which onResponse casts back to int to decide whether to
        // clear.
        params.put("pageNum", curPage);
        params.put("pageSize", 10);
        CourseService.queryCourseList(params, new OnNetListener() {

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                // A failed request sets the ERROR state; only a failed load-more also lets
                // setLoadmoreError's returned value replace curPage.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // The parsed CourseModel page is copied into a List<Object> so it can be added
                    // to mListDatas.
                    List<Object> list = new ArrayList<>();

                    List<CourseModel> templist = JSON.parseArray(response.getString("result"), CourseModel.class);
                    // This local shadows the field and holds the page this response was requested
                    // for, so a response for pageNum 1 empties the list before appending.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    if (templist != null) {
                        list.addAll(templist);
                        mListDatas.addAll(list);
                    }

                    getRecyclerUtil().showLoadMore(templist);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Runs for every response, successful or not, setting the EMPTY state.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        queryCourseList();
    }

    @Override
    public void onLoadMore() {
        curPage++;
        queryCourseList();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

}
