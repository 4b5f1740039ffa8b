/*
 * Binds BalanceActivity's recharge tips text, balance text and top-up list to its fields through
 * the Finder, with no listeners attached. The returned InnerUnbinder holds only the target; its
 * unbind nulls those three fields, and a second unbind throws IllegalStateException because the
 * target reference is cleared after the first.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class BalanceActivity$$ViewBinder<T extends BalanceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is required, so a layout missing one of these ids fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_recharge_tips, "field 'mRechargeTips'");
    target.mRechargeTips = finder.castView(view, R.id.tv_recharge_tips, "field 'mRechargeTips'");
    view = finder.findRequiredView(source, R.id.tv_user_balance, "field 'mBalance'");
    target.mBalance = finder.castView(view, R.id.tv_user_balance, "field 'mBalance'");
    view = finder.findRequiredView(source, R.id.list_top_up_item, "field 'mTopUpListView'");
    target.mTopUpListView = finder.castView(view, R.id.list_top_up_item, "field 'mTopUpListView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends BalanceActivity> implements Unbinder {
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
     * Nothing was attached to these views, so clearing the references is the whole teardown.
     */
    protected void unbind(T target) {
      target.mRechargeTips = null;
      target.mBalance = null;
      target.mTopUpListView = null;
    }
  }
}
