/*
 * Base activity that wraps every subclass layout in a shared title-bar frame. onCreate calls
 * initTitleView, which installs the frame, styles the title bar through the enableFullContent and
 * enableDefaultBack hooks, inflates getContentLayoutId into mContentContainer and binds
 * ButterKnife. Only after that does initActivity run, so bound views are ready there. The binding
 * is released in onDetachedFromWindow, and resume and pause are forwarded to the title bar.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ActivitysManager;
import com.velmenex.velmenexQ.app.ui.widget.TitleViewBar;
import com.velmenex.velmenexQ.app.util.ResourcesUtil;
import com.velmenex.velmenexQ.base.SwipeBackActivity;
import com.velmenex.velmenexQ.base.WTActivity;
import com.velmenex.velmenexQ.base.util.SystemUtils;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * @desc 带标题栏的Activity的基类
 */
public abstract class TitleActivity extends SwipeBackActivity {

    /**
     * Set in initTitleView, so the setHeaderTitle overloads work only once onCreate has run.
     */
    protected TitleViewBar mTitleViewBar;
    protected RelativeLayout mMainContainer;
    /**
     * Holds the subclass content; the overridden setContentView adds views here rather than
     * replacing the window content.
     */
    protected FrameLayout mContentContainer;
    /**
     * Stays null when enableButterKnife returns false.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame must exist before initActivity, which expects the content and bound views to
        // be in place.
        initTitleView();
        initActivity(savedInstanceState);
    }

    /**
     * @desc 初始化标题栏
     */
    private void initTitleView() {
        // Calls the superclass directly, because the override below would add the frame into
        // mContentContainer, which is not yet assigned.
        super.setContentView(R.layout.layout_title_base);

        mMainContainer = (RelativeLayout) findViewById(R.id.layout_main_container);
        mTitleViewBar = (TitleViewBar) findViewById(R.id.titleviewbar);
        mContentContainer = (FrameLayout) findViewById(R.id.layout_content);
        SystemUtils.setStatusBarDarkMode(true, this);
        // Without full content, the content is pinned below the title bar with
        // RelativeLayout.BELOW. With full content, it sits under a transparent title bar.
        if (!enableFullContent()) {
            mTitleViewBar.setBackgroundResource(R.color.sub_color_white);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentContainer.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.titleviewbar);
        } else {
            mTitleViewBar.setBackgroundResource(R.color.sub_color_transparent);
        }
        if (enableDefaultBack()) {
            // The back label names the screen the user returns to.
            WTActivity wtActivity = ActivitysManager.getInstance().getLastActivity(this);
            mTitleViewBar.setLeftImageAndText(R.mipmap.ic_btn_back2, getLastActivityName(wtActivity));
            mTitleViewBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            // INVISIBLE keeps the space the left container takes, so the title layout does not
            // shift.
            mTitleViewBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
        }
        // Goes through the override, so the subclass layout is added into mContentContainer.
        setContentView(getContentLayoutId());
        if (enableButterKnife()) {
            // Binding must follow the inflation above, or the views it looks up would not exist
            // yet.
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * When the previous activity is MainActivity, returns the label of its current tab; for
     * example, curPosition 2 gives bottom_tab_discovery. Otherwise, including null, it returns the
     * generic back string. Classes are matched by simple name.
     */
    protected String getLastActivityName(WTActivity wtActivity) {
        String lastActivityName;
        if (wtActivity != null
                && wtActivity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            // 跳转回去要在MainActivity的哪一页
            int curPosition = ((MainActivity) wtActivity).getCurPosition();
            // Indices 0 to 4 must follow MainActivity's tab order, because curPosition indexes
            // this array directly.
            int[] arrays = {
                    R.string.bottom_tab_home,
                    R.string.purchased,
                    R.string.bottom_tab_discovery,
                    R.string.bottom_tab_circle,
                    R.string.bottom_tab_me};
            lastActivityName = ResourcesUtil.getStringRes(arrays[curPosition]);
        } else {
            lastActivityName = ResourcesUtil.getStringRes(R.string.back);
        }
        return lastActivityName;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When binding was turned off there is nothing to release.
        if (!enableButterKnife())
            return;
        if (unbinder != null) {
            unbinder.unbind();
            // Clearing the field means a later detach skips unbind, which would otherwise throw
            // "Bindings already cleared."
            unbinder = null;
        }
    }

    /**
     * 页面布局设置完成后，进行界面初始化操作
     */
    public abstract void initActivity(Bundle savedInstanceState);

    /**
     * 返回Activity布局内容
     */
    public abstract int getContentLayoutId();

    /**
     * Return false to skip ButterKnife binding; unbinder then stays null.
     */
    protected boolean enableButterKnife() {
        return true;
    }

    /**
     * 暴露给子类实现，决定是否开启默认返回事件
     */
    protected boolean enableDefaultBack() {
        return true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // A layout id of 0 adds nothing, so a subclass can leave the content frame empty.
        if (layoutResID != 0) {
            // It is inflated with no parent, so the root's own layout params are dropped and
            // replaced with MATCH_PARENT below.
            View view = LayoutInflater.from(this).inflate(layoutResID, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            // Applies AutoLayout scaling to the inflated tree before it is attached.
            AutoUtils.auto(view);
            mContentContainer.addView(view);
        }
    }

    /**
     * @desc 暴露给子类实现，决定是否需要在Content占满整个窗口
     */
    protected boolean enableFullContent() {
        return false;
    }

    /**
     * Replaces the whole window content with the given layout, bypassing the title frame and
     * mContentContainer.
     */
    public void setContentViewSupper(int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected void setHeaderTitle(int resTitle) {
        mTitleViewBar.setTitle(resTitle);
    }

    protected void setHeaderTitle(String title) {
        mTitleViewBar.setTitle(title);
    }

    /**
     * Sets the text and then applies resColor to it through setTitleColor.
     */
    protected void setHeaderTitle(int resTitle, int resColor) {
        mTitleViewBar.setTitle(resTitle);
        mTitleViewBar.setTitleColor(resColor);
    }

    protected void setHeaderTitle(String title, int resColor) {
        mTitleViewBar.setTitle(title);
        mTitleViewBar.setTitleColor(resColor);
    }

    protected TitleViewBar getTitleViewBar() {
        return mTitleViewBar;
    }

    /**
     * Colours the outer container behind both the title bar and the content.
     */
    protected void setMainBackgroundResource(int resId) {
        mMainContainer.setBackgroundResource(resId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title bar is forwarded lifecycle calls so it can follow the activity's resume and
        // pause.
        if (mTitleViewBar != null) {
            mTitleViewBar.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTitleViewBar != null) {
            mTitleViewBar.onPause();
        }
    }

}
