/*
 * Extends the TabLayoutActivity binder: once the parent's bindings are made, it fills the
 * activity's tab titles from the my_questions string array and returns the parent's unbinder
 * unchanged.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmenex.velmenexQ.R;

public class MyQuestionActivity$$ViewBinder<T extends MyQuestionActivity> extends com.velmenex.velmenexQ.app.ui.activity.TabLayoutActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = super.bind(finder, target, source);

    target.mTitles = finder.getContext(source).getResources().getStringArray(R.array.my_questions);
    return unbinder;
  }
}
