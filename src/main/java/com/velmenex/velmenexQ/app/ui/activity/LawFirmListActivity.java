/*
 * Lists law firms in a two-column grid, requesting ten per page from LawFirmService.getList.
 * onRefresh resets curPage to 1 and onLoadMore increments it before each request. A page-1
 * response clears mListDatas, any other page appends to it, and the adapter built in initData
 * displays that same list. Tapping a cell opens LawFirmDetailActivity with that firm's model.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.LawFirmModel;
import com.velmenex.velmenexQ.api.service.LawFirmService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.GridViewSpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.LawFirmListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名所律所列表
 */
public class LawFirmListActivity extends IRecyclerViewActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private LawFirmListAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<LawFirmModel> mListDatas = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        setHeaderTitle(R.string.good_law_firms);
        getRecyclerView().addItemDecoration(new GridViewSpaceItemDecoration(AutoUtils.getPercentWidthSize(30)));
        getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new LawFirmListAdapter(R.layout.adapter_home_lawfirm_item, mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void getLawFirmList() {
        Map<String, Object> params = new HashMap<>();
        // The page sent is read from curPage as it stands when the request is built.
        params.put("userId", userDataUtil.getId());
        params.put("pageSize", 10);
        params.put("pageNum", curPage);
        LawFirmService.getList(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                if (curPage > 1) {
                    // Only a later page hands curPage to setLoadmoreError and takes back its
                    // result. A page-1 failure keeps curPage at 1.
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    if (response.containsKey("result")) {
                        List<LawFirmModel> templist = JSON.parseArray(response.getString("result"), LawFirmModel.class);
                        // The page comes from the request's own params, not the field, so each
                        // response is judged by the page it asked for even if curPage has changed
                        // since. This local hides the field.
                        int curPage = (int) params.get("pageNum");
                        if(1 == curPage) {
                            mListDatas.clear();
                        }
                        // A null parse leaves the list as it is, though page 1 has already been
                        // cleared.
                        if (templist != null) {
                            mListDatas.addAll(templist);
                        }
                        getRecyclerUtil().showLoadMore2(templist);
                        getRecyclerUtil().notifyDataSetChanged();
                    }
                }
                // Runs after every response, whatever the code or result.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getLawFirmList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getLawFirmList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mListDatas directly, because the adapter shows that same list.
        LawFirmModel model = mListDatas.get(position);
        LawFirmDetailActivity.startLawFirmDetailActivity(this, model);
    }
}
