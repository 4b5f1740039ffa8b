/*
 * Lists an article's audio items page by page and decides, on each tap, whether to open an item's
 * detail screen or start playback. The article id comes in through newInstance and is read in
 * onCreate. initData binds a VoicesListItemAdapter to mListDatas. onRefresh and onLoadMore set
 * curPage and call getArticleSpeechList, whose response fills that shared list. A tap that plays
 * hands the whole list to the MusicProvider singleton as the play queue before opening the player.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.ArticleService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShiWuAudioDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.VoicesListItemAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicVoiceFragment extends IRecyclerViewFragment
        implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private List<VoiceModel> mListDatas = new ArrayList<>();
    private VoicesListItemAdapter mAdapter;

    /**
     * Sent as "id" in every speech-list request.
     */
    private int Id;//文章id

    public static TopicVoiceFragment newInstance(int aid) {

        TopicVoiceFragment fragment = new TopicVoiceFragment();

        Bundle args = new Bundle();
        args.putInt("intent_extra_int_key", aid);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Id = getArguments().getInt("intent_extra_int_key");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));

        mAdapter = new VoicesListItemAdapter(R.layout.adapter_voice_item, mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void getArticleSpeechList() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        // Page size and number are sent as strings here; curPage is the field that onRefresh sets
        // to 1 and onLoadMore increments.
        params.put("pageSize", String.valueOf(10));
        params.put("pageNum", String.valueOf(curPage));
        params.put("id", Id);
        ArticleService.getArticleSpeech(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                // A failure sets the ERROR state; for a load-more page (curPage above 1) the
                // recycler helper's returned value also replaces curPage.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {

                    List<VoiceModel> templsit = JSON.parseArray(response.getString("result"), VoiceModel.class);
                    // Compares against the field curPage, not the request's pageNum, so a
                    // first-page response clears old items before the new ones are appended.
                    if (curPage == 1) {
                        mListDatas.clear();
                    }
                    // A null parse result adds nothing but is still passed to showLoadMore.
                    if (templsit != null) {
                        mListDatas.addAll(templsit);
                    }
                    getRecyclerUtil().showLoadMore(templsit);
                    getRecyclerUtil().notifyDataSetChanged();

                    refreshCurPlayModel();
                }
                // Sits outside the success check, so EMPTY is set after every response, including
                // ones whose code is not successful.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    private void refreshCurPlayModel() {
        if (mListDatas == null || mAdapter == null) return;
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshCurPlayModel();
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getArticleSpeechList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getArticleSpeechList();
    }

    @Override
    public void onItemClick(View view, int position) {
        VoiceModel voiceModel = mListDatas.get(position);
        // Items where getBuyStatus() is 0 and getUnlock() is 1 open the detail screen with the
        // item as a serializable extra; every other item goes to playback.
        if (voiceModel.getBuyStatus() == 0 && 1 == voiceModel.getUnlock()) {
            //跳转到音频详情
            IntentUtil.openActivity(getContext(), ShiWuAudioDetailActivity.class)
                    .putSerializableExtra("intent_extra_serializable_key", voiceModel)
                    .start();
        } else {
            // 播放
            boolean hasdata = MusicProvider.getInstance().setPlayingQueue(mListDatas, position);
            // setPlayingQueue receives the full list and the tapped position; the player and the
            // analytics event, with the voice id and name, follow only when it returns true.
            if (hasdata) {
                IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                        .putSerializableExtra("intent_extra_serializable_key", mListDatas.get(position))
                        .start();
                AnalysisHelper.onEvent(getContext(), "kCircle_Topic_ListItem_Practice_ListItem",
                        voiceModel.getVoiceId() + "", voiceModel.getVoiceName());
            }
        }
    }
}
