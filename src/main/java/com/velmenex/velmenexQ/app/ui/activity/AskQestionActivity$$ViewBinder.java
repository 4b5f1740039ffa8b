/*
 * Connects an AskQestionActivity's search field, result list and character counter to its fields
 * and handlers, and undoes that wiring later. bind looks up each required view in the source,
 * casts it into the target field, and attaches a TextWatcher whose afterTextChanged calls
 * onAfterTextChanged, plus an item-click listener that passes only the position to onItemClick.
 * The returned InnerUnbinder keeps the search view, its watcher and the list view so that unbind
 * can detach exactly those listeners before nulling the target's fields. It can run once; a second
 * call throws IllegalStateException.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class AskQestionActivity$$ViewBinder<T extends AskQestionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and the method that need this view, for the error
    // raised when the id is absent.
    view = finder.findRequiredView(source, R.id.et_search_text, "field 'mSearch' and method 'onAfterTextChanged'");
    target.mSearch = finder.castView(view, R.id.et_search_text, "field 'mSearch'");
    // Kept so unbind can remove this same watcher instance, since removeTextChangedListener needs
    // the identical object that was added.
    unbinder.searchView = view;
    unbinder.textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onAfterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.textWatcher);
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position reaches the activity; the adapter view, item view and row id are
        // dropped.
        target.onItemClick(p2);
      }
    });
    // The counter has no listener, so the unbinder keeps nothing for it and only nulls the field.
    view = finder.findRequiredView(source, R.id.tv_textnumber, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.tv_textnumber, "field 'mTextView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AskQestionActivity> implements Unbinder {
    private T target;

    View searchView;

    TextWatcher textWatcher;

    View listView;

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
      ((TextView) searchView).removeTextChangedListener(textWatcher);
      textWatcher = null;
      target.mSearch = null;

      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.mListView = null;
      target.mTextView = null;
    }
  }
}
