/*
 * Binds ModifyPasswordActivity's two EditText fields for Butter Knife, looking each one up by id
 * and casting it to EditText. Unbinding sets both fields back to null.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder holds the target until unbind runs, and it is created before any lookup.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the layout; the quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'mOldPwd'");
    target.mOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'mOldPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'mNewPwd'");
    target.mNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'mNewPwd'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ModifyPasswordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of clearing
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mOldPwd = null;
      target.mNewPwd = null;
    }
  }
}
