/*
 * Runs keyword searches and shows the results in one list, in one of two modes fixed at creation
 * by newInstance. Mode 0 mixes an optional topic article with matching questions, and mode 1 lists
 * users. searchContent(String) starts a new search at page 1 and stores the keyword, and
 * onLoadMore asks for the next page with that stored keyword. The private overload builds each
 * request and parses the response into mListDatas. The URL returned by the search service is kept
 * so onDestroyView can cancel the pending request by that tag.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.AnswerSearchModel;
import com.velmenex.velmenexQ.api.model.ArticlesModel;
import com.velmenex.velmenexQ.api.model.UserSearchModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.SearchService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.TopicDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SearchAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onMultiAdapterCallback;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.net.OkHttpUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子--搜索
 */
public class CircleSearchFragment extends LoadmoreFragment implements onMultiAdapterCallback, BaseQuickAdapter.OnRecyclerViewItemClickListener {
    /**
     * Holds mixed item types (ArticlesModel, AnswerSearchModel, UserSearchModel), so the click
     * handlers branch on the runtime class.
     */
    private List<Object> mListDatas = new ArrayList<>();
    private SearchAdapter mAdapter;
    private static final String FRAGMENT_EXTRA = "fragment_extra";
    //0=话题和问题 1=用户
    private int fragmentType;

    /**
     * The mode travels in the arguments Bundle, and onCreate reads it back from there.
     */
    public static CircleSearchFragment newInstance(int type) {
        CircleSearchFragment fragment = new CircleSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_EXTRA, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; a fragment built with the plain constructor has
        // none to read.
        fragmentType = getArguments().getInt(FRAGMENT_EXTRA);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Only mode 0 gets the spacing decoration between rows.
        if (fragmentType == 0) {
            getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        }
        mAdapter = new SearchAdapter(getActivity(), mListDatas);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mAdapter.setAdapterCallback(this);
        getRecyclerUtil().setAdapter(mAdapter);
        // Loads page 1 with an empty keyword as soon as the view is set up, before anything is
        // typed.
        searchContent("");
    }

    /**
     * 按关键字从第一页开始搜索
     */
    public void searchContent(String content) {
        // Resets paging and records the keyword in both the instance field and the static one
        // before requesting page 1.
        curPage = 1;
        searchParam = content;
        mKeyword = content;
        searchContent(content, curPage);
    }

    private void searchContent(String content, int page) {
        // Each page asks for 10 results matching content, sent with the logged-in user id.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", page);
        params.put("pageSize", 10);
        params.put("content", content);
        params.put("userId", userDataUtil.getId());
        OnNetListener listener = new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                // Only ends the refresh indicator; this listener sets no empty or error state.
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                // A failed later page hands curPage to setLoadmoreError and keeps what it returns;
                // a failed first page changes nothing.
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    List<Object> list = new ArrayList<>();
                    List templist;
                    // Mode 0 puts the single article first and then the questions; for example,
                    // one article plus 10 questions makes an 11-item page.
                    if (fragmentType == 0) {
                        //话题
                        if (response.containsKey("article")) {
                            // The article and question keys are each optional; a missing key or a
                            // null parse adds nothing.
                            ArticlesModel model = JSON.parseObject(response.getString("article"), ArticlesModel.class);
                            if (model != null) {
                                list.add(model);
                            }
                        }
                        //问题
                        if (response.containsKey("ques")) {
                            templist = JSON.parseArray(response.getString("ques"), AnswerSearchModel.class);
                            if (templist != null) {
                                list.addAll(templist);
                            }
                        }
                    } else if (1 == fragmentType) {
                        //用户
                        templist = JSON.parseArray(response.getString("user"), UserSearchModel.class);
                        // Mode 1 reads only the user array; a null parse leaves this page empty.
                        if (templist != null) {
                            list.addAll(templist);
                        }
                    }

                    // The page comes from the request's params, so page 1 replaces the existing
                    // results and later pages append.
                    int curPage = (int) params.get("pageNum");
                    if (1 == curPage) {
                        mListDatas.clear();
                    }
                    mListDatas.addAll(list);
                    // showLoadMore always gets a non-null list here, possibly empty, because list
                    // is created above.
                    getRecyclerUtil().notifyDataSetChanged();
                    getRecyclerUtil().showLoadMore(list);
                }
            }
        };
        // A mode other than 0 or 1 sends no request and leaves requestUrl as it was.
        if (fragmentType == 0) {
            requestUrl = SearchService.searchSubstance(params, listener);
        } else if (1 == fragmentType) {
            // Only the user search carries flag 0.
            params.put("flag", 0);
            requestUrl = SearchService.searchUser(params, listener);
        }
    }

    /**
     * Tag of the latest request sent, as returned by the search service; null until the first
     * search.
     */
    private String requestUrl;
    // Keyword of this instance's current search, used by onLoadMore for later pages.
    private String mKeyword;
    /**
     * Static, so every instance shares the last keyword.
     */
    public static String searchParam;

    @Override
    public void onDestroyView() {
        // Cancels the last request by its tag before the view goes away; nothing is cancelled if
        // no request was ever sent.
        if (!TextUtils.isEmpty(requestUrl)) {
            OkHttpUtils.getInstance().cancelTag(requestUrl);
        }
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        curPage++;
        // Uses mKeyword rather than the static searchParam, so a search in another instance does
        // not change this one's next page.
        searchContent(mKeyword, curPage);
    }

    @Override
    public void onItemClick(View view, int position) {
        final Object obj = mListDatas.get(position);
        // The logged-in user's own entry opens nothing; AnswerSearchModel rows are not handled
        // here but through onCallback.
        if (obj instanceof UserSearchModel) {
            final UserSearchModel usermodel = (UserSearchModel) obj;
            if (!String.valueOf(usermodel.id).equals(userDataUtil.getId())) {
                IntentUtil
                        .openActivity(getActivity(), UserDetailActivity.class)
                        .putIntExtra("userid_key", usermodel.id)
                        .putStringExtra("username_key", usermodel.nickname)
                        .start();
            }
        } else if (obj instanceof ArticlesModel) {
            // Articles open the topic detail screen by their id.
            ArticlesModel articlesmodel = (ArticlesModel) obj;
            IntentUtil
                    .openActivity(getActivity(), TopicDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", articlesmodel.id)
                    .start();
        }
    }

    @Override
    public void onCallback(View v, int position, int viewtype, Object object) {
        // The title view carries the question itself; any other view is cast as one of its
        // answers.
        if (v.getId() == R.id.tv_title) {
            AnswerSearchModel model = (AnswerSearchModel) object;
            IntentUtil
                    .openActivity(getActivity(), QuestionDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", model.id)
                    .start();
        } else {
            // Answer detail gets the answer id and its question text, the same extras the latest
            // feed passes.
            AnswerSearchModel.Answer model = (AnswerSearchModel.Answer) object;
            IntentUtil
                    .openActivity(getActivity(), AnswerDetailActivity.class)
                    .putIntExtra("intent_extra_int_key", model.id)
                    .putStringExtra("intent_extra_string_key", model.questions)
                    .start();
        }
    }
}
