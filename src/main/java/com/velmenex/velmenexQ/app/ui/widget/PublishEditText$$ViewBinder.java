/*
 * Binds a PublishEditText's three views from its inflated layout and sends clicks on the publish
 * button to the target's onClickEvent. bind fills the target's fields in order and returns an
 * unbinder. The unbinder keeps the target and the button view, so unbind can later remove the
 * click listener and null the same fields.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class PublishEditText$$ViewBinder<T extends PublishEditText>  implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> viewBinding = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.et_comment, "field 'mCommentContent'");
        target.mCommentContent = finder.castView(view, R.id.et_comment, "field 'mCommentContent'");
        // The button view is looked up once and kept in the unbinder as publishView, because
        // unbind needs the view itself to clear its click listener.
        view = finder.findRequiredView(source, R.id.btn_publish, "field 'mPublish' and method 'onClickEvent'");
        target.mPublish = finder.castView(view, R.id.btn_publish, "field 'mPublish'");
        viewBinding.publishView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. The clicked
        // view is passed through, so the target can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_bottomnavigator_container, "field 'mCommentContainer'");
        target.mCommentContainer = finder.castView(view, R.id.layout_bottomnavigator_container, "field 'mCommentContainer'");
        return viewBinding;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PublishEditText> implements Unbinder {
        private T target;
        View publishView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The first unbind sets target to null, so each unbinder works once and a second call
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            unbind(target);

            target = null;
        }

        protected void unbind(T target) {
            target.mCommentContent = null;
            publishView.setOnClickListener(null);
            target.mPublish = null;
            target.mCommentContainer = null;
        }
    }
}
