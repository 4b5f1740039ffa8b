/*
 * Binds the seven views AccountBindActivity uses to its fields and routes clicks on the resend and
 * done buttons to onClickEvent. It returns an InnerUnbinder that reverses both. Each view is found
 * with findRequiredView, which fails the bind if the layout lacks it, then cast to the field's
 * type. The two clickable views are also stored on the unbinder, so their listeners can still be
 * removed after the activity's fields are nulled. An unbinder may run once; a second call throws.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class AccountBindActivity$$ViewBinder<T extends AccountBindActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.layout_password, "field 'mLayoutPassword'");
    target.mLayoutPassword = (ViewGroup) finder.castView(view, R.id.layout_password, "field 'mLayoutPassword'");
    view = finder.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so no cast is needed.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPassword'");
    target.mPassword = (EditText) finder.castView(view, R.id.et_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'mAccount'");
    target.mAccount = (EditText) finder.castView(view, R.id.et_account, "field 'mAccount'");
    // One lookup serves both the field and the click binding, and its description names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.btn_resend, "field 'mReSendCode' and method 'onClickEvent'");
    target.mReSendCode = (Button) finder.castView(view, R.id.btn_resend, "field 'mReSendCode'");
    // Kept on the unbinder so unbind can detach the listener without relying on the activity's
    // field.
    unbinder.resendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'mCode'");
    target.mCode = (EditText) finder.castView(view, R.id.et_code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mDone' and method 'onClickEvent'");
    target.mDone = (TextView) finder.castView(view, R.id.btn_done, "field 'mDone'");
    unbinder.doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AccountBindActivity> implements Unbinder {
    private T target;

    View resendCodeView;
    View doneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against double unbinding; target is null only after a previous unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields are nulled first; listener removal uses the unbinder's own references, which the
     * nulling does not touch.
     */
    protected void unbind(T target) {
      target.mLayoutPassword = null;
      target.mDivider = null;
      target.mPassword = null;
      target.mAccount = null;
      target.mReSendCode = null;
      target.mCode = null;
      target.mDone = null;

      resendCodeView.setOnClickListener(null);
      doneView.setOnClickListener(null);
    }
  }
}
