/*
 * Lists purchased audio courses in two tabs under the purchased title. initActivity creates a
 * PurchashAudioListFragment for types 1 and 2, pairs them in order with the video_title strings
 * through ChildTitleFragmentAdapter, and links the tab strip to the pager.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindArray;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.fragment.PurchashAudioListFragment;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标    题: 购买过的音频课程
 * <p>
 * 说    明: 带有tablayout 和 viewpager的标题根视图
 * <p>
 */
public class PurchaseAudioListActivity extends TabLayoutActivity {
    private ChildTitleFragmentAdapter mChildAdapter;

    @BindArray(R.array.video_title)
    String[] mTitles;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mTitleViewBar.setTitle(R.string.purchased);

        List<Fragment> mDatas = new ArrayList<>();
        mDatas.add(PurchashAudioListFragment.newInstance(1));
        mDatas.add(PurchashAudioListFragment.newInstance(2));

        mChildAdapter = new ChildTitleFragmentAdapter(getSupportFragmentManager(), mDatas, mTitles);
        mViewPager.setAdapter(mChildAdapter);
        // With only two pages, a limit of 2 keeps both alive, so switching tabs does not rebuild
        // either list.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);
    }
}
