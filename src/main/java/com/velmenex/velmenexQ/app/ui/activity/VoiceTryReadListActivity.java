/*
 * Shows the trial-read items of one course and opens a tapped item in a web page screen. initData
 * reads the course id from the intent and binds the adapter to the shared list mListDatas. Each
 * refresh resets curPage to 1 and calls getFreeRead, whose callbacks refill that list and update
 * the refresh and empty states. Load-more is switched off and onLoadMore does nothing, so data
 * arrives only through refreshes.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.VoiceTryReadAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试读-列表
 *
 */
public class VoiceTryReadListActivity extends IRecyclerViewActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {

    /**
     * Renders mListDatas directly, so the activity changes that list and then asks for a redraw.
     */
    private VoiceTryReadAdapter mAdapter;

    /**
     * Shared backing list, cleared only when a response for page 1 arrives.
     */
    private List<CourseItemModel> mListDatas = new ArrayList<CourseItemModel>();

    private int courseId;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to 0 when the extra is missing, and that value is still sent as the request
        // id.
        courseId = getIntent().getIntExtra("intent_extra_int_key", 0);
        setHeaderTitle(R.string.trying_to_read);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new VoiceTryReadAdapter(mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Load-more stays off, which matches the empty onLoadMore below.
        getRecyclerUtil().setLoadMoreEnabled(false);
        getRecyclerUtil().setAdapter(mAdapter);
    }


    /**
     * 试读列表
     */
    private void getFreeRead() {
        // pageNum is read from curPage when the request is built, so the response can tell which
        // page it answers.
        Map<String, Object> params = new HashMap<>();
        params.put("id", courseId);
        params.put("pageNum", curPage);
        params.put("pageSize", 10);
        CourseService.getFreeRead(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                // Ends the pull-to-refresh indicator from the shared callback.
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                if (curPage > 1) {
                    // For a page past the first, curPage takes the value that setLoadmoreError
                    // returns.
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code) && response.containsKey("result")) {
                    List<CourseItemModel> templist = JSON.parseArray(response.getString("result"), CourseItemModel.class);
                    // This local shadows the field and reads the page this request sent, so the
                    // list is cleared only for a page-1 request, for example the one onRefresh
                    // makes.
                    int curPage = (Integer) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    // parseArray can yield null, in which case the list is left as it was, though
                    // showLoadMore still receives the null.
                    if (templist != null) {
                        mListDatas.addAll(templist);
                    }
                    getRecyclerUtil().showLoadMore(templist);
                    getRecyclerUtil().notifyDataSetChanged();
                }
                // Runs after every response, successful or not.
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
            }
        });
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getFreeRead();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(View view, int position) {
        CourseItemModel model = mListDatas.get(position);
        // The flag is set on the shared model itself before it is passed on, along with web type 1
        // and the course title.
        model.setFreeread(true);
        IntentUtil.openActivity(this, WebViewActivity.class)
                .putSerializableExtra("intent_extra_serializable_key", model)
                .putIntExtra("web_type_key", 1)
                .putStringExtra("intent_extra_string_key", model.getCtitle())
                .start();
    }

}
