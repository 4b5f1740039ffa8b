/*
 * Shows speech types in a horizontal carousel, one at a time, with a greeting, a tip text and a
 * "current / total" counter. initView builds the carousel, registers on the EventBus and calls
 * getSpeechType, which requests the tip and the type list from DiscoveryService. Cached and
 * network responses both pass through handleNetResponse. It refills mTags in place, and the
 * adapter reads that same list. The list is loaded again after a login event, and when the
 * fragment becomes visible with no types loaded. getAudio asks for the first ten audios of a class
 * and opens the player on the first one.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.DiscoveryModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.DiscoveryService;
import com.velmenex.velmenexQ.api.service.FindService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.widget.adapter.DiscoveryTypeAdapter;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.app.util.ToastUtil;
import com.velmenex.velmenexQ.base.view.Tag;
import com.velmenex.velmenexQ.base.view.TagView;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.velmenex.velmenexQ.music.MusicProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends TitleFragment implements
        TagView.OnTagClickListener {

    @BindView(R.id.recycler_voice_type)
    RecyclerView mClassView;

    @BindView(R.id.tv_usersign)
    TextView mUserSign;

    @BindView(R.id.tv_usersign_2)
    TextView mTips;

    @BindView(R.id.tv_cur_class_index)
    TextView mCurIndex;

    @BindView(R.id.tv_class_num)
    TextView mTotalNum;

    private DiscoveryTypeAdapter mAdapter;

    /**
     * The adapter is built on this list object, so it must be changed in place with clear and
     * addAll, never replaced.
     */
    private List<DiscoveryModel> mTags = new ArrayList<DiscoveryModel>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    public int selectClassId = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        setHeaderTitle(R.string.bottom_tab_discovery);

        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(
                CarouselLayoutManager.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        layoutManager.setMaxVisibleItems(1);
        layoutManager
                .addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {

                    @Override
                    public void onCenterItemChanged(int adapterPosition) {
                        // The adapter position starts at 0 and the label starts at 1, so the first
                        // item shows "1".
                        mCurIndex.setText(String.valueOf(adapterPosition + 1));
                    }
                });

        mClassView.setLayoutManager(layoutManager);
        mClassView.setHasFixedSize(true);
        mAdapter = new DiscoveryTypeAdapter(mTags);
        mClassView.setAdapter(mAdapter);

        mClassView.addOnScrollListener(new CenterScrollListener());
        getSpeechType();
    }

    private void getSpeechTips() {
        // The greeting is shown right away. mTips is set only on a successful response, and an
        // error leaves it as it was.
        mUserSign.setText(Common.getGreetingsByCurSystemTime() + ",您想听点什么?");

        DiscoveryService.describe(new OnNetListener() {

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // The "result" value is itself a JSON string, so it is parsed a second time to
                    // read "content".
                    JSONObject result = JSONObject.parseObject(response.getString("result"));
                    mTips.setText(result.getString("content"));
                }
            }
        });
    }

    private void getSpeechType() {

        // The tip is requested again with every type load, so login and visibility reloads refresh
        // both.
        getSpeechTips();
        DiscoveryService.querySpeechType(new OnNetListener() {

            @Override
            public void onCacheLoad(String ulr, Map<String, Object> params, JSONObject response) {
                handleNetResponse(response);
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    handleNetResponse(response);
                }
            }

        });
    }

    private void handleNetResponse(JSONObject response) {

        // A response without "result" leaves the list and both counters untouched.
        if (response.containsKey("result")) {
            List<DiscoveryModel> lists = JSON.parseArray(response.getString("result"),
                    DiscoveryModel.class);
            mTags.clear();
            mTags.addAll(lists);
            // The counter resets to the first item. For example, three types give "1" and " / 3",
            // and an empty result gives "1" and " / 0".
            mTotalNum.setText(" / " + mTags.size());
            mCurIndex.setText("1");
            mAdapter.notifyDataSetChanged();

        }

    }

    private void getAudio(int classId) {

        Map<String, Object> parasm = new HashMap<>();
        // Requests the first page of ten audios for the given class id.
        parasm.put("id", classId);
        parasm.put("pageNum", 1);
        parasm.put("pageSize", 10);

        FindService.getAudio(parasm, new OnNetListener() {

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

                    List<VoiceModel> resutl = JSON.parseArray(response.getString("result"),
                            VoiceModel.class);

                    // The whole result is queued from index 0, so the item handed to the player is
                    // the first one. An empty or rejected queue shows a toast instead.
                    boolean hasdata = MusicProvider.getInstance().setPlayingQueue(resutl, 0);

                    if (hasdata) {
                        IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                                .putSerializableExtra("intent_extra_serializable_key",
                                        resutl.get(0))
                                .start();
                    } else {
                        ToastUtil.showToast(getContext(), R.string.not_found_effective_playlist);
                    }

                }
            }

        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A login reloads both the tip and the type list.
        getSpeechType();
    }


    @Override
    public void onTagClick(View view, Tag tag, int position) {


    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // mClassView is null until the views are bound. Reloading only while mTags is empty means
        // a load that failed earlier is retried on the next visit.
        if (mClassView != null && mTags.isEmpty()) {
            getSpeechType();
        }

    }

    @Override
    public void onDestroyView() {
        // Drops the EventBus subscription taken in initView before the view goes away.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
