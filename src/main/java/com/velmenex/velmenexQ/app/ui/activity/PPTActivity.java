/*
 * Full-screen viewer for course slide images, with a pager, a seek bar and a page counter in the
 * title bar. initActivity reads the slide list from the intent, picks the starting page, then
 * wires the pager and seek bar so each drives the other: a page change moves the seek bar and
 * counter, and a seek bar change moves the pager. Tapping an image fades the title bar and bottom
 * bar in or out. Pressing back returns the zero-based current page as pptIndex in the result.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.api.model.PPTModel;
import com.velmenex.velmenexQ.app.ui.widget.adapter.ImageViewPagerAdapter;
import com.velmenex.velmenexQ.app.ui.widget.adapter.onAdapterCallback;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标    题：PPTActivity.java
 * <p>
 * 说    明：课程PPT播放界面
 * <p>
 */
public class PPTActivity extends TitleActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = PPTActivity.class.getSimpleName();

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.seekbar_ppt)
    SeekBar mSeekbar;

    @BindView(R.id.rl_bottombar)
    View mBottombar;

    private int totalCount;
    /**
     * One-based page number shown as curPage/totalCount; the pager position and the result both
     * use curPage - 1.
     */
    private int curPage = 1;

    /**
     * Whether the title and bottom bars are visible; starts true and is flipped on each image tap.
     */
    private boolean isshow = true;

    @Override
    protected boolean enableFullContent() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_ppt;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        mTitleViewBar.setLeftImageAndText(R.mipmap.ic_btn_back1, getLastActivityName(this)).noDivider();

        List<PPTModel> pptList;
        //compType为2时传入以"@"分隔的图片地址，否则为JSON数组
        int compType = getIntent().getIntExtra("intent_extra_int_key", 0);
        String jsonStr = getIntent().getStringExtra("intent_extra_string_key");
        if (compType == 2) {
            pptList = new ArrayList<>();
            String[] strs = jsonStr.split("@");
            for (String url : strs) {
                PPTModel item = new PPTModel();
                item.url = url;
                pptList.add(item);
            }
        } else {
            pptList = JSON.parseArray(jsonStr, PPTModel.class);
        }

        if (pptList != null && pptList.size() > 0) {
            totalCount = pptList.size();
            String url;
            // When an img extra is given, the first slide whose url equals it becomes the start
            // page; with no match curPage stays 1.
            if (getIntent().hasExtra("img")) {
                url = getIntent().getStringExtra("img");
                for (int i = 0; i < totalCount; i++) {
                    if (pptList.get(i).url.equals(url)) {
                        curPage = i + 1;
                        break;
                    }
                }
            }
            // Progress is the zero-based page index, so 5 slides give a range of 0 to 4.
            mSeekbar.setMax(totalCount - 1);
            mTitleViewBar.setRightText(curPage + "/" + totalCount, R.color.sub_color_white);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mSeekbar.setProgress(position);
                    curPage = position + 1;
                    mTitleViewBar.setRightText(curPage + "/" + totalCount, R.color.sub_color_white);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            ImageViewPagerAdapter mAdapter = new ImageViewPagerAdapter(this, pptList);
            mAdapter.setAdapterCallback(new onAdapterCallback() {
                @Override
                public void onCallback(View v, int position, Object obj) {
                    switchshow();
                }
            });

            mViewPager.setAdapter(mAdapter);
            mViewPager.setPageMargin(AutoUtils.getPercentWidthSize(10));
            mSeekbar.setOnSeekBarChangeListener(this);
            // Moves to the start page only after both listeners are attached, so the page listener
            // can bring the seek bar and counter along.
            mViewPager.setCurrentItem(curPage - 1);
        } else {
            // A null or empty list leaves nothing to show, so the screen closes at once.
            onBackPressed();
        }
    }

    /**
     * Both bars go to the same alpha over 500 ms; alpha 0 only makes them invisible, the views
     * stay in the layout.
     */
    private void switchshow() {
        isshow = !isshow;
        if (isshow) {
            ViewCompat.animate(mTitleViewBar).alpha(1f).setDuration(500).start();
            ViewCompat.animate(mBottombar).alpha(1f).setDuration(500).start();
        } else {
            ViewCompat.animate(mTitleViewBar).alpha(0f).setDuration(500).start();
            ViewCompat.animate(mBottombar).alpha(0f).setDuration(500).start();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Zero-based index of the page on screen, e.g. page 3 of 5 gives pptIndex 2.
        intent.putExtra("pptIndex", curPage - 1);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        // Runs after super so the exit uses a fade-out instead of the default transition.
        overridePendingTransition(0, R.anim.common_alpha_out);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also called when onPageSelected sets the progress, so pager updates come back here;
        // selecting the page already shown leaves it in place.
        mViewPager.setCurrentItem(progress, true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
