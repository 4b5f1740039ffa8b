/*
 * Shows the current user's block list in a paged recycler with a swipe menu. onRefresh sets
 * curPage to 1 and onLoadMore increments it, and both then call getBlackList. That request's
 * callback clears mListDatas when the response belongs to page 1 and appends otherwise. A
 * swipe-menu click sends a removal request, and the row leaves the list only when the server
 * answers with success. Tapping a row opens that user's detail screen unless the row's id is the
 * current user's.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.BlackListModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BlackListAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends IRecyclerViewActivity implements  BaseSwipMenuAdapter.OnMenuItemClickListener,  BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private BlackListAdapter mAdapter;
    /**
     * The adapter is built over this list, and the network callbacks change its contents in place
     * before notifying.
     */
    private List<BlackListModel> mListDatas = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        setHeaderTitle(R.string.black_list_m);
        mAdapter = new BlackListAdapter(R.layout.adapter_blacklist_item, mListDatas);
        mAdapter.setOnMenuItemClickListener(this);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Swipe-menu clicks reach onMenuItemClick, which is registered two lines above.
        mAdapter.setSwipeMenuEnabled(true);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void getBlackList(){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("pageSize", 10);
        // curPage belongs to the base class. It is 1 after onRefresh and is raised by one on each
        // onLoadMore.
        params.put("pageNum", curPage);

        UserService.getBlackList(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // The refresh indicator is stopped here, in the shared callback, rather than
                // separately in onError and onResponse.
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);

                // Only a failed load-more page (curPage above 1) passes the counter to
                // setLoadmoreError and keeps the value it returns. A failed first page leaves
                // curPage at 1.
                if(curPage > 1){
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if(WTService.isRequestSuccessful(code) && response.containsKey("blackList")){
                    JSONObject blackList = response.getJSONObject("blackList");
                    if(blackList.containsKey("list")){
                        List<BlackListModel> templist = JSON.parseArray(blackList.getString("list"), BlackListModel.class);
                        // The page number comes from this request's params, not the field, so each
                        // response is matched to the page it asked for. For example, pageNum 1
                        // clears the list before adding, and pageNum 2 appends.
                        int curPage = (int) params.get("pageNum");
                        if(1 == curPage){
                            mListDatas.clear();
                        }

                        // A null parse result leaves the rows untouched, but showLoadMore still
                        // receives templist, even when it is null.
                        if(templist != null)
                            mListDatas.addAll(templist);

                        getRecyclerUtil().showLoadMore(templist);
                        getRecyclerUtil().notifyDataSetChanged();
                    }
                }

                // This runs after every response, including failed codes and bodies missing
                // "blackList" or "list".
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    /**
     * The row whose hid matches hisid is looked up again and removed only after the server reports
     * success.
     */
    private void remove(final int hisid){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userDataUtil.getId());
        params.put("hisId", hisid);
        UserService.removeBlackList(params, new OnNetListener() {
            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {

            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if(WTService.isRequestSuccessful(code)) {
                    // Rows are matched by hid rather than by the swiped position, so the right row
                    // is removed even if the list changed while the request was pending. If no row
                    // matches, nothing is removed.
                    for (int i = 0; i < mListDatas.size(); i++) {
                        if (mListDatas.get(i).hid == hisid) {
                            mAdapter.remove(i);
                            // Only the first row with a matching hid is removed.
                            break;
                        }
                    }
                    getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        curPage++;
        getBlackList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getBlackList();
    }

    @Override
    public boolean onMenuItemClick(int position, View view, int index) {
        BlackListModel model = mListDatas.get(position);
        remove(model.hid);
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        BlackListModel model = mListDatas.get(position);
        // hid is turned into text before comparing with getId. For example, hid 42 is compared as
        // "42", and a match means no detail screen opens.
        if(!String.valueOf(model.hid).equals(userDataUtil.getId()))
            IntentUtil.openActivity(this, UserDetailActivity.class)
                    .putIntExtra("userid_key", model.hid)
                    .putStringExtra("username_key", model.hname)
                .start();
    }


}
