/*
 * Binds the views and clicks of CourseIntroduceActivity. bind looks up each required view by id in
 * the source, casts it into the matching target field, and gives the subscription and try-read
 * buttons debounced click listeners that both call the target's onClickEvent. The returned
 * InnerUnbinder keeps those two button views so that unbind can detach their listeners after the
 * target fields are cleared. unbind may run only once: a second call throws IllegalStateException.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.WTPullToZoomScrollViewEx;

public class CourseIntroduceActivity$$ViewBinder<T extends CourseIntroduceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.pullzoom_scrollview, "field 'pullToZoomScrollViewEx'");
    target.pullToZoomScrollViewEx = (WTPullToZoomScrollViewEx) finder.castView(view, R.id.pullzoom_scrollview, "field 'pullToZoomScrollViewEx'");
    view = finder.findRequiredView(source, R.id.layout_bottom_navigation, "field 'mBottomNavigationLayout'");
    target.mBottomNavigationLayout = (ViewGroup) finder.castView(view, R.id.layout_bottom_navigation, "field 'mBottomNavigationLayout'");
    // The description names both the field and the click method, so an error for a missing view
    // mentions both uses.
    view = finder.findRequiredView(source, R.id.btn_subscription, "field 'mSubscription' and method 'onClickEvent'");
    target.mSubscription = (TextView) finder.castView(view, R.id.btn_subscription, "field 'mSubscription'");
    // The view is kept in the unbinder because unbind must detach this listener, and the target
    // field alone is not enough for that.
    unbinder.subscriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The try-read button is bound only for clicks and has no target field, so the unbinder holds
    // the only reference to it.
    view = finder.findRequiredView(source, R.id.btn_try_read, "method 'onClickEvent'");
    unbinder.tryReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass can return its own InnerUnbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CourseIntroduceActivity> implements Unbinder {
    private T target;

    View subscriptionView;

    View tryReadView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target marks the bindings as released, which is what makes a repeated unbind
      // throw.
      target = null;
    }

    protected void unbind(T target) {
      target.pullToZoomScrollViewEx = null;
      target.mBottomNavigationLayout = null;
      subscriptionView.setOnClickListener(null);
      target.mSubscription = null;
      tryReadView.setOnClickListener(null);
    }
  }
}
