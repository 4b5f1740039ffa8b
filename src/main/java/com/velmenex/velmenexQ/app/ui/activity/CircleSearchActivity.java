/*
 * Builds a search screen with two CircleSearchFragment tabs, indexes 0 and 1, in a ViewPager.
 * Every text change in the search box is sent to both fragments. Tab titles come from mTitles,
 * which the view binder fills.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.support.v4.app.Fragment;
import android.text.Editable;

import butterknife.BindArray;
import butterknife.OnTextChanged;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.fragment.CircleSearchFragment;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;

import java.util.ArrayList;

public class CircleSearchActivity extends SearchActivity{

    @BindArray(R.array.circle_search_title)
    String[] mTitles;

    private ChildTitleFragmentAdapter mChildAdapter;
    private ArrayList<Fragment> mFragmentlist;

    @Override
    public void init() {
        mSearchView.setHint("搜索");

        mFragmentlist = new ArrayList<>();
        mFragmentlist.add(CircleSearchFragment.newInstance(0));
        mFragmentlist.add(CircleSearchFragment.newInstance(1));

        mChildAdapter = new ChildTitleFragmentAdapter(getSupportFragmentManager(), mFragmentlist,mTitles);
        mViewPager.setAdapter(mChildAdapter);
        // A limit of 2 with only two pages keeps both fragments alive, so both stay in
        // mFragmentlist's reach for searches.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);
    }

    @OnTextChanged(callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED, value = R.id.et_search)
    void onAfterTextChanged(Editable editable) {
        // Each change sends the full current text to every fragment, including an empty string
        // when the box is cleared.
        for (int i = 0; i < mFragmentlist.size(); i++) {
            ((CircleSearchFragment)mFragmentlist.get(i)).searchContent(editable.toString());
        }
    }

}
