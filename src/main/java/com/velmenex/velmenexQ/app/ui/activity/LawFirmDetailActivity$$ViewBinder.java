/*
 * Binds LawFirmDetailActivity's refresh layout, scroll view and scroll-content fields to views
 * found by resource id in the source, and sets its refresh colour from the primary colour resource
 * using the source's theme. bind returns an InnerUnbinder that holds the target. The first unbind
 * call clears the three view fields and drops the target, so a second call throws.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.AutoScrollView;

public class LawFirmDetailActivity$$ViewBinder<T extends LawFirmDetailActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // ButterKnife's findRequiredView throws when no view has the id, and castView checks the type.
    // The quoted field name labels those errors.
    view = (View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = (AutoScrollView) finder.castView(view, R.id.scrollview, "field 'mScrollview'");
    view = (View) finder.findRequiredView(source, R.id.layout_scrollview_content, "field 'mScrollviewContent'");
    target.mScrollviewContent = (LinearLayout) finder.castView(view, R.id.layout_scrollview_content, "field 'mScrollviewContent'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The colour is an int, not a view reference, so InnerUnbinder.unbind does not reset it.
    target.mRefreshColor = Utils.getColor(res, theme, R.color.colorPrimary);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LawFirmDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, unbind works only once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRefreshLayout = null;
      target.mScrollview = null;
      target.mScrollviewContent = null;
    }
  }
}
