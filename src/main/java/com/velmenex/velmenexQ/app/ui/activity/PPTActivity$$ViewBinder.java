/*
 * Binds PPTActivity's pager, seek bar and bottom bar from the layout by id, failing with the field
 * name in the message if a required view is missing. bind returns an InnerUnbinder that holds the
 * target until unbind clears the three fields.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class PPTActivity$$ViewBinder<T extends PPTActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.seekbar_ppt, "field 'mSeekbar'");
    target.mSeekbar = finder.castView(view, R.id.seekbar_ppt, "field 'mSeekbar'");
    view = finder.findRequiredView(source, R.id.rl_bottombar, "field 'mBottombar'");
    target.mBottombar = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PPTActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call throws here, because the first one sets target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass unbinder can clear more fields; unbind() calls it once per binding.
     */
    protected void unbind(T target) {
      target.mViewPager = null;
      target.mSeekbar = null;
      target.mBottombar = null;
    }
  }
}
