/*
 * Connects LoginActivity's account and password fields, and its click and editor-action handlers,
 * to views found in the source. The password view is used both as the mPassword field and as the
 * target of an editor-action listener that forwards to onEditorAction. The register container,
 * sign-in button, forgot-password text and Wechat image all forward to the single onClickEvent,
 * which switches on view id. Every view given a listener is kept in the unbinder so that unbind
 * can detach it.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LoginActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.et_account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPassword' and method 'onEditorAction'");
    target.mPassword = finder.castView(view, R.id.et_password, "field 'mPassword'");
    unbinder.passwordView = view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // The target's return value tells the TextView whether the action was consumed.
          return target.onEditorAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_right_container, "method 'onClickEvent'");
    unbinder.rightContainerView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_signin, "method 'onClickEvent'");
    unbinder.signinView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forgot_password, "method 'onClickEvent'");
    unbinder.forgotPasswordView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_login_weixin, "method 'onClickEvent'");
    unbinder.weixinView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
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

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    /**
     * These are the views that received listeners in bind. unbind needs them because the target's
     * fields cover only the two EditTexts.
     */
    View passwordView;

    View rightContainerView;

    View signinView;

    View forgotPasswordView;

    View weixinView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of touching views that are already detached.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are set to null as well as fields being cleared. Without this, the views would
     * keep holding anonymous listeners that capture the activity.
     */
    protected void unbind(T target) {
      target.mAccount = null;
      ((TextView) passwordView).setOnEditorActionListener(null);
      target.mPassword = null;
      rightContainerView.setOnClickListener(null);
      signinView.setOnClickListener(null);
      forgotPasswordView.setOnClickListener(null);
      weixinView.setOnClickListener(null);
    }
  }
}
