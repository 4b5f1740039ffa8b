/*
 * Abstract base for activities whose content is a sliding tab strip over a WTViewPager; it
 * supplies the shared layout and declares both bound fields, leaving adapters and pages to
 * subclasses.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.widget.WTViewPager;

/**
 * @desc 继承该类的Activity使用{@link WTViewPager}
 */
public abstract class TabLayoutActivity extends TitleActivity {

    /**
     * Bound once TitleActivity has inflated this layout, so both fields can be used from
     * initActivity onward.
     */
    @BindView(R.id.tablayout)
    protected SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    protected WTViewPager mViewPager;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tablayout_viewpager;
    }

}
