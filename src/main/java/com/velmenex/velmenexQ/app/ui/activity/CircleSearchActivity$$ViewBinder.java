/*
 * Wires CircleSearchActivity's search box to its onAfterTextChanged handler and fills its mTitles
 * array from the circle_search_title resource. The returned unbinder holds the same view and
 * watcher, so unbind can detach exactly the listener that bind added. Unbinding is one-shot, and a
 * second call throws.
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

public class CircleSearchActivity$$ViewBinder<T extends CircleSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The view is required. If et_search is missing, lookup fails with a message naming
    // onAfterTextChanged.
    unbinder.etSearch = finder.findRequiredView(source, R.id.et_search, "method 'onAfterTextChanged'");
    unbinder.textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Only the after-change callback forwards to the activity; the other two are empty.
        target.onAfterTextChanged(editable);
      }
    };
    ((TextView) unbinder.etSearch).addTextChangedListener(unbinder.textWatcher);
    // The titles are loaded straight from resources. CircleSearchActivity.init passes them to the
    // tab adapter.
    target.mTitles = finder.getContext(source).getResources().getStringArray(R.array.circle_search_title);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CircleSearchActivity> implements Unbinder {
    private T target;

    View etSearch;

    TextWatcher textWatcher;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, which makes any later call throw here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the text listener is removed; mTitles is left on the activity.
     */
    protected void unbind(T target) {
      ((TextView) etSearch).removeTextChangedListener(textWatcher);
      textWatcher = null;
    }
  }
}
