/*
 * Sets up three VoiceSearchFragment pages, built from newInstance with 0, 1 and 2, in a pager
 * linked to the tab layout and titled from the video_title array. Every edit to the search field
 * is passed to all three fragments, so each tab searches the same keyword. Switching to page 1 or
 * 2 records an analytics event; page 0 records nothing.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;

import butterknife.BindArray;
import butterknife.OnTextChanged;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.analysis.AnalysisHelper;
import com.velmenex.velmenexQ.app.ui.fragment.VoiceSearchFragment;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;

import java.util.ArrayList;

/**
 * 根据关键字搜索（音频列表页）
 */

public class VoiceSearchActivity extends SearchActivity {
    private ArrayList<Fragment>  mFragmentlist;
    private ChildTitleFragmentAdapter mChildAdapter;

    @BindArray(R.array.video_title)
    String[] mTitles;

    @Override
    public boolean enableStatisticalAnalysis() {
        return false;
    }

    @Override
    public void init() {
        mSearchView.setHint("搜索");
        mFragmentlist = new ArrayList<>();
        mFragmentlist.add(VoiceSearchFragment.newInstance(0));
        mFragmentlist.add(VoiceSearchFragment.newInstance(1));
        mFragmentlist.add(VoiceSearchFragment.newInstance(2));
        mChildAdapter = new ChildTitleFragmentAdapter(getSupportFragmentManager(),mFragmentlist,mTitles);
        mViewPager.setAdapter(mChildAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position){
                    case 1:
                        AnalysisHelper.onEvent(VoiceSearchActivity.this,"kHomepage_Search_eriesCourse");
                        break;
                    case 2:
                        AnalysisHelper.onEvent(VoiceSearchActivity.this,"kHomepage_Search_Training");
                        break;
                    default:
                        break;
                }
            }
        });
        // With three pages, a limit of 2 keeps both other fragments alive from any page, so each
        // one still receives searchContent calls when off screen.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Runs after every text change, including deletions, so an emptied field is also sent to each
     * fragment.
     */
    @OnTextChanged(value = R.id.et_search,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChanged(Editable editable) {
        int pagerCount = mFragmentlist.size();
        VoiceSearchFragment fragment;
        for (int i = 0; i < pagerCount; i++) {
            // The cast holds because init adds only VoiceSearchFragment instances to
            // mFragmentlist.
            fragment = (VoiceSearchFragment) mFragmentlist.get(i);
            fragment.searchContent(editable.toString());
        }
    }
}
