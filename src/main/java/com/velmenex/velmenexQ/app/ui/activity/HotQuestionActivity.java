/*
 * Pages the hot questions of one speech into a list. onRefresh resets curPage to 1 and onLoadMore
 * advances it, and both then call queryHotQuestions. The reply fills mListDatas, which the adapter
 * set in initData shares, and RecyclerUtil is told to redraw and to update its load-more and empty
 * states.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.VoiceQuestionDetailAdapter;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 声音的全部热门问题 (the hot group of VoiceQuestionsListActivity, paged on).
 */
public class HotQuestionActivity extends IRecyclerViewActivity {

    /**
     * Read from the intent; 0 when the extra is missing.
     */
    private int speechId;
    /**
     * This is the same list object the adapter holds, so it is only cleared and filled, never
     * replaced.
     */
    private List<Object> mListDatas = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        speechId = getIntent().getIntExtra("intent_extra_int_key", 0);
        setHeaderTitle(ResourcesUtil.getStringRes(R.string.hot));
        getRecyclerUtil().setAdapter(new VoiceQuestionDetailAdapter(mListDatas, speechId));
    }

    private void queryHotQuestions() {
        Map<String, Object> params = new HashMap<>();
        // type 1 is the hot group.
        params.put("type", 1);
        params.put("speechId", speechId);
        params.put("pageSize", 10);
        params.put("pageNum", curPage);
        SpeechService.querySpeechQuestion(params, new OnNetListener() {

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                // Any failure shows the error state, even while loading a later page.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                if (curPage > 1) {
                    // onLoadMore has already advanced curPage before the request, so curPage takes
                    // whatever setLoadmoreError returns.
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                // A non-success code changes neither the list nor its state.
                if (WTService.isRequestSuccessful(code)) {
                    List<QuestionsModel> list = JSON.parseArray(response.getString("result"), QuestionsModel.class);
                    // Page 1 replaces the list and later pages append. A refresh clears it and
                    // adds up to 10; a load-more on page 2 adds the next 10 behind them.
                    if (curPage == 1) {
                        mListDatas.clear();
                    }
                    // A null parse result adds nothing but is still passed to showLoadMore.
                    if (list != null) {
                        mListDatas.addAll(list);
                    }
                    getRecyclerUtil().showLoadMore(list);
                    getRecyclerUtil().notifyDataSetChanged();
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        curPage++;
        queryHotQuestions();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        queryHotQuestions();
    }
}
