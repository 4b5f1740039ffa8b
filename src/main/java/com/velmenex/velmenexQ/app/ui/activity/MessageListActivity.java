/*
 * Shows the signed-in user's message-center list in a paged recycler view, loading it one page at
 * a time from UserService.getNotice. onRefresh sets the shared curPage field to 1 and onLoadMore
 * increments it. Both then call getMessageList, whose callback clears or appends to mListDatas and
 * tells the recycler helper to redraw. Tapping a row zeroes its count and opens
 * MessageDetailActivity for that row's type. Page-start and page-end analytics are reported with
 * the same label in initData and onDestroy.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.MessageCenterModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.MessageListAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListActivity extends IRecyclerViewActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener{
    /**
     * Backing list shared with mAdapter; it is only cleared and refilled in place, never
     * reassigned, so the adapter always holds the same instance.
     */
    private List<MessageCenterModel> mListDatas = new ArrayList<>();
    private MessageListAdapter mAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        ZhuGeAnalysis.getInstance().onPageStart("我的->消息中心");
        setHeaderTitle(R.string.message_center);
        mAdapter = new MessageListAdapter(R.layout.adapter_message_list_item,mListDatas);
        getRecyclerUtil().setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
    }

    private void getMessageList(){
        Map<String,Object> params = new HashMap<>();
        params.put("userId",userDataUtil.getId());
        params.put("pageSize",10);
        // pageNum captures curPage at the moment the request is built, and onResponse reads it
        // back from here rather than from the field.
        params.put("pageNum",curPage);
        UserService.getNotice(params, new OnNetListener(){
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                // A failed load-more (page 2 or later) stores whatever setLoadmoreError returns
                // for the failed page, so the next onLoadMore increments from that value; a failed
                // first page leaves curPage at 1.
                if(curPage > 1){
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if(WTService.isRequestSuccessful(code) && response.containsKey("result")) {
                    List<MessageCenterModel> templist = JSON.parseArray(response.getString("result"), MessageCenterModel.class);
                    // Page 1 wipes the old rows before adding the new ones. For example, a refresh
                    // after three loaded pages drops all 30 rows and then adds the fresh 10.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    // The null check only guards addAll; showLoadMore still receives the parsed
                    // page exactly as it came back.
                    if(templist != null) {
                        mListDatas.addAll(templist);
                    }
                    getRecyclerUtil().showLoadMore(templist);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Runs after every response, whether or not the code was successful, passing the
                // EMPTY status to the recycler helper.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);

            }

        });
    }

    @Override
    public void onLoadMore() {
        curPage ++;
        getMessageList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getMessageList();
    }
    @Override
    public void onItemClick(View view, int position) {
        MessageCenterModel model = mListDatas.get(position);
        // The count is cleared on the local model and redrawn before the detail screen opens; no
        // request is made for it here.
        model.count = 0;
        getRecyclerUtil().notifyDataSetChanged();
        // The detail screen receives typeId as the int extra and type as the string extra.
        IntentUtil.openActivity(this, MessageDetailActivity.class).putIntExtra("intent_extra_int_key",model.typeId).putStringExtra("intent_extra_string_key",model.type).start();
    }
    @Override
    protected void onDestroy() {
        ZhuGeAnalysis.getInstance().onPageEnd("我的->消息中心");
        super.onDestroy();
    }
}
