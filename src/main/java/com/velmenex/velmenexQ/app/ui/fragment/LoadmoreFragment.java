/*
 * Lighter base fragment whose whole view is an IRecyclerView, wrapped by a RecyclerUtil made
 * without a swipe layout. onRefresh is left empty and onLoadMore abstract, so subclasses only
 * handle loading further pages.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.footer.LoadMoreFooterView;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.util.RecyclerUtil;

public abstract class LoadmoreFragment extends BaseFragment implements RecyclerUtil.onRecyclerEventListener
{

    private LoadMoreFooterView mLoadMoreFooterView;

    protected int curPage = 1;

    private IRecyclerView mRecyclerView;

    private RecyclerUtil mRecyclerUtil;

    public IRecyclerView getRecyclerView()
    {
        return mRecyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout's root must be an IRecyclerView or this cast throws. The util is created
        // here, so getRecyclerUtil returns null before onCreateView.
        mRecyclerView = (IRecyclerView) inflater.inflate(R.layout.layout_base_loadmore_recyclerview, container, false);
        mRecyclerUtil = new RecyclerUtil(getContext(), mRecyclerView, this);
        return mRecyclerView;
    }

    /**
     * Deliberately a no-op; subclasses may override it.
     */
    @Override
    public void onRefresh()
    {

    }

    /**
     * Declared abstract again so that every subclass must implement load-more.
     */
    @Override
    public abstract void onLoadMore();

    public RecyclerUtil getRecyclerUtil()
    {
        return mRecyclerUtil;
    }
}
