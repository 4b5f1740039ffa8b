/*
 * Binds three EditQuestionActivity views by id through ButterKnife (the tag view and the title and
 * content edit texts) and returns an unbinder that sets them back to null. findRequiredView fails
 * when an id is missing from the layout, and castView checks that the view fits the field's type.
 * Each unbinder works once: a second unbind throws IllegalStateException because its target has
 * already been cleared.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.TagView;

public class EditQuestionActivity$$ViewBinder<T extends EditQuestionActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(final Finder finder, final T target, Object source) {
		EditQuestionActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.tag_title, "field 'mTagView'");
		target.mTagView = finder.castView(view, R.id.tag_title, "field 'mTagView'");
		view = finder.findRequiredView(source, R.id.et_content, "field 'mContent'");
		target.mContent = finder.castView(view, R.id.et_content, "field 'mContent'");
		view = finder.findRequiredView(source, R.id.et_title, "field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.et_title, "field 'mTitle'");
		return unbinder;
	}


	/**
	 * Protected, so a subclass can supply its own InnerUnbinder.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends EditQuestionActivity> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			// Clearing target makes the unbinder single-use and drops its reference to the
			// activity.
			target = null;
		}

		/**
		 * Nulls exactly the three fields that bind set.
		 */
		protected void unbind(T target) {
			target.mTagView = null;
			target.mContent = null;
			target.mTitle = null;
		}
	}
}
