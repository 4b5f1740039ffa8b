/*
 * Connects AddAnswerActivity's view fields and its add-picture click handler to the inflated
 * layout. bind looks up each required view by id, casts it into the activity's fields and attaches
 * a debouncing click listener that calls onClickEvent. The returned unbinder keeps the clickable
 * view so that a later unbind can null the fields and detach the listener. unbind works only once.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.ImageEditText;
import com.velmenex.velmenexQ.base.view.AutoScrollView;

public class AddAnswerActivity$$ViewBinder<T extends AddAnswerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_answer_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.et_answer_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.autoscrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.autoscrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_addpic, "method 'onClickEvent'");
    // The activity has no field for this view, so the unbinder keeps it here; without it, unbind
    // could not remove the click listener.
    unbinder.addPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddAnswerActivity> implements Unbinder {
    private T target;

    View addPicView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot: the target is nulled after the first call, so a second call throws
      // instead of touching stale views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mContent = null;
      target.mScrollView = null;
      addPicView.setOnClickListener(null);
    }
  }
}
