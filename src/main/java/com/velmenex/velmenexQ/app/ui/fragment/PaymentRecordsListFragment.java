/*
 * Shows one paged list of a user's payment records, with the record kind fixed by the type passed
 * to newInstance and read back in onCreate. onRefresh resets the page counter to 1 and onLoadMore
 * advances it. Both then call getRecordsList, which sends userId, pageSize 10 and pageNum to one
 * of three UserPayService lists chosen by type. The shared listener appends the parsed
 * PaymentRecordModel rows to mListDatas, the same list the adapter was built on in initData, so
 * the adapter and the fragment see the same data.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.PaymentRecordModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserPayService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.adapter.PaymentRecordsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentRecordsListFragment extends IRecyclerViewFragment {
	private static final String FRAGMENT_EXTRA = "fragment_extra";
	/**
	 * Record kind: 1 and 2 each pick their own service list, and any other value falls through to
	 * the reward list; the default 1 is replaced from the arguments in onCreate.
	 */
	private int type = 1;
	private PaymentRecordsListAdapter mAdapter;

	public static Fragment newInstance(int type) {
		PaymentRecordsListFragment fragment = new PaymentRecordsListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(FRAGMENT_EXTRA, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	private List<PaymentRecordModel> mListDatas = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the arguments set by newInstance; a fragment built any other way has no arguments
		// bundle to read from.
		type = getArguments().getInt(FRAGMENT_EXTRA);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mAdapter = new PaymentRecordsListAdapter(R.layout.adapter_payment_records_item, mListDatas, type);
		getRecyclerUtil().setAdapter(mAdapter);
	}

	@Override
	public boolean enableAutoRefresh() {
		// Only type 1 refreshes automatically; the other types start their first load from
		// lazyLoad instead, so exactly one of the two paths fires for each type.
		return 1 == type;
	}

	@Override
	protected void lazyLoad() {
		if (1 != type) autoRefresh();
	}

	private void getRecordsList() {
		Map<String, Object> params = new HashMap<>();
		params.put("userId", userDataUtil.getId());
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
					if (response.containsKey("result")) {
						List<PaymentRecordModel> templist = JSON.parseArray(response.getString("result"), PaymentRecordModel.class);
						// Reads the page this request was sent for rather than the field, so a
						// reply to page 1 clears the old rows even if curPage has moved on
						// meanwhile; replies for later pages only append.
						int curPage = (int) params.get("pageNum");
						if (1 == curPage) mListDatas.clear();
						if (templist != null) mListDatas.addAll(templist);
						getRecyclerUtil().showLoadMore(templist);
						mAdapter.notifyDataSetChanged();
					}
				}
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
			}
		};
		if (1 == type) {
			UserPayService.alreadyBoughtList(params, listener);
		} else if (2 == type) {
			UserPayService.rechargeList(params, listener);
		} else {
			UserPayService.myRewardList(params, listener);
		}
	}

	@Override
	public void onLoadMore() {
		curPage++;
		getRecordsList();
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		getRecordsList();
	}

	@Override
	public String getAnalysisFragmentName() {
		return super.getAnalysisFragmentName() + type;
	}
}
