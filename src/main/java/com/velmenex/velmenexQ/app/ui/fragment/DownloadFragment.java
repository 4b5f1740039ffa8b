/*
 * Fills the inherited tab layout and pager with three DownloadAudioFragment pages, made with types
 * 0, 1 and 2, and titles them from R.array.video_title.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;

import java.util.ArrayList;

/**
 * 已下载: one DownloadAudioFragment tab per kind, 0 practice, 1 series courses, 2 training courses.
 */
public class DownloadFragment extends TabLayoutFragment {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ArrayList<Fragment> list = new ArrayList<>();
        // The loop index is the type, so the page at index n lists type n.
        for (int type = 0; type < 3; type++) {
            list.add(DownloadAudioFragment.newInstance(type));
        }
        // The child fragment manager makes these pages belong to this fragment rather than to the
        // activity.
        getViewPager().setAdapter(new ChildTitleFragmentAdapter(getChildFragmentManager(), list,
                getResources().getStringArray(R.array.video_title)));
        getTabLayout().setViewPager(getViewPager());
    }

    @Override
    protected boolean hasTileBar() {
        // DownloadManagementActivity's title bar is above it.
        return true;
    }
}
