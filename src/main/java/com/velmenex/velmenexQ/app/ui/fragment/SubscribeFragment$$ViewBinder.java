/*
 * Fills SubscribeFragment's mTitles from the video_title string array in the source's resources;
 * no views are bound, so it returns an unbinder with nothing to release.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

// Generated code from Butter Knife. Do not modify!
public class SubscribeFragment$$ViewBinder<T extends com.velmenex.velmenexQ.app.ui.fragment.SubscribeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    target.mTitles = finder.getContext(source).getResources().getStringArray(R.array.video_title);
    return Unbinder.EMPTY;
  }
}
