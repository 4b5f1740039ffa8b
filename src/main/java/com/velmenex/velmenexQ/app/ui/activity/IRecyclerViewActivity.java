/*
 * Base for titled list screens. Its layout holds a swipe-refresh list, a load-state view and
 * header and footer slots, all bound by Butter Knife. initActivity builds the RecyclerUtil, lets
 * the subclass set its adapter in initData, and then, unless disabled, starts an automatic
 * refresh.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;
import com.velmenex.velmenexQ.app.util.RecyclerUtil;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Titled page holding a pull-to-refresh list (the activity twin of IRecyclerViewFragment);
 * subclasses supply data through initData and handle the refresh and load-more callbacks.
 */
public abstract class IRecyclerViewActivity extends TitleActivity implements RecyclerUtil.onRecyclerEventListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.irecyclerview)
    IRecyclerView mRecyclerView;

    @BindView(R.id.loadstate)
    LoadStateContainer mLoadStateContainer;

    /**
     * Page counter shared with subclasses. It starts at 1, and subclasses move it in their refresh
     * and load-more handlers.
     */
    protected int curPage = 1;

    @BindView(R.id.layout_list_refresh_container)
    ViewGroup mRefrshContainer;

    @BindView(R.id.layout_list_manager_header)
    ViewGroup mManagerHeaderContainer;

    @BindView(R.id.layout_list_manager_footer)
    ViewGroup mManagerFooterContainer;

    private RecyclerUtil mRecyclerUtil;

    @Override
    public int getContentLayoutId() {
        // This layout must contain all six bound ids, since every binding is required.
        return R.layout.include_irecyclerview;
    }

    /**
     * Return false to skip the automatic first refresh; the subclass then loads when it chooses.
     */
    public boolean enableAutoRefresh() {
        return true;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Built before initData so subclasses can use getRecyclerUtil there.
        mRecyclerUtil = new RecyclerUtil(this, mSwipeRefreshLayout, mRecyclerView, this);
        initData(savedInstanceState);
        // Runs after initData, so the adapter is already set when the refresh starts.
        if (enableAutoRefresh())
            mRecyclerUtil.autoRefresh(100);
    }

    public abstract void initData(Bundle savedInstanceState);

    public IRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerUtil getRecyclerUtil() {
        return mRecyclerUtil;
    }

    /**
     * Shows the header bar and moves the list down by its height (design units).
     */
    public void showHeader(boolean show, int height) {
        if (show) {
            // Only the top padding changes; the bottom padding is kept as it was.
            mRefrshContainer.setPadding(0, AutoUtils.getPercentHeightSize(height), 0, mRefrshContainer.getPaddingBottom());
            mManagerHeaderContainer.setVisibility(View.VISIBLE);
        } else {
            mRefrshContainer.setPadding(0, 0, 0, mRefrshContainer.getPaddingBottom());
            mManagerHeaderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Each call adds another child; nothing is removed first.
     */
    public void setFooterChildView(View view) {
        AutoUtils.auto(view);
        mManagerFooterContainer.addView(view);
        mManagerFooterContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates a layout over the list, in the list's own parent, so its layout rules place it.
     */
    public void setTopChildView(int layoutId) {
        // The new view is added last in the list's parent, so it draws above the list.
        ViewGroup root = (ViewGroup) mRefrshContainer.getParent();
        View view = LayoutInflater.from(this).inflate(layoutId, root, false);
        AutoUtils.auto(view);
        root.addView(view);
    }
}
