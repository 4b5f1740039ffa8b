/*
 * Shows the logged-in user's circle dynamics, loaded page by page through LatestService.trend into
 * a QzDynamicListAdapter. initData registers with EventBus and attaches the adapter. The first
 * time the fragment becomes visible, lazyLoad calls autoRefresh; refresh and load-more set curPage
 * before calling getDynamicList. A page-1 response replaces the list and later pages append to it,
 * while a failed load-more takes the page number returned by setLoadmoreError. Update and login
 * events force a page-1 reload while the view exists, and row callbacks open user, question or
 * answer screens once Common.canLoginAction allows it.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.DynamicModel;
import com.velmenex.velmenexQ.api.service.LatestService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.QzDynamicListAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.event.LoginEvent;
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
 * 圈子-动态
 */
public class CircleDynamicFragment extends IRecyclerViewFragment implements
        onAdapterCallback, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    private QzDynamicListAdapter mAdapter;
    /**
     * Passed to the adapter, so it is changed in place through clear and addAll and is never
     * reassigned.
     */
    private List<DynamicModel> mListDatas = new ArrayList<>();
    public boolean needRegetData = false;

    @Override
    public boolean enableAutoRefresh() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so event delivery follows the fragment's
        // lifetime rather than its view's.
        EventBus.getDefault().register(this);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new QzDynamicListAdapter(R.layout.adapter_dynamiclist_item, mListDatas);
        mAdapter.setAdapterCallback(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // With enableAutoRefresh returning false, this is where the first fetch is triggered, on
        // the first visible moment only.
        autoRefresh();
    }

    private void getDynamicList() {
        // No request is made while getRecyclerView returns null, which also covers refreshes
        // triggered by events.
        if (getRecyclerView() != null) {
            // Logged-out users get the refresh indicator stopped and the NOLOGIN empty state, with
            // no network call.
            if (!userDataUtil.isLogin()) {
                getRecyclerUtil().refreshComplete();
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.NOLOGIN);
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // userId comes from the session, pageNum from curPage, and the page size is fixed at
            // 10.
            params.put("userId", userDataUtil.getId());
            params.put("pageNum", curPage);
            params.put("pageSize", 10);
            LatestService.trend(params, new OnNetListener() {
                @Override
                public void onCommen(String url, Map<String, Object> params) {
                    super.onCommen(url, params);
                    getRecyclerUtil().refreshComplete();
                }

                @Override
                public void onError(String url, Map<String, Object> params, Exception e) {
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                    // Only load-more failures adjust the page; a failed first page leaves curPage
                    // at 1.
                    if (curPage > 1)
                        curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }

                @Override
                public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                    if (WTService.isRequestSuccessful(code)) {
                        List<DynamicModel> list = JSON.parseArray(response.getString("trends"), DynamicModel.class);
                        // The page is read from the request params, not the field, so a page-1
                        // response still clears the list even if curPage has changed since the
                        // request was sent.
                        int curPage = (int) params.get("pageNum");
                        if (1 == curPage) {
                            mListDatas.clear();
                        }
                        // A null parse result adds nothing, but it is still passed to
                        // showLoadMore.
                        if (list != null) {
                            mListDatas.addAll(list);
                        }
                        getRecyclerUtil().showLoadMore(list);
                        getRecyclerUtil().notifyDataSetChanged();

                    }
                    // The EMPTY state is set after every response, including ones whose code is
                    // not successful.
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                }
            });
        }
    }

    @Override
    public void onCallback(View v, int position, Object object) {
        if (Common.canLoginAction(getActivity())) {
            DynamicModel model = (DynamicModel) object;
            switch (v.getId()) {
                case R.id.img_user_avatar:
                    // Tapping one's own avatar does nothing: hid is converted to a string and
                    // compared with the logged-in id.
                    if (!String.valueOf(model.hid).equals(userDataUtil.getId()))
                        IntentUtil.openActivity(getActivity(), UserDetailActivity.class)
                                .putStringExtra("username_key", model.nickname)
                                .putIntExtra("userid_key", model.hid)
                                .start();
                    break;
                case R.id.ll_question_container:
                    // Question detail opens with model.id; the comment button below opens answer
                    // detail with model.wid and the questions text.
                    IntentUtil.openActivity(getActivity(), QuestionDetailActivity.class)
                            .putIntExtra("intent_extra_int_key", model.id)
                            .start();
                    break;
                case R.id.tv_comment:
                    IntentUtil.openActivity(getActivity(), AnswerDetailActivity.class)
                            .putStringExtra("intent_extra_string_key", model.questions)
                            .putIntExtra("intent_extra_int_key", model.wid)
                            .start();
                    break;

            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        DynamicModel model = mListDatas.get(position);

    }

    @Override
    public void onLoadMore() {
        // Increments before fetching; for example, after page 2 has loaded, load-more requests
        // page 3.
        curPage++;
        getDynamicList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getDynamicList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        // Only update types 0 and 1 reload the list; other types are ignored.
        if (getRecyclerView() != null &&
                (event.getType() == 1
                        || event.getType() == 0)) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (getRecyclerView() != null) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
