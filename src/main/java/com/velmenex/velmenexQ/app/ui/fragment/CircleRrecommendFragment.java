/*
 * Shows a paged list of recommended questions, loaded through RemdService and drawn by
 * QzRecommendAdapter. onRefresh sets curPage to 1 and onLoadMore advances it, and both call
 * getRrecommendList. Its callback clears the list on page 1 and appends each page's QuestionsModel
 * items. Auto refresh is on for the first load. An UpdateEvent of type 0 or 1 reloads from page 1
 * while the view exists.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.RemdService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.QzRecommendAdapter;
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
 * 圈子--推荐
 */
public class CircleRrecommendFragment extends IRecyclerViewFragment {
    /**
     * Typed as Object for the adapter, though only QuestionsModel items are added here; the
     * callback changes it in place.
     */
    private List<Object> mListDatas = new ArrayList<>();
    private QzRecommendAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new QzRecommendAdapter(getActivity(), mListDatas);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    @Override
    public boolean enableAutoRefresh() {
        // Lets the base class start the first load, so this fragment needs no lazyLoad override.
        return true;
    }

    /**
     * 获取推荐列表
     */
    private void getRrecommendList() {
        if (null == getRecyclerView()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Only paging values are sent, 10 items per page, with no user id.
        params.put("pageNum", curPage);
        params.put("pageSize", 10);
        RemdService.getRecommend(params, new OnNetListener() {

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // Taken from the request's own params, so each response is matched to the page
                    // it asked for; page 1 clears the old items.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    // Parsed after the clear, so a page 1 response with a null result still leaves
                    // the list empty.
                    List<QuestionsModel> list = JSON.parseArray(response.getString("result"), QuestionsModel.class);
                    if (null != list) {
                        mListDatas.addAll(list);
                    }
                    getRecyclerUtil().showLoadMore(list);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Set after every response, whether the code was successful or not.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }


    @Override
    public void onLoadMore() {
        curPage++;
        getRrecommendList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getRrecommendList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        if (null != getRecyclerView()) {
            // Types 0 and 1 reload from page 1; other types, and events arriving after the view is
            // gone, do nothing.
            if (event.getType() == 1 || event.getType() == 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the bus registration made in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
