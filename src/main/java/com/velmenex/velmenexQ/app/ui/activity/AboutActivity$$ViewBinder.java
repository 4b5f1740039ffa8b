/*
 * Binds AboutActivity's version and update text views and routes taps on the check-update row to
 * onClickEvent. bind looks up each view with findRequiredView, casts it, and stores it on the
 * activity. It also keeps the clickable row in the returned InnerUnbinder so its listener can be
 * detached later. Each bind's unbinder may be used once: unbind nulls its target, so a second call
 * throws.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'mVersionName'");
    target.mVersionName = (TextView) finder.castView(view, R.id.tv_version_name, "field 'mVersionName'");
    view = finder.findRequiredView(source, R.id.check_update, "field 'mCheckUpdate'");
    target.mCheckUpdate = (TextView) finder.castView(view, R.id.check_update, "field 'mCheckUpdate'");
    view = finder.findRequiredView(source, R.id.ll_check_update, "method 'onClickEvent'");
    unbinder.llCheckUpdateView = view;
    // The debouncing listener drops taps that arrive in quick succession before forwarding to
    // onClickEvent.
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

  protected static class InnerUnbinder<T extends AboutActivity> implements Unbinder {
    private T target;

    /**
     * Kept only here, since the activity has no field for this row and unbind still needs it to
     * clear the listener.
     */
    View llCheckUpdateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target marks this unbinder as spent and releases its hold on the activity.
      target = null;
    }

    protected void unbind(T target) {
      target.mVersionName = null;
      target.mCheckUpdate = null;

      llCheckUpdateView.setOnClickListener(null);
    }
  }
}
