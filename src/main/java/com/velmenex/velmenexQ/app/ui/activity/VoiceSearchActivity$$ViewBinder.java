/*
 * Binds VoiceSearchActivity's views and resources. bind finds the required et_search view, adds a
 * TextWatcher that passes afterTextChanged to target.onAfterTextChanged, and loads mTitles from
 * the video_title array. The returned unbinder keeps the view and watcher so that unbind can
 * remove the watcher. A second unbind throws IllegalStateException because target has already been
 * set to null.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class VoiceSearchActivity$$ViewBinder<T extends VoiceSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the bound method in the error raised if et_search is missing.
    view = finder.findRequiredView(source, R.id.et_search, "method 'onAfterTextChanged'");
    unbinder.etSearch = view;
    unbinder.textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAfterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.textWatcher);
    target.mTitles = finder.getContext(source).getResources().getStringArray(R.array.video_title);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VoiceSearchActivity> implements Unbinder {
    private T target;

    View etSearch;

    TextWatcher textWatcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the same watcher that bind added, so the text field no longer calls the activity.
     */
    protected void unbind(T target) {
      ((TextView) etSearch).removeTextChangedListener(textWatcher);
      textWatcher = null;
    }
  }
}
