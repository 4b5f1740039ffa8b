/*
 * Shows a paged list of either followed users or followed articles, chosen by the isuser argument,
 * in one Object list that can hold FollowListModel and ArticlesModel items. getFollowList sends
 * flag "1" for users or "2" for articles and collects whichever of myAttentUsers and
 * myAttentArticles the reply contains. onRefresh resets curPage to 1 and onLoadMore increments it.
 * The runtime type of each item decides where a tap goes and which unfollow type the swipe menu
 * sends. A removed row is looked up again when the reply arrives.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.FollowListModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.TopicDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.FollowListItemAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:我的关注（用户列表、资讯列表）
 */
public class FollowListFragment extends IRecyclerViewFragment implements BaseSwipMenuAdapter.OnMenuItemClickListener,
        BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Argument key for isuser.
     */
    private static final String ARG_PARAM = "param";
    private boolean isuser;
    /**
     * Any item that is not an ArticlesModel is cast to FollowListModel in the click handlers.
     */
    private List<Object> mListDatas = new ArrayList<>();
    private FollowListItemAdapter mAdapter;
    private int hisId;

    public static FollowListFragment newInstance(boolean isuser, int hisid) {
        FollowListFragment fragment = new FollowListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM, isuser);
        args.putInt("intent_extra_int_key", hisid);
        fragment.setArguments(args);
        return fragment;
    }

    public FollowListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isuser = getArguments().getBoolean(ARG_PARAM);
            hisId = getArguments().getInt("intent_extra_int_key");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        mAdapter = new FollowListItemAdapter(mListDatas);
        mAdapter.setOnMenuItemClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Same rule as the follow list: the menu is enabled for hisId 0 or when hisId matches the
        // logged-in user id.
        mAdapter.setSwipeMenuEnabled((hisId == 0 || String.valueOf(hisId).equals(userDataUtil.getId())));
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void getFollowList() {
        // Example: isuser true sends flag "1", and false sends flag "2".
        final String flag = (isuser ? "1" : "2");
        Map<String, Object> params = new HashMap<>();
        params.put("flag", flag);
        params.put("userId", (hisId != 0 ? String.valueOf(hisId) : userDataUtil.getId()));
        params.put("pageSize", 10);
        params.put("pageNum", curPage);
        UserService.myAttention(params, new OnNetListener() {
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
                    // When both keys are present, users come before articles in the combined page.
                    List<Object> list = new ArrayList<>();
                    if (response.containsKey("myAttentUsers")) {
                        List<FollowListModel> templist = JSON.parseArray(response.getString("myAttentUsers"), FollowListModel.class);
                        if (templist != null)
                            list.addAll(templist);
                    }
                    if (response.containsKey("myAttentArticles")) {
                        List<ArticlesModel> templist = JSON.parseArray(response.getString("myAttentArticles"), ArticlesModel.class);
                        if (templist != null)
                            list.addAll(templist);
                    }
                    // The page number is taken from the request, so a late page-1 reply still
                    // clears older rows.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage)
                        mListDatas.clear();
                    // Called with the combined page before it is appended, so it sees only this
                    // page's items.
                    getRecyclerUtil().showLoadMore(list);
                    mListDatas.addAll(list);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // An unsuccessful code leaves the current rows in place, but the empty state is
                // refreshed anyway.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });

    }

    @Override
    public void onLoadMore() {
        curPage++;
        getFollowList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getFollowList();
    }

    @Override
    public String getAnalysisFragmentName() {
        // Example: the base name plus "1" for the users list and plus "2" for the articles list,
        // so the two instances report different names.
        return super.getAnalysisFragmentName() + (isuser ? 1 : 2);
    }

    /**
     * Sends cancelAtt with the given type and aid. On success the captured item is looked up again
     * by indexOf.
     */
    private void remove(final int position, String type, String aid) {
        final Object item = mListDatas.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("aid", aid);
        params.put("userId", userDataUtil.getId());
        params.put("type", type);
        UserService.cancelAtt(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                // If the item is no longer in the list, index is -1 and nothing is removed.
                int index = mListDatas.indexOf(item);
                if (WTService.isRequestSuccessful(code) && index >= 0) {
                    mAdapter.remove(index);
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                }

            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        Object object = mListDatas.get(position);
        if (object instanceof ArticlesModel) {
            ArticlesModel model = (ArticlesModel) object;
            IntentUtil.openActivity(getActivity(), TopicDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", model.id)
                    .start();
        } else {
            FollowListModel model = (FollowListModel) object;
            // Your own entry does not open a profile.
            if (!String.valueOf(model.id).equals(userDataUtil.getId())) {
                IntentUtil.openActivity(getActivity(), UserDetailActivity.class)
                        .putStringExtra("username_key", model.nickname)
                        .putIntExtra("userid_key", model.id)
                        .start();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(int position, View view, int index) {
        Object object = mListDatas.get(position);
        if (object instanceof ArticlesModel) {
            // Articles are unfollowed with type "3" and users with type "1", each using the item's
            // id as aid.
            remove(position, "3", String.valueOf(((ArticlesModel) object).id));
        } else {
            remove(position, "1", String.valueOf(((FollowListModel) object).id));
        }
        return false;
    }
}
