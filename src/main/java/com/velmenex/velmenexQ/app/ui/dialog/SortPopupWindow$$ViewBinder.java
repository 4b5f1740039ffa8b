/*
 * Wires the three sort rows in a SortPopupWindow's layout to its onClickEvent method and returns
 * an unbinder that can detach those listeners. bind looks up each row by id, keeps the view in the
 * unbinder, and installs a DebouncingOnClickListener that forwards the clicked view to the target.
 * unbind may run only once: the first call clears the target reference, so a second call throws
 * IllegalStateException.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class SortPopupWindow$$ViewBinder<T extends com.velmenex.velmenexQ.app.ui.dialog.SortPopupWindow> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // all three rows must exist in it.
    view = finder.findRequiredView(source, R.id.tv_new_rule, "method 'onClickEvent'");
    unbinder.newRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hot_rule, "method 'onClickEvent'");
    unbinder.hotRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recommend_rule, "method 'onClickEvent'");
    unbinder.recommendRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.velmenex.velmenexQ.app.ui.dialog.SortPopupWindow> implements Unbinder {
    private T target;

    View newRuleView;

    View hotRuleView;

    View recommendRuleView;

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
     * Only the click listeners are removed; the three row views stay referenced by this unbinder.
     */
    protected void unbind(T target) {
      newRuleView.setOnClickListener(null);
      hotRuleView.setOnClickListener(null);
      recommendRuleView.setOnClickListener(null);
    }
  }
}
