/*
 * Hosts three tabs of follow lists that cannot be swiped, for the signed-in user or for the user
 * whose id arrives in the int extra. That id is passed to every fragment, and the title depends on
 * the id and the sex extra.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindArray;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.fragment.FollowFragment;
import com.velmenex.velmenexQ.app.ui.fragment.FollowListFragment;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends TabLayoutActivity {

    /**
     * Filled from R.array.my_follow by MyFollowActivity$$ViewBinder.bind, so it stays null until
     * binding has run.
     */
    @BindArray(R.array.my_follow)
    String[] mTitles;
    private ChildTitleFragmentAdapter mChildAdapter;
    private int hisId;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mViewPager.setNoScroll(true);//禁止滑动
        hisId = getIntent().getIntExtra("intent_extra_int_key",0);
        if(hisId != 0){
            // sex 1 selects his_follow; any other value, including the default 0, selects
            // he_follow.
            int sex = getIntent().getIntExtra("sex",0);
            if(sex == 1){
                mTitleViewBar.setTitle(R.string.his_follow);
            }else{
                mTitleViewBar.setTitle(R.string.he_follow);
            }
        }else{
            mTitleViewBar.setTitle(R.string.my_follow);
        }
        List<Fragment> list = new ArrayList<>();// Fragment 集合
        // Tab order is fixed: FollowFragment, then FollowListFragment with false, then with true,
        // all paired with mTitles in the adapter.
        list.add(FollowFragment.newInstance(hisId));
        list.add(FollowListFragment.newInstance(false,hisId));
        list.add(FollowListFragment.newInstance(true,hisId));
        mChildAdapter = new ChildTitleFragmentAdapter(getSupportFragmentManager(), list,mTitles);
        mViewPager.setAdapter(mChildAdapter);
        // A limit of 3 exceeds the two neighbours three pages can have, so every tab's fragment is
        // kept alive.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setViewPager(mViewPager);// ViewPager + TabLayout
    }

}
