/*
 * Shows a paged list of one category of collected items, with swipe-to-delete for the list owner
 * and tap-to-play for voice entries. The category is chosen by the type argument: type 1 loads
 * through getCollectCourseContent and type 2 through getCollect1_1. The hisid argument picks the
 * user, and 0 means the signed-in user. Type 2 relies on the base class's auto refresh, while the
 * other types start loading from lazyLoad. Refresh and load-more set curPage and call
 * getCollectList. A tap on a type-3 entry fetches its speech record and opens either a detail
 * screen or the player.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.model.CollectModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.CollectService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.activity.ShiWuAudioDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.CollectListAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListFragment extends IRecyclerViewFragment implements BaseSwipMenuAdapter.OnMenuItemClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private List<CollectModel> mListDatas = new ArrayList<>();
    private CollectListAdapter mAdapter;

    /**
     * This key holds the category type in the arguments, and the shared int key holds the user id.
     */
    private static final String FRAGMENT_EXTRA = "fragment_extra";

    private int type;
    private int hisId;

    public static Fragment newInstance(int type, int hisid) {
        CollectListFragment fragment = new CollectListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_EXTRA, type);
        bundle.putInt("intent_extra_int_key", hisid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(FRAGMENT_EXTRA);
        hisId = getArguments().getInt("intent_extra_int_key");

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new CollectListAdapter(mListDatas);
        getRecyclerUtil().setAdapter(mAdapter);
        mAdapter.setOnMenuItemClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // The same string comparison as in the answer list, so only the owner's own list, or a
        // hisId of 0, gets the delete menu.
        mAdapter.setSwipeMenuEnabled(hisId == 0 || String.valueOf(hisId).equals(userDataUtil.getId()));
    }

    @Override
    public boolean enableAutoRefresh() {
        // Together with lazyLoad this gives exactly one starting path: type 2 refreshes
        // automatically and every other type refreshes from lazyLoad.
        return 2 == type;
    }

    @Override
    protected void lazyLoad() {
        if (2 != type) {
            autoRefresh();
        }
    }

    /**
     * The parameter type shadows the field; the value sent here is the row's own model.type, not
     * the fragment's category.
     */
    private void remove(int cid, int type, int position) {
        // The row object is captured so that the index can be looked up again once the delete
        // succeeds, which covers the list changing while the request is in flight.
        final Object item = mListDatas.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("type", type);
        params.put("cid", cid);
        CollectService.delCollect(params, new OnNetListener() {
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

    private void getCollectList() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", hisId!=0?hisId:userDataUtil.getId());
        params.put("pageSize", 10);
        params.put("pageNum", curPage);
        // The category is sent along with the paging values; both endpoints share this one params
        // map.
        params.put("type", type);
        // One listener serves both endpoints, so paging, list replacement and empty-state handling
        // are the same for types 1 and 2.
        OnNetListener listener = new OnNetListener() {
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
                    if (response.containsKey("result")) {
                        List<CollectModel> templist = JSON.parseArray(response.getString("result"), CollectModel.class);
                        // The requested page is read from params and shadows the field, so only a
                        // response to page 1 clears the existing rows.
                        int curPage = (int)params.get("pageNum");
                        if (1 == curPage) {
                            mListDatas.clear();
                        }
                        if (templist != null) {
                            mListDatas.addAll(templist);
                        }
                        getRecyclerUtil().showLoadMore(templist);
                        getRecyclerUtil().notifyDataSetChanged();
                    }
                }
                // Set after every response, whether it succeeded or not.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        };
        // For any type other than 1 or 2, no request is sent and none of the listener callbacks
        // run.
        if (type == 1) {
            CollectService.getCollectCourseContent(params, listener);
        } else if (2 == type) {
            CollectService.getCollect1_1(params, listener);
        }
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getCollectList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getCollectList();
    }

    @Override
    public boolean onMenuItemClick(int position, View view, int index) {
        CollectModel model = mListDatas.get(position);
        // The delete uses the row's hotspot_id as cid and its own type, so mixed entries in one
        // list are each removed under their own type.
        remove(model.hotspot_id, model.type,position);
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        CollectModel model = mListDatas.get(position);
        // Only type 3 entries react to a tap; taps on other types do nothing.
        switch (model.type) {
            case 3:
                getPlayModel(model.hotspot_id);//语音详情
                break;
        }
    }

    private void getPlayModel(int id) {
        // The loading dialog is dismissed in onCommen.
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", userDataUtil.getId());
        // Paging values are sent, but only the single result object is read from the reply.
        params.put("pageNum", 1);
        params.put("pageSize", 10);
        SpeechService.querySpeechInfo(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                dismssLoadingDialog();
            }
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    if (response.containsKey("result")) {
                        VoiceModel voiceModel = JSON.parseObject(response.getString("result"), VoiceModel.class);
                        // These counts come from the top level of the response, not from inside
                        // result; getIntValue gives 0 when a key is absent.
                        voiceModel.setResultCollect(response.getIntValue("resultCollect"));
                        voiceModel.setResultApplaud(response.getIntValue("resultApplaud"));
                        // A buyStatus of 0 with unlock 1 opens the detail screen; any other
                        // combination, such as buyStatus 1, goes to the player with a one-item
                        // queue.
                        if(voiceModel.getBuyStatus() == 0 && 1 == voiceModel.getUnlock()) {
                            IntentUtil.openActivity(getContext(), ShiWuAudioDetailActivity.class)
                                    .putSerializableExtra("intent_extra_serializable_key", voiceModel)
                                    .start();
                        } else {
                            List<VoiceModel> list = new ArrayList<>();
                            list.add(voiceModel);
                            // The player opens only when MusicProvider accepts the queue.
                            boolean hasdata = MusicProvider.getInstance().setPlayingQueue(list, 0);
                            if (hasdata) {
                                IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                                        .putSerializableExtra("intent_extra_serializable_key", voiceModel)
                                        .start();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getAnalysisFragmentName() {
        // The category is appended to the base name, for example the base name followed by "1", so
        // each category is tracked separately.
        return super.getAnalysisFragmentName() + type;
    }
}
