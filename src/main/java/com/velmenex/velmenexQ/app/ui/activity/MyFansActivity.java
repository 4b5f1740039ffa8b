/*
 * Shows a paged list of fans, loaded from UserService.myFuns, for the signed-in user or for the
 * user whose id arrives in the int extra. onRefresh and onLoadMore set the shared curPage field
 * and call getFansList. Its callback reads the nested myFuns.list array and clears or appends to
 * mListDatas. Tapping a fan opens that user's detail screen unless the fan is the signed-in user.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.FansModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.FansListAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFansActivity extends IRecyclerViewActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener{
    private List<FansModel> mListDatas = new ArrayList<>();
    private FansListAdapter mAdapter;
    /**
     * Zero, the default when the extra is missing, stands for the signed-in user and selects the
     * my_fans title.
     */
    private int hisId;

    @Override
    public void initData(Bundle savedInstanceState) {
        hisId = getIntent().getIntExtra("intent_extra_int_key",0);
        // When hisId is non-zero, sex 1 selects his_fans and any other value, including the
        // default 0, selects he_fans.
        if(hisId != 0){
            int sex = getIntent().getIntExtra("sex",0);
            if(sex == 1){
                mTitleViewBar.setTitle(R.string.his_fans);
            }else{
                mTitleViewBar.setTitle(R.string.he_fans);
            }
        }else{
            mTitleViewBar.setTitle(R.string.my_fans);
        }
        mAdapter = new FansListAdapter(R.layout.adapter_fanslist_item,mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void getFansList(){
        Map<String,Object> params = new HashMap<>();
        // Sent as a String either way, e.g. hisId 12 becomes "12".
        params.put("userId",hisId != 0? String.valueOf(hisId) : userDataUtil.getId());
        params.put("pageSize",10);
        params.put("pageNum",curPage);
        UserService.myFuns(params, new OnNetListener(){
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                // A failed later page stores the value setLoadmoreError returns, and the next
                // onLoadMore increments from it.
                if(curPage > 1){
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if(WTService.isRequestSuccessful(code) && response.containsKey("myFuns")) {
                    // The rows sit one level down: myFuns must be an object with a list array.
                    // Without list nothing is added or redrawn, yet the EMPTY status below still
                    // runs.
                    JSONObject blackList = response.getJSONObject("myFuns");
                    if(blackList.containsKey("list")){
                        List<FansModel> templist = JSON.parseArray(blackList.getString("list"), FansModel.class);
                        // Uses the page sent with the request; page 1 clears earlier rows before
                        // the new ones are added.
                        int curPage = (int) params.get("pageNum");
                        if (1 == curPage) {
                            mListDatas.clear();
                        }
                        if(templist != null) {
                            mListDatas.addAll(templist);
                        }
                        getRecyclerUtil().showLoadMore(templist);
                        // Redraws only after a list was parsed; showLoadMore receives the parsed
                        // page even when it is null.
                        getRecyclerUtil().notifyDataSetChanged();
                    }
                }
                // Applied after every response, successful or not.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);

            }

        });
    }

    @Override
    public void onLoadMore() {
        curPage ++;
        getFansList();
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getFansList();
    }

    @Override
    public void onItemClick(View view, int position) {
        FansModel model = mListDatas.get(position);
        // Compares as strings, so fan id 42 with a stored id of "42" opens nothing, while any
        // other id opens UserDetailActivity with the id and nickname.
        if(!String.valueOf(model.id).equals(userDataUtil.getId()))
            IntentUtil.openActivity(this, UserDetailActivity.class).putIntExtra("userid_key",model.id).putStringExtra("username_key",model.nickname).start();
    }
}
