/*
 * Connects the single reward label of a RewardListItemHolder and disconnects it again. bind finds
 * stv_reward through the Finder, casts it to the field's type and stores it on the target. The
 * returned InnerUnbinder sets that field to null on unbind.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.SelectedTextView;

public class RewardListItemHolder$$ViewBinder<T extends RewardListItemHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // If the stv_reward id is missing, findRequiredView fails and names field 'mTextView' in
        // its message.
        view = finder.findRequiredView(source, R.id.stv_reward, "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.stv_reward, "field 'mTextView'");
        return unbinder;
    }
    
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }
    
    protected static class InnerUnbinder<T extends RewardListItemHolder> implements Unbinder {
        private T target;
        
        protected InnerUnbinder(T target) {
            this.target = target;
        }
        
        @Override
        public final void unbind() {
            // Clearing target after the first unbind makes a repeat call throw instead of touching
            // a holder that has already been released.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }
        
        protected void unbind(T target) {
            target.mTextView = null;
        }
    }
}
