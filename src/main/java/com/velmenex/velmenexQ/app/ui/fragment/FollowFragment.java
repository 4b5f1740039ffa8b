/*
 * Shows one user's follow entries as a paged list, 10 per page, loaded with
 * LatestService.myAttentionList. hisId comes from the arguments, where 0 means the logged-in user,
 * and swiping to unfollow is enabled only when the list is the viewer's own. onRefresh resets
 * curPage to 1 and onLoadMore increments it; both call getLatestList, whose reply replaces the
 * list for page 1 and appends to it otherwise. Taps on the avatar, question area, comment or whole
 * row open user, question or answer screens after a login check. The swipe menu sends cancelAtt
 * and removes the row only on success.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.FollowModel;
import com.velmenex.velmenexQ.api.service.LatestService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.FollowItemAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:关注
 */
public class FollowFragment extends IRecyclerViewFragment implements BaseSwipMenuAdapter.OnMenuItemClickListener,
        onAdapterCallback, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Shared with the adapter; every change is followed by notifyDataSetChanged or an adapter
     * remove.
     */
    private List<FollowModel> mListDatas = new ArrayList<>();
    private FollowItemAdapter mAdapter;
    /**
     * Stays 0 when no id was passed, and 0 selects the logged-in user's own list.
     */
    private int hisId;

    public static FollowFragment newInstance(int hisid) {
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putInt("intent_extra_int_key", hisid);
        fragment.setArguments(args);
        return fragment;
    }

    public FollowFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            hisId = getArguments().getInt("intent_extra_int_key");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new FollowItemAdapter(R.layout.adapter_circle_recommend_list_item, mListDatas);
        mAdapter.setAdapterCallback(this);
        mAdapter.setOnMenuItemClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Example: hisId 0 enables the menu, and hisId 42 with user id "42" enables it. Any other
        // id disables it. The comparison is done on strings because the user id is compared as a
        // String.
        mAdapter.setSwipeMenuEnabled((hisId == 0 || String.valueOf(hisId).equals(userDataUtil.getId())));
        getRecyclerUtil().setAdapter(mAdapter);
    }


    @Override
    public boolean enableAutoRefresh() {

        return true;
    }

    @Override
    public void onCallback(View v, int position, Object object) {
        // Every callback action is ignored unless the login check passes.
        if (!Common.canLoginAction(getContext())) {
            return;
        }
        FollowModel model = (FollowModel) object;
        switch (v.getId()) {
            case R.id.img_user_avatar:
                // Tapping your own avatar does not open your profile.
                if (!String.valueOf(model.fid).equals(userDataUtil.getId())) {
                    IntentUtil.openActivity(getActivity(), UserDetailActivity.class)
                            .putStringExtra("username_key", model.fname)
                            .putIntExtra("userid_key", model.fid)
                            .start();
                }
                break;
            case R.id.layout_question_container:
                IntentUtil.openActivity(getActivity(), QuestionDetailActivity.class)
                        .putIntExtra("intent_extra_int_key", model.id)
                        .start();
                break;
            case R.id.tv_comment:
                IntentUtil.openActivity(getActivity(), AnswerDetailActivity.class)
                        .putStringExtra("intent_extra_string_key", model.questions)
                        .putIntExtra("intent_extra_int_key", model.aid)
                        .start();
                break;
        }

    }

    /**
     * Requests page curPage for hisId, or for the logged-in user when hisId is 0.
     */
    private void getLatestList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", 10);
        params.put("pageNum", curPage);
        params.put("userId", (hisId != 0 ? String.valueOf(hisId) : userDataUtil.getId()));
        LatestService.myAttentionList(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                // Only a failed load-more changes curPage, to the value setLoadmoreError returns;
                // a failed first page leaves it at 1.
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    List<FollowModel> list = JSON.parseArray(response.getString("result"), FollowModel.class);
                    // Reads the page from the request parameters rather than the field. If a
                    // load-more has already moved curPage to 2 when the page-1 reply arrives, that
                    // reply still clears the list first.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage)
                        mListDatas.clear();
                    if (list != null)
                        mListDatas.addAll(list);
                    // showLoadMore receives the page just parsed, which may be null when the
                    // result is missing.
                    getRecyclerUtil().showLoadMore(list);
                    getRecyclerUtil().notifyDataSetChanged();
                } else {
                    // An unsuccessful code empties the list, whichever page was requested.
                    mListDatas.clear();
                    getRecyclerUtil().notifyDataSetChanged();
                }

                // The empty state is refreshed after every reply, successful or not.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getLatestList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getLatestList();
    }

    /**
     * Unfollows a question with type "0". The row holding that question is removed only after the
     * server reports success, and an error does nothing.
     */
    private void remove(final int position, String questionId) {
        // The row object is captured now so the reply can find it again even if positions change
        // meanwhile.
        final FollowModel target = mListDatas.get(position);

        Map<String, Object> params = new HashMap<>();
        params.put("aid", questionId);
        params.put("userId", userDataUtil.getId());
        params.put("type", "0");
        UserService.cancelAtt(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    // Rows may shift before the reply arrives, so the row is looked up again by id.
                    for (int i = 0; i < mListDatas.size(); i++) {
                        if (mListDatas.get(i).id == target.id) {
                            mAdapter.remove(i);
                            break;
                        }
                    }
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                }

            }
        });
    }

    @Override
    public boolean onMenuItemClick(final int position, View view, int index) {
        // The entry's id is sent as the aid to unfollow.
        FollowModel model = mListDatas.get(position);
        remove(position, String.valueOf(model.id));
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!Common.canLoginAction(getContext())) {
            return;
        }
        FollowModel model = mListDatas.get(position);
        // Opens the question screen with request code 99.
        IntentUtil.openActivity(getActivity(), QuestionDetailActivity.class)
                .putIntExtra("intent_extra_int_key", model.id)
                .requestCode(99)
                .start();
    }

}
