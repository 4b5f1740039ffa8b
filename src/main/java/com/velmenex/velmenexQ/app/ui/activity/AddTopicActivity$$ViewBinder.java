/*
 * Wires an AddTopicActivity's view fields and two callbacks to its layout, and returns an unbinder
 * that undoes that wiring. bind looks up each required view through the Finder, casts it into the
 * target's field, and attaches forwarding listeners to the search box and the create-topic label.
 * The unbinder keeps those two views and the watcher so that it can detach them later. unbind
 * works only once, after bind.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.TagView;

public class AddTopicActivity$$ViewBinder<T extends AddTopicActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the search view, its watcher and the create-topic view can
    // be recorded on it as each is wired.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.et_search_topic, "field 'mSearch' and method 'onAfterTextChanged'");
    target.mSearch = (EditText) finder.castView(view, R.id.et_search_topic, "field 'mSearch'");
    // The view and this exact watcher instance are kept because removeTextChangedListener needs
    // the same object that was added.
    unbinder.searchView = view;
    unbinder.searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Only afterTextChanged forwards to the activity, matching the AFTER_TEXT_CHANGED callback
        // declared on onAfterTextChanged; the other two callbacks do nothing.
        target.onAfterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.searchTextWatcher);
    view = finder.findRequiredView(source, R.id.ll_more_container, "field 'mContainer'");
    target.mContainer = (LinearLayout) finder.castView(view, R.id.ll_more_container, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.tv_create_topic, "field 'mCreateTopic' and method 'onClickEvent'");
    target.mCreateTopic = (TextView) finder.castView(view, R.id.tv_create_topic, "field 'mCreateTopic'");
    unbinder.createTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // DebouncingOnClickListener hands clicks to doClick, which passes the clicked view on to
        // onClickEvent.
        target.onClickEvent(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tag_title, "field 'mTagLayout'");
    target.mTagLayout = (TagView) finder.castView(view, R.id.tag_title, "field 'mTagLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddTopicActivity> implements Unbinder {
    private T target;

    View searchView;

    TextWatcher searchTextWatcher;

    View createTopicView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so bindings can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The watcher and click listener are detached from the stored views before the fields are
     * nulled, so those views stop calling into the activity.
     */
    protected void unbind(T target) {
      target.mListView = null;

      ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
      searchTextWatcher = null;
      target.mSearch = null;

      target.mContainer = null;

      createTopicView.setOnClickListener(null);
      target.mCreateTopic = null;

      target.mTagLayout = null;
    }
  }
}
