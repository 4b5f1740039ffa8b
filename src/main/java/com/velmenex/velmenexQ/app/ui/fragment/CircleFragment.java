/*
 * Circle tab screen that hosts four child fragments in a view pager under a sliding tab strip,
 * with a search action in the title bar and a floating ask-question button. initView runs after
 * view binding. It builds the children in the order recommend, topic, latest, dynamic, pairs them
 * with mTitles, and reports an analytics event each time a page is selected. Clicks from the title
 * bar's left side and from the ask button both arrive in this fragment's onClick. BaseFragment's
 * page statistics are turned off for this container.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindArray;
import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.app.ui.activity.AskQestionActivity;
import com.velmenex.velmenexQ.app.ui.activity.CircleSearchActivity;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;
import com.velmenex.velmenexQ.app.util.Common;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.base.widget.WTViewPager;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends TitleFragment implements
        View.OnClickListener {

    @BindView(R.id.tablayout)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.viewpager)
    WTViewPager mViewPager;

    @BindView(R.id.fab_ask_question)
    ImageButton mActionButton;
    @BindArray(R.array.circle_titles)
    String[] mTitles;
    /**
     * The page shown when the view is built; it is only ever 0 here, so the first tab opens.
     */
    private int needSwitchPosition = 0;

    private ChildTitleFragmentAdapter mChildAdapter;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_tablayout_viewpager, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mActionButton.setVisibility(View.VISIBLE);
        mActionButton.setOnClickListener(this);


        // Left clicks come back through onClick, where the search case matches
        // R.id.layout_left_container.
        mTitleHeaderBar.setLeftImage(R.mipmap.cricle_search_btn)
                .setTitle(R.string.bottom_tab_circle)
                .setLeftClickListener(this);

        // The list order must match mTitles and the cases in onPageSelected; for example, index 3
        // is the dynamic list.
        List<Fragment> list = new ArrayList<>();
        list.add(new CircleRrecommendFragment());
        list.add(new CircleTopicFragment());
        list.add(new CircleLatestFragment());
        list.add(new CircleDynamicFragment());
        mChildAdapter = new ChildTitleFragmentAdapter(getChildFragmentManager(), list, mTitles);
        mViewPager.setAdapter(mChildAdapter);
        // A limit of 4 with four pages keeps every page's view alive, so switching tabs doesn't
        // rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 reports kCircle_New for the latest tab; positions outside 0 to 3
                // report nothing.
                switch (position) {
                    case 0:
                        AnalysisHelper.onEvent(getContext(), "kCircle_Recommend");
                        break;
                    case 1:
                        AnalysisHelper.onEvent(getContext(), "kCircle_Topic");
                        break;
                    case 2:
                        AnalysisHelper.onEvent(getContext(), "kCircle_New");
                        break;
                    case 3:
                        AnalysisHelper.onEvent(getContext(), "kCircle_Dynamic");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(needSwitchPosition);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mChildAdapter != null) {
            mChildAdapter.getItem(mViewPager.getCurrentItem());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_left_container:
                IntentUtil.openActivity(getActivity(), CircleSearchActivity.class).start();
                AnalysisHelper.onEvent(getContext(), "kCircle_Search");
                break;
            case R.id.fab_ask_question:
                // Asking requires canLoginAction to pass, and the event is logged only when the
                // ask screen is opened.
                if (Common.canLoginAction(getContext())) {
                    IntentUtil.openActivity(getActivity(), AskQestionActivity.class).start();
                    AnalysisHelper.onEvent(getContext(), "kCircle_Question");
                }
                break;
        }
    }

    @Override
    public boolean enableStatisticalAnalysis() {
        // Turns off BaseFragment's page start and end reporting for this container; tab choices
        // are tracked through the onPageSelected events instead.
        return false;
    }
}
