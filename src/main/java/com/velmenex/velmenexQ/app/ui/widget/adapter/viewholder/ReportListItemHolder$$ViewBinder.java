/*
 * Attaches the three views that a ReportListItemHolder needs and detaches them again. bind looks
 * up img_select_flag, tv_message and view_divider in the source through the Finder, casts the
 * first two to their field types, and stores all three on the target. It returns an InnerUnbinder
 * that later sets those fields back to null.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class ReportListItemHolder$$ViewBinder<T extends ReportListItemHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the given field description when the id is absent, so every
        // listed id must exist in the bound source.
        view = finder.findRequiredView(source, R.id.img_select_flag, "field 'mImageview'");
        target.mImageview = finder.castView(view, R.id.img_select_flag, "field 'mImageview'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'mMessage'");
        target.mMessage = finder.castView(view, R.id.tv_message, "field 'mMessage'");
        view = finder.findRequiredView(source, R.id.view_divider, "field 'mDivider'");
        // The divider field is a plain View, so it is stored without a cast.
        target.mDivider = view;
        return unbinder;
    }
    
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }
    
    protected static class InnerUnbinder<T extends ReportListItemHolder> implements Unbinder {
        private T target;
        
        protected InnerUnbinder(T target) {
            this.target = target;
        }
        
        @Override
        public final void unbind() {
            // unbind works only once, because the first call clears target and any later call
            // finds it null and throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }
        
        protected void unbind(T target) {
            target.mImageview = null;
            target.mMessage = null;
            target.mDivider = null;
        }
    }
}
