/*
 * Binds QuestionContentActivity's description editor from the NFedittext view, which must exist
 * and be a NumberFilterEditText. The returned InnerUnbinder holds the activity until unbind sets
 * the field to null; a second unbind throws IllegalStateException.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.NumberFilterEditText;

public class QuestionContentActivity$$ViewBinder<T extends QuestionContentActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.NFedittext, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.NFedittext, "field 'mContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends QuestionContentActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable hook; unbind() calls it once and then drops its own reference to the target.
     */
    protected void unbind(T target) {
      target.mContent = null;
    }
  }
}
