/*
 * Sets CircleSearchActivity's counterpart for the contact screen: it binds the mWechat field and
 * routes taps on tv_add_friend to onClickEvent. The unbinder keeps that view so unbind can clear
 * both the field and the click listener. A second unbind call throws.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class ContactCustomerServiceActivity$$ViewBinder<T extends ContactCustomerServiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_gfwechat, "field 'mWechat'");
    target.mWechat = finder.castView(view, R.id.tv_gfwechat, "field 'mWechat'");
    // The view is required. If tv_add_friend is missing, lookup fails with a message naming
    // onClickEvent.
    view = finder.findRequiredView(source, R.id.tv_add_friend, "method 'onClickEvent'");
    unbinder.addFriendView = view;
    // The Butter Knife debouncing listener ignores a click that arrives while a previous one is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ContactCustomerServiceActivity> implements Unbinder {
    private T target;

    View addFriendView;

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
      target.mWechat = null;

      // addFriendView is held in the unbinder only so its click listener can be removed here.
      addFriendView.setOnClickListener(null);
    }
  }
}
