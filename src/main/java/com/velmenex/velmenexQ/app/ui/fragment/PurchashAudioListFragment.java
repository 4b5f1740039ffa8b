/*
 * Shows a user's purchases as one paged list whose content depends on the type from newInstance:
 * type 1 lists purchased speeches as VoiceModel rows, and any other value lists purchased courses
 * as CourseModel rows. onRefresh and onLoadMore set the page counter and call getAudioList, which
 * picks the UserPayService call by type and parses the reply into that type's model. mListDatas is
 * shared with PurchashAudioAdapter, and onItemClick casts its rows back using the same type test,
 * so the list must hold only that type's model. A tap opens the player for a speech or the detail
 * screen for a course.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.model.CourseModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserPayService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.CourseDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.PurchashAudioAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchashAudioListFragment extends IRecyclerViewFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener {
	private static final String FRAGMENT_EXTRA = "fragment_extra";
	private int type = 1;
	private PurchashAudioAdapter mAdapter;

	public static Fragment newInstance(int type) {
		PurchashAudioListFragment fragment = new PurchashAudioListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(FRAGMENT_EXTRA, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Typed as Object because it holds VoiceModel rows for type 1 and CourseModel rows otherwise;
	 * type is fixed after onCreate, so one fragment never mixes the two.
	 */
	private List<Object> mListDatas = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getArguments().getInt(FRAGMENT_EXTRA);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
		mAdapter = new PurchashAudioAdapter(getContext(), mListDatas);
		mAdapter.setOnRecyclerViewItemClickListener(this);
		getRecyclerUtil().setAdapter(mAdapter);
	}

	@Override
	public boolean enableAutoRefresh() {
		// Type 1 loads through automatic refresh; every other type waits for lazyLoad to call
		// autoRefresh.
		return 1 == type;
	}

	@Override
	protected void lazyLoad() {
		if (1 != type) autoRefresh();
	}

	private void getAudioList() {
		Map<String, Object> params = new HashMap<>();
		params.put("pageSize", 10);
		params.put("pageNum", curPage);
		OnNetListener listener = new OnNetListener() {
			@Override
			public void onCommen(String url, Map<String, Object> params) {
				super.onCommen(url, params);
				getRecyclerUtil().refreshComplete();
			}

			@Override
			public void onError(String url, Map<String, Object> params, Exception e) {
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
				if (curPage > 1) {
					curPage = getRecyclerUtil().setLoadmoreError(curPage);
				}
			}

			@Override
			public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
				if (WTService.isRequestSuccessful(code)) {
					List<Object> list = new ArrayList<>();
					// The parse model follows the same type test as the service choice below, so
					// the rows match the kind of request that was sent.
					if (1 == type) {
						List<VoiceModel> templist = JSON.parseArray(response.getString("result"), VoiceModel.class);
						if (templist != null) list.addAll(templist);

					} else {
						List<CourseModel> templist = JSON.parseArray(response.getString("result"), CourseModel.class);
						if (templist != null) list.addAll(templist);
					}
					// The page is taken from the request itself: a reply to page 1 replaces the
					// list, and later pages append.
					int curPage = (int) params.get("pageNum");
					if (1 == curPage) mListDatas.clear();
					mListDatas.addAll(list);
					getRecyclerUtil().notifyDataSetChanged();
					// Receives the merged list, which is never null even when parsing returned
					// null, so a page with no rows arrives as an empty list.
					getRecyclerUtil().showLoadMore(list);
				}
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
			}
		};
		if (1 == type) {
			UserPayService.purchaseSpeechList(params, listener);
		} else {
			UserPayService.purchaseCourseList(params, listener);
		}
	}

	@Override
	public void onLoadMore() {
		curPage++;
		getAudioList();
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		getAudioList();
	}

	@Override
	public void onItemClick(View view, int position) {
		if (1 == type) {
			final VoiceModel model = (VoiceModel) mListDatas.get(position);
			// Passes the whole VoiceModel as a serializable extra, so the player gets the
			// purchased speech object itself.
			IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
					.putSerializableExtra("intent_extra_serializable_key", model).start();

		} else {
			CourseModel model = (CourseModel) mListDatas.get(position);
			// Courses pass only their id, title and picture as extras, not the model.
			IntentUtil.openActivity(view.getContext(), CourseDetailActivity.class)
					.putIntExtra("intent_extra_int_key", model.id)
					.putStringExtra("intent_extra_string_key", model.title)
					.putStringExtra("intent_extra_string_key_2", model.course_picture)
					.start();

		}
	}
}
