/*
 * Base fragment for a swipe-to-refresh list. It inflates a fixed layout whose views are bound by
 * the annotations. initView then builds a RecyclerUtil over the swipe layout and recycler with
 * this fragment as listener, runs the subclass's initData and, by default, starts a refresh.
 * Header and footer containers sit around a refresh container, and its top or bottom padding is
 * changed so the list makes room for them when they are shown.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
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

public abstract class IRecyclerViewFragment extends BaseFragment implements RecyclerUtil.onRecyclerEventListener
{

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    @BindView(R.id.irecyclerview)
    IRecyclerView mRecyclerView;

    @BindView(R.id.loadstate)
    LoadStateContainer mLoadStateContainer;

    /**
     * Starts at 1 and is never changed here; paging is left to subclasses' event handlers.
     */
    protected int curPage = 1;

    @BindView(R.id.layout_list_refresh_container)
    ViewGroup mRefrshContainer;

    @BindView(R.id.layout_list_manager_header)
    ViewGroup mManagerHeaderContainer;

    @BindView(R.id.layout_list_manager_footer)
    ViewGroup mManagerFooterContainer;


    /**
     * Stays null until initView runs, which is why autoRefresh checks it.
     */
    private RecyclerUtil mRecyclerUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.include_irecyclerview, container, false);
    }

    /**
     * Subclasses return false to skip the refresh that initView starts.
     */
    public boolean enableAutoRefresh()
    {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // Built before initData, so initData can already reach it through getRecyclerUtil.
        mRecyclerUtil = new RecyclerUtil(getContext(), mSwipeRefreshLayout, mRecyclerView, this);
        initData(savedInstanceState);
        // Passes 100 here, while the public autoRefresh passes 300.
        if (enableAutoRefresh())
            mRecyclerUtil.autoRefresh(100);
    }

    public void autoRefresh()
    {
        // Before initView this call does nothing.
        if(mRecyclerUtil != null)
            mRecyclerUtil.autoRefresh(300);
    }

    public abstract void initData(Bundle savedInstanceState);

    public IRecyclerView getRecyclerView()
    {
        return mRecyclerView;
    }

    public RecyclerUtil getRecyclerUtil()
    {
        return mRecyclerUtil;
    }

    public void showHeader(boolean show)
    {
        if(show)
        {
            // Top padding is the tab-layout dimension scaled by AutoUtils, so the list starts
            // below the header instead of under it.
            int futureHeight = AutoUtils.getPercentHeightSize(getResources().getDimensionPixelOffset(R.dimen.tablayoutview_height));
            mRefrshContainer.setPadding(0, futureHeight, 0, mRefrshContainer.getPaddingBottom());
            mManagerHeaderContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            // Only the top padding is reset; the bottom padding set by showFooter is kept.
            mRefrshContainer.setPadding(0, 0, 0, mRefrshContainer.getPaddingBottom());
            mManagerHeaderContainer.setVisibility(View.GONE);
        }
    }

    public void showFooter(boolean show, boolean anim)
    {
        // The container is made visible even when hiding it. Hiding is done by translating it
        // down, not by changing its visibility.
        mManagerFooterContainer.setVisibility(View.VISIBLE);
        // AutoUtils scales 90 by screen height. The same value serves as the bottom padding and
        // the slide-out distance, so the footer moves exactly the space it held.
        int futurePadding = AutoUtils.getPercentHeightSize(90);
        if(anim)
        {
            if(show)
            {
                mRefrshContainer.setPadding(0, mRefrshContainer.getPaddingTop(), 0, futurePadding);
                // The padding changes at once while the translation animates over 500, so the list
                // resizes before the footer finishes moving.
                ViewCompat.animate(mManagerFooterContainer).translationY(0).setDuration(500).start();
            }
            else
            {
                mRefrshContainer.setPadding(0, mRefrshContainer.getPaddingTop(), 0, 0);
                ViewCompat.animate(mManagerFooterContainer).translationY(futurePadding).setDuration(500).start();
            }
        }
        else
        {
            if(show)
            {
                mRefrshContainer.setPadding(0, mRefrshContainer.getPaddingTop(), 0, futurePadding);
                // Without animation, the same end positions are set directly.
                ViewCompat.setTranslationY(mManagerFooterContainer, 0);
            }
            else
            {
                mRefrshContainer.setPadding(0, mRefrshContainer.getPaddingTop(), 0, 0);
                ViewCompat.setTranslationY(mManagerFooterContainer, futurePadding);
            }
        }
    }

    public void setFooterChildView(View view)
    {
        AutoUtils.auto(view);
        // addView appends, so each call adds another child and keeps any existing ones.
        mManagerFooterContainer.addView(view);
        mManagerFooterContainer.setVisibility(View.VISIBLE);
    }



    public void setHeaderChildView(View view)
    {
        // This makes the header visible but leaves the top padding alone; showHeader(true) is what
        // reserves space above the list.
        AutoUtils.auto(view);
        mManagerHeaderContainer.addView(view);
        mManagerHeaderContainer.setVisibility(View.VISIBLE);
    }



}
