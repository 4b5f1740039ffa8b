/*
 * Shows a paged list of recommended courses and opens a course's introduction screen when an item
 * is tapped. Loading starts from the lazy-load hook rather than from automatic refresh. Refresh
 * and load-more both set curPage and call one request method, whose response fills the mListDatas
 * list that the adapter displays. The fragment registers with EventBus when its data is set up and
 * unregisters in onDestroy, so a login event reloads the list from page one.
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
import com.velmenex.velmenexQ.app.ui.activity.CourseIntroduceActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SubscriptionAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐课程
 */

public class RecommendFragment extends IRecyclerViewFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private SubscriptionAdapter mAdapter;
    /**
     * Holds only CourseModel items, which onItemClick relies on when it casts by position;
     * responses clear or extend this one list instead of replacing it.
     */
    private List<Object> mListDatas = new ArrayList<>();

    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }

    @Override
    public boolean enableAutoRefresh() {//不使用自动刷新，有懒加载
        return false;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Automatic refresh is switched off above, so this call is what starts the first load once
        // the page is lazily loaded.
        autoRefresh();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy; login events are only received after this setup
        // has run.
        EventBus.getDefault().register(this);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new SubscriptionAdapter(getContext(), mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void queryCourseList() {

        Map<String, Object> params = new HashMap<>();
        // curPage has already been set by onRefresh or onLoadMore; each page asks for 10 items.
        params.put("pageNum", curPage);
        params.put("pageSize", 10);
        CourseService.queryCourseList(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // Ends the refresh state through the recycler helper whenever the listener's
                // onCommen hook is called.
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                // For a failed load-more, the page counter is replaced by the value
                // setLoadmoreError returns; a failed first page leaves curPage at 1.
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    List<Object> list = new ArrayList<>();
                    List<CourseModel> templist = JSON.parseArray(response.getString("result"), CourseModel.class);
                    // Reads the page number from this request's own params rather than from the
                    // field, so the decision to clear follows the page this response belongs to: a
                    // refresh sends pageNum 1, so the old items are dropped before the new ones
                    // are added.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage)
                        mListDatas.clear();
                    // A null parse result adds nothing, but it is still passed to showLoadMore
                    // below.
                    if (templist != null) {
                        list.addAll(templist);
                        mListDatas.addAll(list);
                    }
                    getRecyclerUtil().showLoadMore(templist);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Runs for every response, whether or not the code counted as a success.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTYREMD);
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The event can arrive before the view exists; this check skips the reload until the
        // recycler view has been created.
        if (getRecyclerView() != null) {
            onRefresh();
        }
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
        // The cast holds because only CourseModel items are ever added to mListDatas; the id is
        // passed to the introduction screen under courseid_key.
        CourseModel model = (CourseModel) mListDatas.get(position);
        IntentUtil.openActivity(getContext(), CourseIntroduceActivity.class)
                .putIntExtra("courseid_key", model.realmGet$id())
                .start();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
