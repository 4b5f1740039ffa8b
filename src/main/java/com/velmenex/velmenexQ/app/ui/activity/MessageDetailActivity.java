/*
 * Paged list of notices of one type, with the type id and header title taken from the launching
 * intent. getMessageList sends the type, the current user's id and curPage, with ten items per
 * page. Page 1 replaces the list's contents and later pages append. onResume calls onRefresh each
 * time the screen returns, so the list reloads from page 1.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.model.MessageModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.MessageDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailActivity extends IRecyclerViewActivity {
	
	private int typeid;
	private MessageDetailAdapter mAdapter;
	
	/**
	 * This list holds MessageModel items as plain Objects, and the adapter is built over this same
	 * instance.
	 */
	private List<Object> mListDatas = new ArrayList<>();
	
	@Override
	public void initData(Bundle savedInstanceState) {
		
		// typeid defaults to 1 when the intent has no int extra under this key.
		typeid = getIntent().getIntExtra("intent_extra_int_key", 1);
		setHeaderTitle(getIntent().getStringExtra("intent_extra_string_key"));
		
		mAdapter = new MessageDetailAdapter(this, mListDatas);

		getRecyclerUtil().setAdapter(mAdapter);
	}
	
	private void getMessageList() {
		Map<String, Object> params = new HashMap<>();
		params.put("type", typeid);
		params.put("userId", userDataUtil.getId());
		params.put("pageSize", 10);
		params.put("pageNum", curPage);
		
		UserService.getNoticeTypeInfo(params, new OnNetListener() {
			
			@Override
			public void onCommen(String url, Map<String, Object> params) {
				super.onCommen(url, params);
				getRecyclerUtil().refreshComplete();
			}
			
			@Override
			public void onError(String url, Map<String, Object> params, Exception ex) {
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
				
				if (curPage > 1) {
					// On a failed later page, curPage takes the value that setLoadmoreError
					// returns.
					curPage = getRecyclerUtil().setLoadmoreError(curPage);
				}
			}
			
			@Override
			public void onResponse(String url, Map<String, Object> params, String code, JSONObject jsonObj) {
				if (WTService.isRequestSuccessful(code)) {
					if (jsonObj.containsKey("result")) {
						List<MessageModel> templist = JSON.parseArray(jsonObj.getString("result"), MessageModel.class);
						
						// This uses the page sent with this request, not the field, so a late
						// reply for page 1 still clears the list before appending.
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
		
	@Override
	protected void onResume() {
		super.onResume();
		
		// mAdapter is set in initData, so this null check skips the refresh if onResume runs
		// before the list is set up.
		if (null != mAdapter) {
			onRefresh();
		}
	}
	
}
