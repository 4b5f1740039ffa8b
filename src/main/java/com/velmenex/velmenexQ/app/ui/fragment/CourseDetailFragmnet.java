/*
 * Shows a paged list of the items in one course and starts playback when an item is tapped. The
 * course id and the fragment type come from newInstance and are sent with every courseContentPage
 * request. onRefresh resets curPage to 1 and onLoadMore increments it, and both go through
 * courseContentPage, which replaces the rows for page 1 and appends them otherwise. The
 * RecyclerView is exposed through getScrollableView for an enclosing scrollable layout. A tap
 * queues the whole loaded list in MusicProvider, starting at the tapped position, then opens the
 * player.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scrollablelayout.ScrollableHelper;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.api.model.CourseItemModel;
import com.velmenex.velmenexQ.api.service.CourseService;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.CourseDetailAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.music.MusicProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseDetailFragmnet extends IRecyclerViewFragment implements BaseQuickAdapter.OnRecyclerViewItemClickListener, ScrollableHelper.ScrollableContainer {
    private List<CourseItemModel> mListDatas = new ArrayList<>();
    private int fragmentType;
    private CourseDetailAdapter mAdapter;

    private static final String FRAGMENT_EXTRA = "fragment_extra";
    private static final String FRAGMENT_EXTRA1 = "fragment_extra1";

    /**
     * The course id is sent as "id" in every page request.
     */
    private int Id;

    public static CourseDetailFragmnet newInstance(int type, int id) {
        CourseDetailFragmnet fragment = new CourseDetailFragmnet();
        Bundle bundle = new Bundle();

        bundle.putInt(FRAGMENT_EXTRA, type);
        bundle.putInt(FRAGMENT_EXTRA1, id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentType = getArguments().getInt(FRAGMENT_EXTRA);
        Id = getArguments().getInt(FRAGMENT_EXTRA1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter = new CourseDetailAdapter(getContext(), mListDatas, fragmentType);
        // With the empty view off, onError sets no empty state here; failures are reflected only
        // in curPage.
        getRecyclerUtil().setShowEmptyView(false);
        getRecyclerUtil().setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // Pull-to-refresh is disabled in the list's own UI, so onRefresh is not started from a
        // pull gesture here.
        getRecyclerUtil().setRefreshEnabled(false);
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        courseContentPage(fragmentType);

    }

    @Override
    public void onLoadMore() {
        curPage++;
        courseContentPage(fragmentType);
    }

    private void courseContentPage(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", Id);
        params.put("type", type);
        params.put("pageNum", curPage);
        params.put("pageSize", 10);
        CourseService.courseContentPage(params, new OnNetListener() {
            @Override
            public void onCommen(String url, Map<String, Object> params) {
                super.onCommen(url, params);
                getRecyclerUtil().refreshComplete();
            }

            @Override
            public void onError(String url, Map<String, Object> params, Exception e) {
                // A failed first page leaves the current rows and curPage unchanged; only a failed
                // load-more rolls the page back.
                if (curPage > 1) {
                    curPage = getRecyclerUtil().setLoadmoreError(curPage);
                }
            }

            @Override
            public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                if (WTService.isRequestSuccessful(code)) {
                    if (response.containsKey("result")) {
                        List<CourseItemModel> templist = JSON.parseArray(response.getString("result"), CourseItemModel.class);
                        // The page is taken from the request's params, so a page-1 reply clears
                        // earlier rows even if curPage has since moved.
                        int curPage = (int) params.get("pageNum");
                        if (1 == curPage) {
                            mListDatas.clear();
                        }
                        if (templist != null) {
                            mListDatas.addAll(templist);
                        }
                        getRecyclerUtil().showLoadMore(templist);
                        // The adapter is notified directly here, not through getRecyclerUtil as in
                        // the collect lists.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        CourseItemModel model = mListDatas.get(position);
        // The queue holds every row loaded so far; for example, tapping row 3 of 20 loaded rows
        // queues all 20 and starts at index 3.
        MusicProvider.getInstance().setPlayingQueue(mListDatas, position);
        // Analytics events are sent only for fragmentType 0: two events, each tagged with the
        // voice id and name.
        if (fragmentType == 0) {
            AnalysisHelper.onEvent(getContext(), "eriesCourse_ListItem", "" + model.getVoiceId(), model.getVoiceName());
            AnalysisHelper.onEvent(getContext(), "Training_ListItem", "" + model.getVoiceId(), model.getVoiceName());
        }
        IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                .putSerializableExtra("intent_extra_serializable_key", model)
                .start();
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    @Override
    public void onScroll(int translationY, int maxY) {

    }

    @Override
    public String getAnalysisFragmentName() {
        // The fragment type is appended to the base name so that each type's screen is tracked
        // separately.
        return super.getAnalysisFragmentName() + fragmentType;
    }
}
