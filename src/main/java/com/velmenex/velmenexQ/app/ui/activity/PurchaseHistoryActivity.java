/*
 * Shows payment records in three tabs, one PaymentRecordsListFragment for each of types 1 to 3,
 * titled in order by the purchase_history_title array and linked to the tab strip through the
 * pager. Statistical analysis is turned off for this screen by returning false from
 * enableStatisticalAnalysis.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindArray;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.fragment.PaymentRecordsListFragment;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标    题：我消费过的课程
 * <p>
 * 说    明：带有tablayout 和 viewpager的标题根视图
 */
public class PurchaseHistoryActivity extends TabLayoutActivity {
    private ChildTitleFragmentAdapter mChildAdapter;

    @BindArray(R.array.purchase_history_title)
    String[] mTitles;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mTitleViewBar.setTitle(R.string.have_paid);

        List<Fragment> mDatas = new ArrayList<>();
        mDatas.add(PaymentRecordsListFragment.newInstance(1));
        mDatas.add(PaymentRecordsListFragment.newInstance(2));
        mDatas.add(PaymentRecordsListFragment.newInstance(3));

        mChildAdapter = new ChildTitleFragmentAdapter(getSupportFragmentManager(), mDatas, mTitles);
        mViewPager.setAdapter(mChildAdapter);
        // With three pages, a limit of 3 keeps every created page alive, so tab switches keep each
        // list's state.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public boolean enableStatisticalAnalysis() {
        return false;
    }
}
