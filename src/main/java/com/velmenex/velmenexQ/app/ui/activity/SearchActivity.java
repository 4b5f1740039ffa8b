/*
 * Builds the common search screen. onCreate sets the layout and finds the search box, tab strip
 * and pager for subclasses. It makes the cancel text act as back, then binds ButterKnife and calls
 * init. The protected fields are null until onCreate has found them.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.SwipeBackActivity;

/**
 * Search page: a search box with a cancel button above tabbed result pages. Subclasses fill the
 * tabs in init and bind their own text handlers (ButterKnife) to et_search.
 */
public abstract class SearchActivity extends SwipeBackActivity {

    protected EditText mSearchView;
    protected SlidingTabLayout mTabLayout;
    protected ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mSearchView = (EditText) findViewById(R.id.et_search);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Binding comes after the views are found and before init, so the subclass's bound views
        // and handlers are ready when init runs.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Called once the views are found and bound.
     */
    public abstract void init();
}
