/*
 * Shows a paged list of courses, as single courses or series courses depending on an int extra,
 * and optionally narrowed to one law firm by a second int extra. initData reads both extras, sets
 * the title and the analytics page start, and attaches the adapter to mListDatas. onRefresh and
 * onLoadMore set the inherited curPage and call queryCourseList, which picks one of four services
 * and merges each successful page into mListDatas. The activity is registered with EventBus from
 * initData to onDestroy, and a successful PayStateEvent of type 388 or 389 reloads the list from
 * page one.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.SimpleCourseModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.LawFirmService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SubscriptionAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.busevent.PayStateEvent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程列表
 * 
 */
public class CourseListActivity extends IRecyclerViewActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
	
	private SubscriptionAdapter mAdapter;
	/**
	 * Backing list shared with the adapter; it is changed in place (cleared on page 1, appended on
	 * later pages), and notifyDataSetChanged makes the adapter show the new contents.
	 */
	private List<Object> mListDatas = new ArrayList<>();
	
	/**
	 * 课程
	 */
	public static final int SUBSCRIBECOURSE = 0;
	
	/**
	 * 系列课
	 */
	public static final int SERIESCOURSE = 1;
	
	/**
	 * 类型
	 */
	private int mType;
	
	/**
	 * Zero means no law firm was given; queryCourseList then leaves out the id parameter and calls
	 * CourseService instead of LawFirmService.
	 */
	private int mLawFirmId;

	@Override
	public void initData(Bundle savedInstanceState) {
		
		// Registration must come before any PayStateEvent can be delivered; onDestroy undoes it.
		EventBus.getDefault().register(this);
		
		Intent intent = getIntent();
		
		// A missing extra defaults to 0, which is SUBSCRIBECOURSE; every other value is handled as
		// a series course list.
		mType = intent.getIntExtra("intent_extra_int_key", 0);
		//设置律师事务所id
		mLawFirmId = intent.getIntExtra("intent_extra_int_key_2", 0);
		
		if (mType == SUBSCRIBECOURSE) {
			setHeaderTitle(R.string.bottom_tab_subscribe);
			// The page name given here must match the one passed to onPageEnd in onDestroy for the
			// same type.
			ZhuGeAnalysis.getInstance().onPageStart("\u9996\u9875->\u57f9\u8bad\u8bfe");
		} else {
			setHeaderTitle(R.string.series_course);
			ZhuGeAnalysis.getInstance().onPageStart("\u9996\u9875->\u7cfb\u5217\u8bfe");
		}
		
		getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
		
		mAdapter = new SubscriptionAdapter(this, mListDatas);
		mAdapter.setOnRecyclerViewItemClickListener(this);
		getRecyclerUtil().setAdapter(mAdapter);
	}
	
	
	/**
	 * Builds a request for the current curPage with a fixed page size of 10; mType chooses course
	 * or series course, and mLawFirmId chooses the general service or the law-firm service.
	 */
	private void queryCourseList() {
		
		Map<String, Object> params = new HashMap<>();
		if (mLawFirmId!=0) {
			params.put("id", mLawFirmId);
		}
		// The response handler reads the page back from these params, so it sees the page this
		// request asked for even if curPage has changed since.
		params.put("pageNum", curPage);
		params.put("pageSize", 10);
		
		OnNetListener listener=new OnNetListener(){
			
			@Override
			public void onCommen(String url, Map<String, Object> params) {
				super.onCommen(url, params);
				getRecyclerUtil().refreshComplete();
			}

			
			@Override
			public void onError(String url, Map<String, Object> params, Exception e) {
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
				// Only a failed load-more page passes curPage to setLoadmoreError and keeps the
				// value it returns; a failed refresh leaves curPage at 1.
				if (curPage > 1) {
					curPage = getRecyclerUtil().setLoadmoreError(curPage);
				}
			}

			
			@Override
			public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
				if (WTService.isRequestSuccessful(code)) {
					List<Object> list=new ArrayList<>();
					List<SimpleCourseModel> templist=JSON.parseArray(response.getString("result"),SimpleCourseModel.class);
					// Example: a refresh sends pageNum 1, so the old items are cleared before the
					// new ones are appended; pageNum 3 only appends.
					int curPage=(int) params.get("pageNum");
					if (1==curPage) {
						mListDatas.clear();
					}
					// A missing or null result leaves the list unchanged, but showLoadMore still
					// receives the null list.
					if (templist!=null) {
						list.addAll(templist);
						mListDatas.addAll(list);
					}
					getRecyclerUtil().showLoadMore(templist);
					getRecyclerUtil().notifyDataSetChanged();
				}
				// Runs for every response, including ones whose code is not successful.
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
			}
		};
		
		if (mType == SUBSCRIBECOURSE) {
			if (mLawFirmId==0) {
				CourseService.queryCourseList(params,listener);
			} else {
				LawFirmService.getCurriculumList(params, listener);
			}
		}else {
			if (mLawFirmId==0) {
				CourseService.querySeriesCourseList(params,listener);
			} else {
				LawFirmService.getSeriesCourseList(params, listener);
			}
		}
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
		// The position indexes mListDatas directly; the cast holds because queryCourseList only
		// ever adds SimpleCourseModel items.
		SimpleCourseModel model = (SimpleCourseModel) mListDatas.get(position);
		IntentUtil.openActivity(this,CourseIntroduceActivity.class).putIntExtra("courseid_key", model.id).start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPaySucccesEvent(PayStateEvent event) {
		// The null check skips the refresh when no recycler view is available.
		if (getRecyclerView() != null) {
			if (event.success) {
				switch (event.type) {
				case 389:
				case 388:
					//刷新
					onRefresh();
					break;
				default:
					break;
				}
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		// Ends the same analytics page started in initData, chosen by the same mType test.
		if (mType == SUBSCRIBECOURSE) {
			ZhuGeAnalysis.getInstance().onPageEnd("\u9996\u9875->\u57f9\u8bad\u8bfe");
		}else {
			ZhuGeAnalysis.getInstance().onPageEnd("\u9996\u9875->\u7cfb\u5217\u8bfe");
		}
		// Unregistering before super.onDestroy stops further PayStateEvent deliveries to this
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
