/*
 * Shows a paged list of topic categories from ArticleService and opens a category's full list or a
 * single topic on tap. onRefresh resets curPage to 1 and onLoadMore advances it, and both call
 * getTopicsList. Its callback clears the list for page 1 and appends later pages. The first load
 * starts from lazyLoad because auto refresh is off, and a LoginEvent on the EventBus reloads from
 * page 1 while the view exists. The registration in initData is undone in onDestroy.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.model.SimpleTopicModel;
import com.velmenex.velmenexQ.api.model.TopicClassModel;
import com.velmenex.velmenexQ.api.service.ArticleService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.TopicClassListActivity;
import com.velmenex.velmenexQ.app.ui.activity.TopicDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.QzTopicClassListAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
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
 * 圈子--话题
 */
public class CircleTopicFragment extends IRecyclerViewFragment implements onAdapterCallback {
    /**
     * Backing list shared with the adapter and changed in place by the network callback.
     */
    private List<TopicClassModel> mListDatas = new ArrayList<>();
    private QzTopicClassListAdapter mAdapter;

    @Override
    public boolean enableAutoRefresh() {
        // Auto refresh is off; lazyLoad starts the first load instead.
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needed for onLogin to receive LoginEvent; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new QzTopicClassListAdapter(R.layout.adapter_topic_item, mListDatas);
        mAdapter.setAdapterCallback(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    @Override
    public void onCallback(View v, int position, Object object) {
        // The callback object's type depends on the view: a TopicClassModel for the show-all
        // button and a SimpleTopicModel for the topic grid.
        switch (v.getId()) {
            case R.id.tv_show_all:
                // Opens the category's full list, passing its typeId and name.
                TopicClassModel classmodel = (TopicClassModel) object;
                IntentUtil
                        .openActivity(getActivity(), TopicClassListActivity.class)
                        .putIntExtra("intent_extra_int_key", classmodel.typeId)
                        .putStringExtra("intent_extra_string_key", classmodel.name)
                        .start();
                break;
            case R.id.sgv_topics:
                SimpleTopicModel model = (SimpleTopicModel) object;
                // Records the topic tap with the analytics helper before navigating.
                AnalysisHelper.onEvent(getContext(), "kCircle_Topic_ListItem");
                IntentUtil
                        .openActivity(getActivity(), TopicDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", model.id)
                        .start();
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Starts the first load, since enableAutoRefresh returns false.
        autoRefresh();
    }

    /**
     * 获取话题列表
     */
    private void getTopicsList() {
        // Sends the logged-in user id with the paging values, 10 items per page.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("pageNum", curPage);
        params.put("pageSize", 10);
        ArticleService.queryArticle(params, new OnNetListener() {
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
                    List<TopicClassModel> list = JSON.parseArray(response.getString("result"), TopicClassModel.class);
                    // The page is read from the request's params; a page 1 response clears the old
                    // categories first, even when its result is null.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    if (null != list) {
                        mListDatas.addAll(list);
                    }
                    // showLoadMore receives the parsed list, including a null one.
                    getRecyclerUtil().showLoadMore(list);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Runs after every response, whether the code was successful or not.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);

            }
        });
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting; if this later page fails, onError hands it to
        // setLoadmoreError.
        curPage++;
        getTopicsList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getTopicsList();
    }

    /**
     * 登录后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Any login reloads from page 1, but only while the view exists.
        if (null != getRecyclerView()) {
            onRefresh();
        }
    }


    @Override
    public void onDestroy() {
        // Ends the bus registration made in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
