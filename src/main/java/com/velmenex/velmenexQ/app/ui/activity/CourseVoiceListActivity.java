/*
 * Shows a paged list of voice items, loaded from SpeechService by category, or from LawFirmService
 * by id when the launch intent carries the boolean extra. initData reads the extras, sets the
 * title from the string extra and binds the adapter to mListDatas. onRefresh and onLoadMore set
 * curPage and call queryTypeSpeechData, which merges each page into that list. A click either
 * opens a detail screen or hands the whole list to MusicProvider as a play queue. EventBus
 * registration spans initData to onDestroy, and each PayEndEvent reloads the list from page one.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.LawFirmService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SpeechService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.VoicesListItemAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.event.PayEndEvent;
import com.velmenex.velmenexQ.music.MusicProvider;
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
public class CourseVoiceListActivity extends IRecyclerViewActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
	
	private VoicesListItemAdapter mAdapter;
	private List<VoiceModel> mListDatas = new ArrayList<>();
	
	/**
	 * 语音分类id
	 */
	private int typeId;
	
	/**
	 * 是否为语音列表
	 */
	private boolean isVoiceType;
	
	/**
	 * 开启语音列表
	 * @param context
	 * @param type
	 * @param typename
	 */
	public static void startCourseVoiceListActivity(Context context,int type,String typename){
		// Always sets the boolean extra, so activities opened through this method have isVoiceType
		// false and send the int to LawFirmService as id.
		IntentUtil.openActivity(context, CourseVoiceListActivity.class)
		.putIntExtra("intent_extra_int_key", type)
		.putStringExtra("intent_extra_string_key", typename)
		.putBooleanExtra("intent_extra_boolean_key", true)
		.start();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
		EventBus.getDefault().register(this);
		
		Intent intent = getIntent();
		
		typeId = intent.getIntExtra("intent_extra_int_key",0);
		// Only whether the extra is present matters, not its value: present means a law-firm
		// speech list, absent means a category list.
		isVoiceType=!intent.hasExtra("intent_extra_boolean_key");
		
		String label=getIntent().getStringExtra("intent_extra_string_key");
		
		setHeaderTitle(label);
		
		getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
		
		mAdapter = new VoicesListItemAdapter(R.layout.adapter_voice_item,mListDatas);
		mAdapter.setOnRecyclerViewItemClickListener(this);
		getRecyclerUtil().setAdapter(mAdapter);
	}
	
	/**
	 * The page size is fixed at 10; the int from the intent is sent as typeId for category lists
	 * and as id for law-firm lists.
	 */
	private void queryTypeSpeechData() {
		Map<String, Object> params = new HashMap<>();
		if (isVoiceType) {
			params.put("typeId", typeId);
		}else {
			params.put("id", typeId);
		}
		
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
				// A failed load-more page hands curPage to setLoadmoreError and keeps what it
				// returns; a failed first page leaves curPage at 1.
				if (curPage > 1) {
					curPage = getRecyclerUtil().setLoadmoreError(curPage);
				}
			}

			@Override
			public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
				if (WTService.isRequestSuccessful(code)) {
					List<VoiceModel> templist=JSON.parseArray(response.getString("result"),VoiceModel.class);
					// Uses the page this request sent, not the field: pageNum 1 replaces the list,
					// and any higher page appends to it.
					int curPage=(int) params.get("pageNum");
					if (1==curPage) {
						mListDatas.clear();
					}
					if (templist!=null) {
						mListDatas.addAll(templist);
					}
					// Gets the parsed page even when it is null, after the list has been updated.
					getRecyclerUtil().showLoadMore(templist);
					getRecyclerUtil().notifyDataSetChanged();
				}
				// Runs for every response, including ones whose code is not successful.
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
			}
		};
		
		if (isVoiceType) {
			SpeechService.queryTypeSpeechData(params, listener);
		} else {
			LawFirmService.getSpeechList(params, listener);
		}
	}
	

	@Override
	public void onRefresh() {
		curPage = 1;
		queryTypeSpeechData();
	}
	
	@Override
	public void onLoadMore() {
		curPage++;
		queryTypeSpeechData();
	}
	

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVoicePlyEndState(PayEndEvent event) {
		// mAdapter is set in initData, so an event that arrives before then is ignored; otherwise
		// every PayEndEvent reloads from page one.
		if (mAdapter != null) {
			onRefresh();
		}
	}


	@Override
	public void onItemClick(View view, int position) {
		VoiceModel model=mListDatas.get(position);
		// Example: buyStatus 0 with unlock 1 opens ShiWuAudioDetailActivity with the model; any
		// other pair, such as buyStatus 1, goes to playback.
		if (model.getBuyStatus()==0&&1==model.getUnlock()) {
			IntentUtil.openActivity(this,ShiWuAudioDetailActivity.class)
					.putSerializableExtra("intent_extra_serializable_key", model)
					.start();
		} else {
			// The whole list and the clicked position become the play queue; PlayVoiceActivity
			// opens only when setPlayingQueue returns true.
			boolean  hasdata=MusicProvider.getInstance().setPlayingQueue(mListDatas, position);
			if (hasdata) {
				IntentUtil.openActivity(this, PlayVoiceActivity.class)
						.putSerializableExtra("intent_extra_serializable_key", model).start();
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
