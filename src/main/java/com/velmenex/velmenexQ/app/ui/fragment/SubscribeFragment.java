/*
 * Hosts three SubscribedFragment pages, of types 0, 1 and 2, in the view pager that
 * TabLayoutFragment provides, linked to its tab strip and titled from the bound mTitles array. It
 * listens on EventBus for tab-switch requests, audio playback state and unread-count updates. It
 * registers in initView and unregisters in onDestroy. Selecting page 1 or 2 records an analytics
 * event.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindArray;

import com.taobao.accs.ACCSManager;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;
import com.velmenex.velmenexQ.event.ActivitySwitchTabEvent;
import com.velmenex.velmenexQ.event.CourseUpdateEvent;
import com.velmenex.velmenexQ.event.VoiceStateEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeFragment extends TabLayoutFragment {

    private ArrayList<Fragment> list;
    @BindArray(R.array.video_title)
    String[] mTitles;
    private ChildTitleFragmentAdapter mChildAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);
        list = new ArrayList<>();
        // The list order is the page order, with index 0 holding type 0, so the handlers below can
        // cast list entries by position.
        list.add(SubscribedFragment.newInstance(0));
        list.add(SubscribedFragment.newInstance(1));
        list.add(SubscribedFragment.newInstance(2));
        // mTitles must already be bound at this point, because the adapter takes it here for the
        // tab titles.
        mChildAdapter = new ChildTitleFragmentAdapter(getChildFragmentManager(), list, mTitles);
        getViewPager().setAdapter(mChildAdapter);
        // With three pages, a limit of 2 keeps every page's view alive whichever page is shown, so
        // each child keeps its loaded list while swiping.
        getViewPager().setOffscreenPageLimit(2);
        getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 logs nothing here.
                switch (position) {
                    case 1://系列课
                        AnalysisHelper.onEvent(ACCSManager.mContext, "Purchase_eriesCourse");
                        break;
                    case 2://培训课
                        AnalysisHelper.onEvent(ACCSManager.mContext, "Purchase_Training");
                        break;
                }
            }
        });
        getTabLayout().setViewPager(getViewPager());
        getViewPager().setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public boolean enableStatisticalAnalysis() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(ActivitySwitchTabEvent event) {
        // Index 1 addresses this purchased-items screen; childIndex picks the page, then pages 0
        // and 1 reload while page 2 is left as it is.
        if (getViewPager() != null && event.index == 1) {//跳转到已购界面
            getViewPager().setCurrentItem(event.childIndex);
            SubscribedFragment subscribedfragment = (SubscribedFragment) list.get(0);
            subscribedfragment.onRefresh();
            SubscribedFragment seriesfragment = (SubscribedFragment) list.get(1);
            seriesfragment.onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicePlayingState(VoiceStateEvent event) {
        if (mAnimPlaying != null) {
            // Stopping leaves the icon's visibility unchanged.
            if (event.playing) {
                mAnimPlaying.setVisibility(View.VISIBLE);
                mAnimPlaying.start();
            } else {
                mAnimPlaying.stop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseUpdateEvent(CourseUpdateEvent event) {
        if (getTabLayout() != null) {
            // A positive unread total shows a dot on the tab at event.position; zero or less
            // clears it.
            if (event.totalnum > 0) {
                getTabLayout().showDot(event.position);
            } else {
                getTabLayout().hideMsg(event.position);
            }
        }
    }
}
