/*
 * Lists courses from CourseService.queryCourseList ten at a time. onRefresh restarts at page 1 and
 * onLoadMore fetches the next page, both through queryCourseList. Rows land in mListDatas, the
 * list SubscriptionAdapter was built on in initData, and the adapter is refreshed through the
 * recycler utility after each successful reply.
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
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SubscriptionAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseHistoryFragment extends IRecyclerViewFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
	public static PurchaseHistoryFragment newInstance() {
		PurchaseHistoryFragment fragment = new PurchaseHistoryFragment();
		return fragment;
	}

	private SubscriptionAdapter mAdapter;
	private List<Object> mListDatas = new ArrayList<>();

	@Override
	public void initData(Bundle savedInstanceState) {
		// Spacing between rows is 10 units, scaled by AutoUtils against the screen height.
		getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
		mAdapter = new SubscriptionAdapter(getContext(), mListDatas);
		mAdapter.setOnRecyclerViewItemClickListener(this);
		getRecyclerUtil().setAdapter(mAdapter);
	}

	private void queryCourseList() {
		Map<String, Object> params = new HashMap<>();
		// No userId is sent here; the request carries only the page number and a page size of 10.
		params.put("pageNum", curPage);
		params.put("pageSize", 10);
		CourseService.queryCourseList(params, new OnNetListener() {
			@Override
			public void onCommen(String url, Map<String, Object> params) {
				super.onCommen(url, params);
				getRecyclerUtil().refreshComplete();
			}

			@Override
			public void onError(String url, Map<String, Object> params, Exception e) {
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
				if (curPage > 1) {
					// A failed later page hands curPage to setLoadmoreError and keeps the value it
					// returns, so the next onLoadMore counts from there; a failure on page 1
					// leaves the counter at 1.
					curPage = getRecyclerUtil().setLoadmoreError(curPage);
				}
			}

			@Override
			public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
				if (WTService.isRequestSuccessful(code)) {
					List<Object> list = new ArrayList<>();
					List<CourseModel> templist = JSON.parseArray(response.getString("result"), CourseModel.class);
					// The page comes from this request's params, so only a reply to page 1 wipes
					// the list; rows are copied through a List<Object> because mListDatas is typed
					// to suit the adapter.
					int curPage = (int) params.get("pageNum");
					if (1 == curPage) mListDatas.clear();
					if (templist != null) {
						list.addAll(templist);
						mListDatas.addAll(list);
					}
					getRecyclerUtil().showLoadMore(templist);
					getRecyclerUtil().notifyDataSetChanged();
				}
				// Runs after every reply, successful or not, whereas the error state is set only
				// in onError.
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
			}
		});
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

	}
}
