/*
 * Shows the top-questions list as a single unpaged fetch. Load-more is disabled and onLoadMore is
 * empty, so onRefresh is the only path that calls queryTopQuestion. The query sends no parameters.
 * On success, the callback replaces the rows and notifies the adapter. Item clicks are registered
 * but do nothing.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.TopQuestionService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BoutiqueQuestionAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BoutiqueQuestionActivity extends IRecyclerViewActivity implements  BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private BoutiqueQuestionAdapter mAdapter ;
    private List<QuestionsModel> mListDatas = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        setHeaderTitle(R.string.boutique_q_a);
        // Adds a gap of 10 between items, scaled to the screen through AutoUtils.
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));

        mAdapter = new BoutiqueQuestionAdapter(mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Disabled because the service call returns the whole list at once rather than by page.
        getRecyclerUtil().setLoadMoreEnabled(false);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void queryTopQuestion(){
        TopQuestionService.queryTopQuestion(null, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if(WTService.isRequestSuccessful(code) && response.containsKey("result")){
                    List<QuestionsModel> list  = JSON.parseArray(response.getString("result"), QuestionsModel.class);
                    // This class only ever sets curPage to 1, so every successful refresh replaces
                    // the list instead of appending to it.
                    if(curPage == 1)
                        mListDatas.clear();
                    if(list != null) {
                        mListDatas.addAll(list);
                    }
                    // No empty or error state is set here. Since onError is empty, a failed
                    // refresh leaves the previous rows on screen.
                    getRecyclerUtil().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        queryTopQuestion();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(View view, int position) {
    }

}
