/*
 * Lists answer comments for a user, one page of 10 at a time. The user is the id in the intent
 * extra, or the current user when that extra is 0 or absent. Refresh resets curPage to 1 and
 * load-more raises it; the callback clears the rows for page 1 and appends for later pages.
 * Tapping a row whose status is empty marks it locally, lowers the stored ansCount, and opens the
 * answer detail. Adapter callbacks open either the commenter's profile or the answer. A server
 * delete path exists behind a swipe menu, which is switched off here.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.MyAnswerCommentModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.MyCommentListAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsActivity extends IRecyclerViewActivity implements BaseSwipMenuAdapter.OnMenuItemClickListener,onAdapterCallback, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private MyCommentListAdapter mAdapter;
    private List<MyAnswerCommentModel> mListDatas = new ArrayList<>();

    /**
     * A value of 0 means the list shows the current user's own comments.
     */
    private int hisId;

    @Override
    public void initData(Bundle savedInstanceState) {
        setHeaderTitle(R.string.comment);

        // This is 0 when the extra is absent.
        hisId = getIntent().getIntExtra("intent_extra_int_key", 0);

        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new MyCommentListAdapter(R.layout.adapter_my_comment_list_item, mListDatas);
        mAdapter.setAdapterCallback(this);
        mAdapter.setOnMenuItemClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Turning this on exposes the swipe menu, whose clicks go to onMenuItemClick and delete
        // the comment on the server.
        mAdapter.setSwipeMenuEnabled(false);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void getMyAnswerCommentList(){
        Map<String, Object> params = new HashMap<>();
        // hisId 57 sends "57", while hisId 0 falls back to the stored user id.
        params.put("userId", hisId != 0 ? String.valueOf(hisId) : userDataUtil.getId());
        params.put("pageSize", 10);
        params.put("pageNum", curPage);

        UserService.myAnswerComment(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                if(curPage > 1){
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if(WTService.isRequestSuccessful(code) && response.containsKey("result")){
                    List<MyAnswerCommentModel> templist = JSON.parseArray(response.getString("result"), MyAnswerCommentModel.class);
                    // The page comes from this request's params, not the field, so a late response
                    // for page 1 still clears rather than appends.
                    int curPage = (int) params.get("pageNum");
                    if(1 == curPage){
                        mListDatas.clear();
                    }
                    if(templist != null)
                        mListDatas.addAll(templist);
                    getRecyclerUtil().showLoadMore(templist);
                    getRecyclerUtil().notifyDataSetChanged();
                }

                // This runs after every response, including failed codes and bodies without
                // "result".
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    @Override
    public void onCallback(View v, int position, Object object) {
        MyAnswerCommentModel model = (MyAnswerCommentModel) object;
        // An avatar tap opens the commenter's profile. A tap on any other view routed through the
        // adapter callback opens the answer.
        if(v.getId() == R.id.img_user_avatar){
            IntentUtil.openActivity(this, UserDetailActivity.class)
                    .putStringExtra("username_key", model.nickname)
                    .putIntExtra("userid_key", model.user_id)
                    .start();
        }else{
            IntentUtil.openActivity(this, AnswerDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", model.aid)
                    .start();
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getMyAnswerCommentList();
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getMyAnswerCommentList();
    }

    /**
     * The row swiped is removed and ansCount lowered only after the server confirms the
     * deletion.
     */
    private void remove(final int position, int id){
        // The row object is captured now because the list may change before the server replies.
        // The stale position is not used later.
        final Object item = mListDatas.get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        UserService.delAnswerComment(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if(WTService.isRequestSuccessful(code)) {
                    // The captured object is looked up again. If it is no longer present, for
                    // example after a refresh replaced the rows, nothing is removed.
                    int index = mListDatas.indexOf(item);
                    if (index >= 0) {
                        mAdapter.remove(index);
                    }
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                    //消除评论数
                    int msgnum = Common.clearOneMessage(userDataUtil.getAnsCount());
                    // If saving the new count throws, the exception is logged and the row removal
                    // still stands.
                    try {
                        userDataUtil.updatePrefer("ansCount", msgnum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onMenuItemClick(int position, View view, int index) {
        MyAnswerCommentModel model = mListDatas.get(position);
        remove(position, model.id);
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        MyAnswerCommentModel model = mListDatas.get(position);

        // Only rows whose status Common.empty reports as empty take this branch. Such a row gets
        // status 1, the stored ansCount is recomputed through Common.clearOneMessage and saved,
        // and the list is redrawn.
        if(Common.empty(model.status)){
            model.status = 1;
            int msgnum = Common.clearOneMessage(userDataUtil.getAnsCount());
            try {
                userDataUtil.updatePrefer("ansCount", msgnum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getRecyclerUtil().notifyDataSetChanged();
        }
        // This runs whether or not the status changed. Unlike onCallback, it also passes the
        // comment id.
        IntentUtil.openActivity(this, AnswerDetailActivity.class)
                .putIntExtra("intent_extra_int_key", model.aid)
                .putIntExtra("commentId", model.id)
                .start();
    }
}
