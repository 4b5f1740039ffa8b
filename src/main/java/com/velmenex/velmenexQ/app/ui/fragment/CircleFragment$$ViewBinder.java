/*
 * Fills a CircleFragment's tab layout, view pager and ask button from the bound view, sets its
 * title array from resources, and returns an unbinder that clears the three view fields. Each view
 * is found with findRequiredView and then cast with castView to the type of its field. The
 * unbinder works once; calling it again throws IllegalStateException.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.widget.WTViewPager;

public class CircleFragment$$ViewBinder<T extends com.velmenex.velmenexQ.app.ui.fragment.CircleFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.fab_ask_question, "field 'mActionButton'");
    target.mActionButton = finder.castView(view, R.id.fab_ask_question, "field 'mActionButton'");
    // Titles are read through the context of the bound source; unbind leaves mTitles set because
    // it is a string array, not a view.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.mTitles = res.getStringArray(R.array.circle_titles);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.velmenex.velmenexQ.app.ui.fragment.CircleFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulling the fields drops the fragment's references to views from the destroyed layout.
     */
    protected void unbind(T target) {
      target.mTabLayout = null;
      target.mViewPager = null;
      target.mActionButton = null;
    }
  }
}
