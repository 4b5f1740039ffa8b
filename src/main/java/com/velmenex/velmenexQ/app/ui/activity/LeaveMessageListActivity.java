/*
 * Shows the user's left messages as a paged list and lets each one be deleted. onRefresh and
 * onLoadMore set the inherited curPage and call getMessageList, which asks for ten items per page.
 * Page 1 replaces the contents of mListDatas and later pages append to it. The adapter shares
 * mListDatas, and its callback sends delete taps to delMessage, which removes the row only after
 * the server reports success.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.LeaveMessageModel;
import com.velmenex.velmenexQ.api.service.MessageApi;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.LeaveMessageListAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveMessageListActivity extends IRecyclerViewActivity {

	private LeaveMessageListAdapter mAdapter;

	/**
	 * This is the list handed to the adapter. It is changed in place and never reassigned, so the
	 * adapter always works on the same instance.
	 */
	private List<LeaveMessageModel> mListDatas = new ArrayList<>();

	@Override
	public void initData(Bundle savedInstanceState) {

		setHeaderTitle(R.string.leaving_message);

		mAdapter = new LeaveMessageListAdapter(mListDatas);
		mAdapter.setAdapterCallback(new onAdapterCallback() {
			@Override
			public void onCallback(View v, int position, Object object) {
				// Only the delete view is acted on here, and any other view id from the adapter is
				// ignored. The object is cast to the row's LeaveMessageModel to get the id sent to
				// the server.
				if (R.id.tv_message_del == v.getId()) {
					delMessage(position, ((LeaveMessageModel) object).id);
				}
			}
		});
		getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));

		getRecyclerUtil().setAdapter(mAdapter);
	}

	private void getMessageList() {
		Map<String, Object> params = new HashMap<>();
		params.put("pageSize", 10);
		params.put("pageNum", curPage);

		MessageApi.getMyMessageList(params, new OnNetListener() {

			@Override
			public void onCommen(String url, Map<String, Object> params) {
				super.onCommen(url, params);
				// The refresh and load-more indicator is stopped here, not in onResponse or
				// onError.
				getRecyclerUtil().refreshComplete();
			}

			@Override
			public void onError(String url, Map<String, Object> params, Exception ex) {
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);

				// A failed first page only shows the error state. For later pages, curPage takes
				// whatever setLoadmoreError returns, so the next onLoadMore increments from that
				// value.
				if (curPage > 1) {
					curPage = getRecyclerUtil().setLoadmoreError(curPage);
				}
			}

			@Override
			public void onResponse(String url, Map<String, Object> params, String code, JSONObject jsonObj) {
				if (WTService.isRequestSuccessful(code)) {
					if (jsonObj.containsKey("result")) {
						List<LeaveMessageModel> templist = JSON.parseArray(jsonObj.getString("result"), LeaveMessageModel.class);

						// This local variable reads the page the request was sent with and hides
						// the field. A late reply for page 1 therefore still clears the list, even
						// if curPage has since moved on.
						int curPage = (int) params.get("pageNum");
						if (1 == curPage) {
							mListDatas.clear();
						}
						if (templist != null) {
							mListDatas.addAll(templist);
						}
						getRecyclerUtil().showLoadMore(templist);
						getRecyclerUtil().notifyDataSetChanged();
					}
				}

				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
			}
		});
	}

	@Override
	public void onLoadMore() {
		curPage++;
		getMessageList();
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		getMessageList();
	}
	
	private void delMessage(final int position, int id) {
		// The row object is kept, not just its position, because rows may be inserted or removed
		// before the reply arrives. The success handler looks the index up again, and an index of
		// -1 skips the removal.
		final Object item = mListDatas.get(position);
		showLoadingDialog();
		
		Map<String, Object> params = new HashMap<>();
		params.put("mId", id);
		MessageApi.delMessage(params, new OnNetListener() {
			
			@Override
			public void onResponse(String url, Map<String, Object> params, String code, JSONObject jsonObj) {
				if (WTService.isRequestSuccessful(code)) {
					int index = mListDatas.indexOf(item);
					if (index >= 0) {
						mAdapter.remove(index);
					}
					getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
				}
			}
			
			@Override
			public void onError(String url, Map<String, Object> params, Exception ex) {
				
			}
			
			@Override
			public void onCommen(String url, Map<String, Object> params) {
				super.onCommen(url, params);
				
				dismssLoadingDialog();
			}
		});
	}
}
