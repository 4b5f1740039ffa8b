/*
 * Extends the tab-layout binder for MyCollectActivity: after the base bindings are made, it loads
 * the R.array.my_collect string array into mTitles.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmenex.velmenexQ.R;

public class MyCollectActivity$$ViewBinder<T extends MyCollectActivity> extends TabLayoutActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = super.bind(finder, target, source);
    target.mTitles = finder.getContext(source).getResources().getStringArray(R.array.my_collect);
    return unbinder;
  }
}
