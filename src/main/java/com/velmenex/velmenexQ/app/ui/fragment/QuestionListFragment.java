/*
 * Lists questions ten at a time in one of two modes picked by fragmentId. Mode 0 queries through
 * queryQuestion, and any other value queries through getUpdQuestion; the same value also chooses
 * the row layout, the delete call and what follows a delete. hisId selects whose questions are
 * fetched and whether rows can be swiped for deletion. Deleting goes through remove, which waits
 * for the server before touching mListDatas, the list the adapter shares. Tapping a row opens the
 * question detail, the comment view opens the answer detail, and unread counts are written to
 * preferences and shown on the hosting MyQuestionActivity.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.QuestionsModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.QuestionService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyQuestionActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseSwipMenuAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.QuestionAnswerAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.event.UpdateEvent;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QuestionListFragment extends IRecyclerViewFragment implements BaseSwipMenuAdapter.OnMenuItemClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, onAdapterCallback {
	private static final String FRAGMENT_EXTRA = "fragment_extra";
	/**
	 * 0 selects queryQuestion, delQuestion and the question-answer layout; any other value selects
	 * getUpdQuestion, delUpdQuestion and the latest-list layout.
	 */
	private int fragmentId;
	//被查看用户的id，0表示当前用户
	private int hisId;
	private QuestionAnswerAdapter mAdapter;

	public static Fragment newInstance(int id, int hisid) {
		QuestionListFragment fragment = new QuestionListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(FRAGMENT_EXTRA, id);
		// The viewed user's id is stored under the same key the activities use for int extras, and
		// onCreate reads it back from there.
		bundle.putInt("intent_extra_int_key", hisid);
		fragment.setArguments(bundle);
		return fragment;
	}

	private List<QuestionsModel> mListDatas = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentId = getArguments().getInt(FRAGMENT_EXTRA);
		hisId = getArguments().getInt("intent_extra_int_key");
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
		if (fragmentId == 0) {
			mAdapter = new QuestionAnswerAdapter(R.layout.adapter_question_answer_item, mListDatas, fragmentId);
		} else {
			mAdapter = new QuestionAnswerAdapter(R.layout.adapter_latestlist_item, mListDatas, fragmentId);
		}
		mAdapter.setOnMenuItemClickListener(this);
		mAdapter.setOnRecyclerViewItemClickListener(this);
		// Swipe-to-delete is offered only for the current user's own questions: hisId 0, or an id
		// whose string form equals the stored user id, e.g. hisId 42 with a stored id of "42".
		mAdapter.setSwipeMenuEnabled(hisId == 0 || String.valueOf(hisId).equals(userDataUtil.getId()));
		mAdapter.setAdapterCallback(this);
		getRecyclerUtil().setAdapter(mAdapter);
	}

	@Override
	public boolean enableAutoRefresh() {
		return fragmentId == 0;
	}

	@Override
	protected void lazyLoad() {
		// The base lazyLoad runs first; non-zero modes then start their first load, while mode 0
		// relies on automatic refresh instead.
		super.lazyLoad();
		if (fragmentId != 0) autoRefresh();
	}

	private void queryQuestion() {
		Map<String, Object> params = new HashMap<>();
		// When hisId is set, that user's id is sent as a string; otherwise the stored id of the
		// current user is sent.
		params.put("userId", hisId != 0 ? String.valueOf(hisId) : userDataUtil.getId());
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
						List<QuestionsModel> templist = JSON.parseArray(response.getString("result"), QuestionsModel.class);
						// The page is taken from the request, so only a reply to page 1 clears the
						// list.
						int curPage = (int) params.get("pageNum");
						if (1 == curPage) mListDatas.clear();
						if (templist != null) mListDatas.addAll(templist);
						getRecyclerUtil().showLoadMore(templist);
						getRecyclerUtil().notifyDataSetChanged();
					}
				}
				getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
			}
		};
		if (fragmentId == 0) {
			QuestionService.queryQuestion(params, listener);
		} else {
			QuestionService.getUpdQuestion(params, listener);
		}
	}

	/**
	 * Deletes on the server first; the row is removed locally only after a success code, looked up
	 * again by the item swiped.
	 */
	private void remove(final int position, int qid) {
		// Captured before the request, so the reply can find the row by the object itself even if
		// positions shift meanwhile.
		final Object item = mListDatas.get(position);
		Map<String, Object> params = new HashMap<>();
		params.put("userId", userDataUtil.getId());
		params.put("questionId", qid);
		OnNetListener listener = new OnNetListener() {
			@Override
			public void onError(String url, Map<String, Object> params, Exception e) {

			}

			@Override
			public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
				if (WTService.isRequestSuccessful(code)) {
					if (fragmentId == 0) {
						int index = mListDatas.indexOf(item);
						// indexOf returns -1 when the row is no longer in the list, and then
						// nothing is removed.
						if (index >= 0) {
							mAdapter.remove(index);
						}
						getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
						// The stored count goes through Common.clearOneMessage, is saved under
						// myQuesNewCount and is then shown on the host, which must be a
						// MyQuestionActivity or the cast throws.
						int msgnum = Common.clearOneMessage(userDataUtil.getMyQuesNewCount());
						try {
							userDataUtil.updatePrefer("myQuesNewCount", msgnum);
						} catch (Exception e) {
							e.printStackTrace();
						}
						((MyQuestionActivity) getActivity()).showMsg(fragmentId, msgnum);
					} else {
						int index = mListDatas.indexOf(item);
						if (index >= 0) {
							mAdapter.remove(index);
						}
						getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTY);
						// Non-zero modes keep no count here; they notify listeners through an
						// UpdateEvent instead.
						EventBus.getDefault().post(new UpdateEvent(1, 0, null));
					}
				}
			}
		};

		if (fragmentId == 0) {
			QuestionService.delQuestion(params, listener);
		} else {
			QuestionService.delUpdQuestion(params, listener);
		}
	}


	@Override
	public void onLoadMore() {
		curPage++;
		queryQuestion();
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		queryQuestion();
	}

	@Override
	public boolean onMenuItemClick(int position, View view, int index) {
		QuestionsModel model = mListDatas.get(position);
		remove(position, model.question_id);
		// Returns false once the delete has started; the row stays in place until the server
		// confirms.
		return false;
	}

	@Override
	public void onItemClick(View view, int position) {
		QuestionsModel model = mListDatas.get(position);
		// Only a row whose status is still empty is marked read, and only mode 1 lowers the stored
		// count; the detail screen opens either way.
		if (Common.empty(model.status)) {
			model.status = 1;
			if (1 == fragmentId) {
				int msgnum = Common.clearOneMessage(userDataUtil.getMyQuesNewCount());
				try {
					userDataUtil.updatePrefer("myQuesNewCount", msgnum);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//修改我的问题消息个数
				((MyQuestionActivity) getActivity()).showMsg(fragmentId, msgnum);
				//刷新Adapter
				getRecyclerUtil().notifyDataSetChanged();
			}
		}
		IntentUtil.openActivity(getActivity(), QuestionDetailActivity.class)
				.putIntExtra("intent_extra_int_key", model.question_id).start();
	}

	@Override
	public void onCallback(View v, int position, Object object) {
		// Only the comment view reacts; its row's aid is passed to the answer detail.
		if (v.getId() == R.id.tv_comment) {
			QuestionsModel model = mListDatas.get(position);
			IntentUtil.openActivity(getActivity(), AnswerDetailActivity.class)
					.putIntExtra("intent_extra_int_key", model.aid).start();
		}
	}


	@Override
	public String getAnalysisFragmentName() {
		// Appends the mode, so mode 1 reports the base name followed by "1".
		return super.getAnalysisFragmentName() + fragmentId;
	}
}
