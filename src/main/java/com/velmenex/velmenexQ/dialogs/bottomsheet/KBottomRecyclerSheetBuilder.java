/*
 * Bottom sheet that shows a RecyclerView in the base sheet's content area. The generic T lets
 * subclasses keep their own type through the chained setters. Header views, footer views, the
 * adapter and the layout manager are stored until build(). At that point the headers and footers
 * are pushed into the adapter before it is attached to the list.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavimex.android.ui.widget.adapter.MultiItemTypeAdapter;
import com.quavimex.android.ui.widget.recycler.KMaxHeightRecyletView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:类型描述：BottomSheet，展示RecyclerView
 */
public class KBottomRecyclerSheetBuilder<T extends KBottomRecyclerSheetBuilder> extends KBottomBaseSheetBuilder<T> {
    protected RecyclerView mRecyclerView;
    private MultiItemTypeAdapter mAdapter;
    /**
     * Null views are skipped, and the order of addition is kept.
     */
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;

    public KBottomRecyclerSheetBuilder(Context context) {
        super(context);
    }

    public T addHeaderView(View header) {
        if (null != header) {
            mHeaderViews.add(header);
        }
        return (T) this;
    }

    public T addFooterView(View footer) {
        if (null != footer) {
            mFooterViews.add(footer);
        }
        return (T) this;
    }

    public T setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        return (T) this;
    }

    public T setAdapter(MultiItemTypeAdapter adapter) {
        this.mAdapter = adapter;
        return (T) this;
    }


    @Override
    void onCreteContentView(KBottomSheet dialog, View parent) {
        mRecyclerView = createRecyclerView();
        mContentLayout.addView(mRecyclerView);
        // The pool keeps up to 10 spare views for view type 0.
        RecyclerView.RecycledViewPool pool = mRecyclerView.getRecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        // Without a caller-supplied manager the list uses a vertical LinearLayoutManager.
        if (null != mLayoutManager) {
            mRecyclerView.setLayoutManager(mLayoutManager);
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        int headerSize = mHeaderViews.size();
        int footerSize = mFooterViews.size();
        // setAdapter must come before build() whenever headers or footers were added, because they
        // are passed to mAdapter here. A second build() adds them to the same adapter again.
        if (footerSize > 0 || headerSize > 0) {
            for (int i = 0; i < headerSize; i++) {
                mAdapter.addHeaderView(mHeaderViews.get(i));
            }
            for (int i = 0; i < footerSize; i++) {
                mAdapter.addFooterView(mFooterViews.get(i));
            }
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private RecyclerView createRecyclerView() {
        KMaxHeightRecyletView rv = new KMaxHeightRecyletView(mContext);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Width fills the content area and height wraps the items; over-scroll effects are turned
        // off.
        rv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rv;
    }
}
