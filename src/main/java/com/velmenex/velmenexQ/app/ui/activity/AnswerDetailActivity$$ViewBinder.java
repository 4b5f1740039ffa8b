/*
 * Extends the parent binder for AnswerDetailActivity. After the superclass binds its targets, it
 * reads the delete string resource through the source's context into the activity's deleteStr
 * field, then returns the parent's Unbinder unchanged.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.velmenex.velmenexQ.R;

public class AnswerDetailActivity$$ViewBinder<T extends AnswerDetailActivity> extends IRecyclerViewActivity$$ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        Unbinder unbinder = super.bind(finder, target, source);
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.deleteStr = res.getString(R.string.delete);
        return unbinder;
    }
}
