/*
 * Binds SignupActivity's view fields and click handlers from its layout, and undoes those bindings
 * later. bind looks up each required view by id, casts it into the matching field on the target,
 * and gives the resend, signup and agreement views a DebouncingOnClickListener that forwards to
 * onClickEvent. Views that have listeners are kept on InnerUnbinder, so unbind can detach those
 * listeners after it nulls the fields.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
public class SignupActivity$$ViewBinder<T extends SignupActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain every one of these views.
    view = finder.findRequiredView(source, R.id.et_account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.et_account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.et_code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.btn_resend, "field 'mResend' and method 'onClickEvent'");
    target.mResend = finder.castView(view, R.id.btn_resend, "field 'mResend'");
    // Kept so that unbind can remove this view's listener later.
    unbinder.view2131755185 = view;
    // The debouncing listener drops rapid repeated taps before calling onClickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.et_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.checkbox_agreement, "field 'mAgreement'");
    target.mAgreement = finder.castView(view, R.id.checkbox_agreement, "field 'mAgreement'");
    // The signup button is only a click target; no field holds it.
    view = finder.findRequiredView(source, R.id.btn_signup, "method 'onClickEvent'");
    unbinder.view2131755320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement, "method 'onClickEvent'");
    unbinder.view2131755322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    return unbinder;
  }

  // Factory hook that subclasses of this binder can override.
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SignupActivity> implements Unbinder {
    private T target;

    View view2131755185;

    View view2131755320;

    View view2131755322;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of touching the views again; the target is cleared
      // after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mAccount = null;
      target.mCode = null;
      view2131755185.setOnClickListener(null);
      target.mResend = null;
      target.mPassword = null;
      target.mAgreement = null;
      view2131755320.setOnClickListener(null);
      view2131755322.setOnClickListener(null);
    }
  }
}
