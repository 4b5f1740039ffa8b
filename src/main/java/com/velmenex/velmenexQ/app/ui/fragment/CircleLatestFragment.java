/*
 * Shows a paged feed of latest activity items in a recycler list and opens user, question or
 * answer screens from taps. Pages are requested with the inherited curPage counter. onRefresh
 * resets it to 1 and onLoadMore advances it, and both then call getLatestList. Its callback clears
 * mListDatas only for page 1 and appends every other page. The first load is not automatic;
 * lazyLoad starts it, and an UpdateEvent of type 0 or 1 posted on the EventBus reloads from page
 * 1. The bus registration in initData and the unregistration in onDestroy must stay paired.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.LatestModel;
import com.velmenex.velmenexQ.api.service.LatestService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.QzLatestListAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.IntentUtil;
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
 * 圈子--最新
 */
public class CircleLatestFragment extends IRecyclerViewFragment implements onAdapterCallback, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * Backing list shared with the adapter; the network callback changes it in place and then
     * notifies, so it must not be swapped for a new list object.
     */
    private List<LatestModel> mListDatas = new ArrayList<>();
    private QzLatestListAdapter mAdapter;

    @Override
    public boolean enableAutoRefresh() {
        // Turns off the base class's automatic refresh, so the first load comes from lazyLoad
        // instead.
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; the subscription lasts from here until the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new QzLatestListAdapter(R.layout.adapter_latestlist_item, mListDatas);
        mAdapter.setAdapterCallback(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    @Override
    public void onCallback(View v, int position, Object object) {
        // The cast assumes the adapter passes a LatestModel for every view id it reports.
        LatestModel model = (LatestModel) object;
        switch (v.getId()) {
            //用户头像
            case R.id.img_user_avatar:
                int userid = model.fid;
                String username = model.fname;
                // A non-zero aid switches the target from the f-prefixed user to the h-prefixed
                // one. For example, aid 0 opens fid/fname, while aid 5 opens hid/hname.
                if (0 != model.aid) {
                    userid = model.hid;
                    username = model.hname;
                }
                // The check against the logged-in id uses the user picked above.
                if (!String.valueOf(userid).equals(userDataUtil.getId())) {
                    IntentUtil
                            .openActivity(getActivity(), UserDetailActivity.class)
                            .putStringExtra("username_key", username)
                            .putIntExtra("userid_key", userid)
                            .start();
                }
                break;
            //问题
            case R.id.ll_question_container:
                // Question detail takes the item's id under the int key; onItemClick uses the same
                // route for taps on the whole row.
                IntentUtil
                        .openActivity(getActivity(), QuestionDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", model.id)
                        .start();
                break;
            //回复
            case R.id.tv_comment:
                // Answer detail gets the question text and the answer id aid, while the question
                // route above passes id.
                IntentUtil
                        .openActivity(getActivity(), AnswerDetailActivity.class)
                        .putStringExtra("intent_extra_string_key", model.questions)
                        .putIntExtra("intent_extra_int_key", model.aid)
                        .start();
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Starts the first load here because enableAutoRefresh returns false.
        autoRefresh();
    }

    /**
     * 获取最新动态列表
     */
    private void getLatestList() {
        // Skips the request when the recycler view is not available, since every callback below
        // works through it.
        if (null == getRecyclerView()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Each request asks for 10 items of the page held in curPage, for the logged-in user id.
        params.put("pageSize", 10);
        params.put("pageNum", curPage);
        params.put("userId", userDataUtil.getId());
        LatestService.latestList(params, new OnNetListener() {

            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // Ends the refresh indicator for this request.
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                // Only a failed load-more (page 2 or above) hands curPage to setLoadmoreError, and
                // its return value becomes the new counter; a failed first page leaves curPage at
                // 1.
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    List<LatestModel> list = JSON.parseArray(response.getString("result"), LatestModel.class);
                    // Uses the page this request was sent with, not the field, which a later
                    // refresh or load-more may already have changed; a page 1 response clears the
                    // old items before appending.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    // A null result adds nothing, but showLoadMore below still receives that null.
                    if (null != list) {
                        mListDatas.addAll(list);
                    }
                    getRecyclerUtil().showLoadMore(list);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Runs for successful and unsuccessful codes alike, after any list update.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }


    @Override
    public void onLoadMore() {
        // Advances before requesting; if this page fails, onError passes it to setLoadmoreError.
        curPage++;
        getLatestList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getLatestList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        if (null != getRecyclerView()) {
            // Only types 0 and 1 reload from page 1; other types are ignored, as is any event
            // while the view is null.
            if (event.getType() == 1 || event.getType() == 0) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ends the subscription made in initData before the base teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A row tap always opens the question, with the same extra the question container uses in
        // onCallback.
        LatestModel model = mListDatas.get(position);
        IntentUtil
                .openActivity(getActivity(), QuestionDetailActivity.class)
                .putIntExtra("intent_extra_int_key", model.id)
                .start();

    }
}
