/*
 * Connects the six header views of a TitleViewBar to its fields by resource id, and clears them
 * again later. bind looks up each required view in the source, casts it to the field's type and
 * assigns it, then returns an unbinder that holds the target. That unbinder nulls all six fields
 * and may be used only once.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class TitleViewBar$$ViewBinder<T extends TitleViewBar> implements ViewBinder<T> {
    /**
     * Each findRequiredView fails when the id is absent from the source, and the quoted field
     * description names the field in that failure.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.layout_left_container, "field 'mLeftContainer'");
        target.mLeftContainer = finder.castView(view, R.id.layout_left_container, "field 'mLeftContainer'");
        view = finder.findRequiredView(source, R.id.layout_right_container, "field 'mRightContainer'");
        target.mRightContainer = finder.castView(view, R.id.layout_right_container, "field 'mRightContainer'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.layout_center_container, "field 'mCenterContainer'");
        target.mCenterContainer = finder.castView(view, R.id.layout_center_container, "field 'mCenterContainer'");
        view = finder.findRequiredView(source, R.id.layout_right_container2, "field 'mRightContainer2'");
        target.mRightContainer2 = finder.castView(view, R.id.layout_right_container2, "field 'mRightContainer2'");
        // mDivider is declared as a plain View, so it takes the found view directly and needs no
        // cast.
        view = finder.findRequiredView(source, R.id.view_header_divider, "field 'mDivider'");
        target.mDivider = view;
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own InnerUnbinder that also clears the
     * subclass's fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends TitleViewBar> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // The target is set to null after the first unbind, so a second call always throws
            // here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Called only through unbind(), with the target captured at bind time; each field that
         * bind set is nulled here.
         */
        protected void unbind(T target) {
            target.mLeftContainer = null;
            target.mRightContainer = null;
            target.mTitle = null;
            target.mCenterContainer = null;
            target.mRightContainer2 = null;
            target.mDivider = null;
        }
    }
}
