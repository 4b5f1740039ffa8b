/*
 * Lists the questions for one voice item, whose id comes from an intent extra, in two sections:
 * hot questions (type 1) and new ones (type 2), each led by a StickyHeaderModel. onRefresh resets
 * the page and requestCount and sends both requests. Each first-page response fills only its own
 * section list, and once both have arrived, requestCount is 2 and the two are merged into
 * mListDatas with hot questions first, whatever order the responses come in. Load more asks only
 * for further type 2 pages and appends them at the end.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.model.StickyHeaderModel;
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
 * 声音提问的全部问题列表
 */

public class VoiceQuestionsListActivity extends IRecyclerViewActivity{

    private VoiceQuestionDetailAdapter mAdapter;
    /**
     * Defaults to 0 when the intent has no "intent_extra_int_key" extra.
     */
    private int                        voiceId;
    private StickyHeaderModel hotVoiceHeader,newVoiceHeader;
    private List<Object> hotQuestions = new ArrayList<>();
    private List<Object> newQuestions = new ArrayList<>();
    private List<Object> mListDatas = new ArrayList<>();
    /**
     * Counts the first-page responses since the last refresh; the sections are merged only when it
     * reaches 2.
     */
    private int          requestCount;

    @Override
    public void initData(Bundle savedInstanceState) {
        voiceId = getIntent().getIntExtra("intent_extra_int_key",0);
        setHeaderTitle("讲师答疑");
        mAdapter = new VoiceQuestionDetailAdapter(mListDatas,voiceId);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void querySpeechQuestionList(final int type) {
        // Returns without a request when there is no recycler view to show results in.
        if (getRecyclerView() == null) {
            return;
        }
        Map<String, Object> parames = new HashMap<>();
        parames.put("type",type);
        parames.put("speechId",voiceId);
        parames.put("pageSize",10);
        parames.put("pageNum",curPage);
        SpeechService.querySpeechQuestion(parames, new OnNetListener(){

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                // Only a failed later page changes curPage, which takes the value returned by
                // setLoadmoreError.
                if(curPage > 1){
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    List<QuestionsModel> list = JSON.parseArray(response.getString("result"),QuestionsModel.class);
                    int resultQuestionCount = response.getIntValue("resultQuestionCount");
                    int resultSize = response.getIntValue("resultSize");
                    // When a first page comes back empty, that section is not cleared, so it keeps
                    // its earlier content.
                    boolean needadd = list != null && list.size() > 0;
                    if (type == 1) {
                        if(hotVoiceHeader == null){
                            hotVoiceHeader = new StickyHeaderModel(ResourcesUtil.getStringRes(R.string.hot));
                        }
                        // The header count is updated from resultQuestionCount even when no
                        // questions come back.
                        hotVoiceHeader.commentCount = resultQuestionCount;
                        if(curPage == 1){
                            if(needadd){
                                hotQuestions.clear();
                                hotQuestions.add(hotVoiceHeader);
                                hotQuestions.addAll(list);
                                // When resultSize is no larger than the items received, for
                                // example 3 against 3, the last hot question is marked showAll.
                                if(resultSize <= list.size()){
                                    ((QuestionsModel) hotQuestions.get(hotQuestions.size() - 1)).showAll = true;
                                }
                            }
                        }
                    }else{
                        if(newVoiceHeader == null){
                            newVoiceHeader = new StickyHeaderModel(ResourcesUtil.getStringRes(R.string.new_));
                        }
                        newVoiceHeader.commentCount = resultQuestionCount;
                        if(curPage == 1){
                            if(needadd){
                                newQuestions.clear();
                                newQuestions.add(newVoiceHeader);
                                newQuestions.addAll(list);
                            }
                        }
                    }

                    // curPage is read when the response arrives, so only responses that come while
                    // it is still 1 add to requestCount.
                    if(curPage == 1){
                        requestCount++;
                        if(requestCount == 2){
                            mListDatas.clear();
                            mListDatas.addAll(hotQuestions);
                            mListDatas.addAll(newQuestions);
                        }
                    }else{
                        if(needadd){
                            mListDatas.addAll(list);
                        }
                    }
                    getRecyclerUtil().showLoadMore(list);
                    getRecyclerUtil().notifyDataSetChanged();
                    // The empty state is set after each successful response.
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                }
            }
        });
    }


    @Override
    public void onLoadMore() {
        curPage++;
        querySpeechQuestionList(2);
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        requestCount = 0;
        querySpeechQuestionList(1);
        querySpeechQuestionList(2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with a fade-out.
        overridePendingTransition(0,R.anim.common_alpha_out);
    }
}
