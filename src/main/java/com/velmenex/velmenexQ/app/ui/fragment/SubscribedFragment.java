/*
 * Lists one kind of purchased content, chosen by the type argument: type 0 loads voice items, and
 * types 1 and 2 load course lists from separate purchase services. Refresh and load-more both set
 * curPage and call queryDataList. With no logged-in user it shows a not-logged-in state; otherwise
 * it sends a request whose response fills mListDatas. For types 1 and 2 the response also carries
 * an unread total, posted as a CourseUpdateEvent that SubscribeFragment turns into a tab dot and
 * that every registered instance, this one included, uses to clear the count of the course last
 * opened. Page start and end analytics follow visibility.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis;
import com.velmenex.velmenexQ.api.model.SimpleCourseModel;
import com.velmenex.velmenexQ.api.model.VoiceModel;
import com.velmenex.velmenexQ.api.service.OnNetListener;
import com.velmenex.velmenexQ.api.service.UserPayService;
import com.velmenex.velmenexQ.api.service.WTService;
import com.velmenex.velmenexQ.app.ui.activity.CourseDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.ui.widget.SpaceItemDecoration;
import com.velmenex.velmenexQ.app.ui.widget.adapter.BaseQuickAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.SubscriptionAdapter;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.event.CourseUpdateEvent;
import com.velmenex.velmenexQ.event.LoginEvent;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribedFragment extends IRecyclerViewFragment implements
        BaseQuickAdapter.OnRecyclerViewItemClickListener {


    private SubscriptionAdapter mAdapter;
    private static final String FRAGMENT_EXTRA = "fragment_extra";
    /**
     * Set in onCreate from the arguments written by newInstance; 0, 1 and 2 are the values the
     * switches handle, and any other value sends no request.
     */
    private int type;
    private List<Object> mListDatas = new ArrayList<>();
    /**
     * Last unread total from a type 1 or 2 response; it stays 0 for type 0 and is used when
     * opening a course.
     */
    private int unReadTotalCount;
    /**
     * Position of the last tapped course that had updates, or -1; only taps in types 1 and 2 set
     * it, so for type 0 the cast in onCourseUpdateEvent is never reached.
     */
    private int clickPosition = -1;

    public static SubscribedFragment newInstance(int type) {
        SubscribedFragment fragment = new SubscribedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_EXTRA, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean enableAutoRefresh() {
        // Only the voice list (type 0) refreshes automatically; the course types load from
        // lazyLoad instead.
        return type == 0;
    }

    @Override
    protected void lazyLoad() {
        if (type != 0) {
            autoRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; type must be known before enableAutoRefresh
        // or lazyLoad read it.
        type = getArguments().getInt(FRAGMENT_EXTRA);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(AutoUtils.getPercentHeightSize(10)));
        mAdapter = new SubscriptionAdapter(getContext(), mListDatas, false);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        getRecyclerUtil().setAdapter(mAdapter);
    }

    private void queryDataList() {
        // Without a view the recycler helper has nothing to update, so no request is made.
        if (getRecyclerView() != null) {
            if (!userDataUtil.isLogin()) {
                // No request is sent here, so onCommen will not run; the refresh state is ended
                // directly before the not-logged-in state is shown.
                getRecyclerUtil().refreshComplete();
                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.NOLOGIN);
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("pageNum", curPage);
                params.put("pageSize", 10);

                OnNetListener listener = new OnNetListener() {
                    @Override
                    public void onCommen(String url, Map<String, Object> params) {
                        super.onCommen(url, params);
                        getRecyclerUtil().refreshComplete();
                    }

                    @Override
                    public void onError(String url, Map<String, Object> params, Exception e) {
                        getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.ERROR);
                        // As in the course list, only a failed load-more replaces curPage with the
                        // value setLoadmoreError returns.
                        if (curPage > 1) {
                            curPage = getRecyclerUtil().setLoadmoreError(curPage);
                        }
                    }

                    @Override
                    public void onResponse(String url, Map<String, Object> params, String code, JSONObject response) {
                        if (WTService.isRequestSuccessful(code)) {
                            List<Object> list = new ArrayList<>();
                            List templist;
                            if (type == 0) {//实务
                                templist = JSON.parseArray(response.getString("result"), VoiceModel.class);
                            } else {//系列课,培训课
                                // Course types return an object holding unReadTotalCount and the
                                // purchaseList array, not a bare array as voices do.
                                JSONObject result = JSON.parseObject(response.getString("result"));
                                unReadTotalCount = result.getIntValue("unReadTotalCount");
                                // Posted on every successful course response, load-more pages
                                // included; SubscribeFragment reads it for the tab dot, and each
                                // SubscribedFragment, this one included, receives it in
                                // onCourseUpdateEvent.
                                EventBus.getDefault().post(new CourseUpdateEvent(type, unReadTotalCount));
                                templist = JSON.parseArray(result.getString("purchaseList"), SimpleCourseModel.class);
                            }
                            // Uses the requested page from params, so a response for page 1 clears
                            // the list even if curPage has changed since the request.
                            int curPage = (int) params.get("pageNum");
                            if (1 == curPage)
                                mListDatas.clear();
                            if (templist != null) {
                                list.addAll(templist);
                                mListDatas.addAll(list);
                            }
                            // A null list is also passed on when parsing yields nothing.
                            getRecyclerUtil().showLoadMore(templist);
                            getRecyclerUtil().notifyDataSetChanged();
                        }
                        // Runs after every response, successful or not, and picks the empty state
                        // that matches this type.
                        switch (type) {
                            case 0:
                                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTYPRACTICE);
                                break;
                            case 1:
                                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTYSERIESCOURSE);
                                break;
                            case 2:
                                getRecyclerUtil().setRecyclerEmptyState(LoadStateContainer.Status.EMPTYSUBSCRIBED);
                                break;
                        }
                    }
                };

                // All three types use the same params and listener; only the service call differs.
                switch (type) {
                    case 0:// 实务
                        UserPayService.purchaseSpeechList(params, listener);
                        break;
                    case 1://系列课
                        UserPayService.purchaseSeriesCourseList(params, listener);
                        break;
                    case 2://培训课
                        UserPayService.purchaseCourseList(params, listener);
                        break;
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (getRecyclerView() != null) {
            onRefresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseUpdateEvent(CourseUpdateEvent event) {
        if (getRecyclerView() != null) {
            // Any CourseUpdateEvent, from this page or a sibling, marks the last opened updated
            // course as read by zeroing its count; the catch absorbs failures such as an index
            // past the end after the list was cleared.
            if (clickPosition != -1)
                try {
                    ((SimpleCourseModel) mListDatas.get(clickPosition)).increasedCourseCount = 0;//变为已读
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onRefresh() {
        curPage = 1;
        queryDataList();
    }

    @Override
    public void onLoadMore() {
        curPage++;
        queryDataList();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {

        switch (type) {
            case 0:// 实务
                VoiceModel voiceModel = (VoiceModel) mListDatas.get(position);
                // The whole list is handed over as the playing queue starting at the tapped item,
                // which assumes a type 0 list holds only VoiceModel items.
                MusicProvider.getInstance().setPlayingQueue(mListDatas, position, false);
                IntentUtil.openActivity(getContext(), PlayVoiceActivity.class)
                        .putSerializableExtra("intent_extra_serializable_key", voiceModel)
                        .start();
                AnalysisHelper.onEvent(ACCSManager.mContext, "Purchase_Practice", voiceModel.getVoiceId() + "", voiceModel.getVoiceName());

                break;
            case 1://系列课
            case 2://培训课
                SimpleCourseModel model = (SimpleCourseModel) mListDatas.get(position);
                if (type == 1)
                    AnalysisHelper.onEvent(ACCSManager.mContext, "Purchase_eriesCourse_ListItem", model.id + "", model.title);
                else
                    AnalysisHelper.onEvent(ACCSManager.mContext, "Purchase_Training_ListItem", model.id + "", model.title);

                // The remembered position lets onCourseUpdateEvent zero this item's count on the
                // next update event; tapping a course without updates clears it.
                if (model.increasedCourseCount > 0)//代表有更新操作
                    clickPosition = position;
                else
                    clickPosition = -1;

                // The unread figure passed on excludes this course's own updates: for example,
                // unReadTotalCount 5 and increasedCourseCount 2 give 3.
                IntentUtil.openActivity(view.getContext(), CourseDetailActivity.class)
                        .putIntExtra("intent_extra_int_key_2", unReadTotalCount - model.increasedCourseCount)//减去课程总更新数，才是未更新的值！
                        .putIntExtra("intent_extra_int_key", model.id)
                        .putStringExtra("intent_extra_string_key", model.title)
                        .putStringExtra("intent_extra_string_key_2", model.course_picture)
                        .start();
                break;
        }
    }

    @Override
    public String getAnalysisFragmentName() {
        // Appends the type, so each page reports a distinct name, for example the base name
        // followed by "1" for the series page.
        return super.getAnalysisFragmentName() + type;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // onInvisible uses the same label for each type, so every page start has a matching end.
        switch (type) {
            case 0:// 实务
                ZhuGeAnalysis.getInstance().onPageStart("已购->实务");
                break;
            case 1://系列课
                ZhuGeAnalysis.getInstance().onPageStart("已购->系列课");
                break;
            case 2://培训课
                ZhuGeAnalysis.getInstance().onPageStart("已购->培训课");
                break;
        }

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        switch (type) {
            case 0:// 实务
                ZhuGeAnalysis.getInstance().onPageEnd("已购->实务");
                break;
            case 1://系列课
                ZhuGeAnalysis.getInstance().onPageEnd("已购->系列课");
                break;
            case 2://培训课
                ZhuGeAnalysis.getInstance().onPageEnd("已购->培训课");
                break;
        }
    }
}
