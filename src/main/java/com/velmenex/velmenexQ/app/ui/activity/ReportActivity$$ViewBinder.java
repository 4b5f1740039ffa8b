/*
 * Binds ReportActivity's mSendBackText field to the view with id NFedittext and returns an
 * unbinder that clears it. bind looks up the required view, casts it and stores it on the target.
 * InnerUnbinder holds the target until unbind nulls the field and drops the reference, so a second
 * unbind throws IllegalStateException.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.NumberFilterEditText;

public class ReportActivity$$ViewBinder<T extends com.velmenex.velmenexQ.app.ui.activity.ReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field description is used in the error if the required view is missing.
    view = finder.findRequiredView(source, R.id.NFedittext, "field 'mSendBackText'");
    target.mSendBackText = finder.castView(view, R.id.NFedittext, "field 'mSendBackText'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.velmenex.velmenexQ.app.ui.activity.ReportActivity> implements Unbinder {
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

    protected void unbind(T target) {
      target.mSendBackText = null;
    }
  }
}
