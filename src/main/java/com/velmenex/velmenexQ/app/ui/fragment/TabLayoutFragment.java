/*
 * A base fragment that inflates a layout holding a tab strip, a view pager and a playing-audio
 * icon, and gives subclasses such as SubscribeFragment access to the pager and strip, which they
 * fill. Subclasses choose the layout through getFrameLayoutId and declare a title bar through
 * hasTileBar; the title bar setting decides the top padding and whether the icon is shown.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.activity.PlayVoiceActivity;
import com.velmenex.velmenexQ.app.util.DeviceUtil;
import com.velmenex.velmenexQ.app.util.IntentUtil;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.velmenex.velmenexQ.base.view.AnimImgageView;
import com.velmenex.velmenexQ.base.widget.WTViewPager;
import com.velmenex.velmenexQ.music.MusicProvider;
import com.velmenex.velmenexQ.music.Playback;

public class TabLayoutFragment extends BaseFragment {

    private WTViewPager mViewPager;
    protected SlidingTabLayout mTabLayout;

    protected AnimImgageView mAnimPlaying;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any layout returned by getFrameLayoutId must contain layout_tablayout, anim_playing,
        // tablayout and viewpager, because they are looked up and cast without checks.
        View view = inflater.inflate(getFrameLayoutId(), container, false);
        RelativeLayout mContentContainer = (RelativeLayout) view.findViewById(R.id.layout_tablayout);
        // Without a title bar on SDK 19 and later, the top padding equals the status bar height,
        // so the content starts below it.
        if (!hasTileBar() && SystemUtils.HAS_SDKVERSION_19) {//没有标题栏且4.4系统以上时，顶部留出状态栏高度
            mContentContainer.setPadding(0, DeviceUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        mAnimPlaying = (AnimImgageView) view.findViewById(R.id.anim_playing);
        mAnimPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openActivity(getContext(), PlayVoiceActivity.class).start();
            }
        });
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tablayout);
        mViewPager = (WTViewPager) view.findViewById(R.id.viewpager);

        // The icon is shown only when there is no title bar and a play model exists; it then
        // animates while playback runs and stays still otherwise.
        if (!hasTileBar() && MusicProvider.getInstance().getPlayModel() != null) {//没有标题栏时才需要启动
            mAnimPlaying.setVisibility(View.VISIBLE);
            if (Playback.isPalying)
                mAnimPlaying.start();
            else
                mAnimPlaying.stop();
        } else
            mAnimPlaying.setVisibility(View.GONE);
        return view;
    }

    /**
     * Returns null until onCreateView has run; SubscribeFragment checks for null before using it.
     */
    public WTViewPager getViewPager() {
        return mViewPager;
    }

    public SlidingTabLayout getTabLayout() {
        return mTabLayout;
    }

    protected int getFrameLayoutId() {
        return R.layout.fragment_tablayout_viewpager;
    }

    protected void onBackPressed() {
        getActivity().onBackPressed();
    }

    protected boolean hasTileBar() {//是否有标题栏
        return false;
    }


}
