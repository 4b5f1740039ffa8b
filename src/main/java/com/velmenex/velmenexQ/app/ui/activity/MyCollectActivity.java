/*
 * Hosts three tabs of collected items that cannot be swiped, showing either the signed-in user's
 * collection or, when the int extra holds another id, that user's. The same id is passed to every
 * tab fragment, and the title bar text depends on the id and the sex extra.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindArray;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.fragment.CollectAnswerListFragment;
import com.velmenex.velmenexQ.app.ui.fragment.CollectListFragment;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends TabLayoutActivity {
    /**
     * Filled from R.array.my_collect by MyCollectActivity$$ViewBinder.bind, so it stays null until
     * binding has run.
     */
    @BindArray(R.array.my_collect)
    String[] mTitles;
    private ChildTitleFragmentAdapter mChildAdapter;
    private int hisId;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mViewPager.setNoScroll(true);//禁止滑动
        hisId = getIntent().getIntExtra("intent_extra_int_key",0);
        if(hisId != 0){
            // sex 1 selects his_collect; any other value, including the default 0, selects
            // he_collect.
            int sex = getIntent().getIntExtra("sex",0);
            if(sex == 1){
                mTitleViewBar.setTitle(R.string.his_collect);
            }else{
                mTitleViewBar.setTitle(R.string.he_collect);
            }
        }else{
            mTitleViewBar.setTitle(R.string.my_collect);
        }
        List<Fragment> list = new ArrayList<>();// Fragment 集合
        // Tab order is fixed: CollectListFragment with 2, then with 1, then
        // CollectAnswerListFragment. mTitles is handed to the adapter together with this list.
        list.add(CollectListFragment.newInstance(2,hisId));
        list.add(CollectListFragment.newInstance(1,hisId));
        list.add(CollectAnswerListFragment.newInstance(hisId));
        mChildAdapter = new ChildTitleFragmentAdapter(getSupportFragmentManager(), list,mTitles);
        mViewPager.setAdapter(mChildAdapter);
        // With three pages, a limit of 2 keeps every tab's fragment alive whichever tab is
        // showing.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);// ViewPager + TabLayout
    }
    @Override
    public boolean enableStatisticalAnalysis() {
        return false;
    }
}
