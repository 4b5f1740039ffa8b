/*
 * Shows two question lists as swipe-locked tabs under one title bar. initActivity builds two
 * QuestionListFragment pages, types 0 and 1, both for the user id taken from the intent, and pairs
 * them in order with the bound titles through the adapter. An id of 0 selects the signed-in user's
 * own view, which also puts a new-count badge on the second tab; showMsg lets other code update a
 * tab's badge later.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindArray;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.fragment.QuestionListFragment;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ChildTitleFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标    题: 我的问题
 * <p>
 * 说    明: 带有tablayout 和 viewpager的标题根视图
 * <p>
 */
public class MyQuestionActivity extends TabLayoutActivity {

    private ChildTitleFragmentAdapter mChildAdapter;
    private int hisId;

    @BindArray(R.array.my_questions)
    String[] mTitles;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        this.mViewPager.setNoScroll(true);//禁滑
        // Zero, the default when the extra is absent, selects the viewer's own questions; any
        // other value is passed to both fragments as another user's id.
        this.hisId = getIntent().getIntExtra("intent_extra_int_key", 0);

        List<Fragment> mDatas = new ArrayList<>();
        mDatas.add(QuestionListFragment.newInstance(0, hisId));
        mDatas.add(QuestionListFragment.newInstance(1, hisId));

        mChildAdapter = new ChildTitleFragmentAdapter(getSupportFragmentManager(), mDatas, mTitles);
        mViewPager.setAdapter(mChildAdapter);
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setViewPager(mViewPager);
        if (hisId != 0) {
            int sex = getIntent().getIntExtra("sex", 0);
            if (sex == 1) {
                mTitleViewBar.setTitle(R.string.his_question);
            } else {
                mTitleViewBar.setTitle(R.string.he_question);
            }
        } else {
            mTitleViewBar.setTitle(R.string.my_question);
            //有新动态或有回复新问题时的小圆点显示消息
            mTabLayout.showMsg(1, userDataUtil.getMyQuesNewCount());
        }
    }


    public void showMsg(int tab, int num) {
        mTabLayout.showMsg(tab, num);
    }

}
