/*
 * Binds the five view fields of a DiscoveryFragment to views looked up by id in a source, and
 * hands back an unbinder that sets those fields to null again. bind looks up each view as required
 * and casts it to the field's type. The returned InnerUnbinder keeps the target until its single
 * allowed unbind call.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, and the quoted description names the field in the error raised when
    // the id is absent from the source.
    view = finder.findRequiredView(source, R.id.recycler_voice_type, "field 'mClassView'");
    target.mClassView = finder.castView(view, R.id.recycler_voice_type, "field 'mClassView'");
    view = finder.findRequiredView(source, R.id.tv_usersign, "field 'mUserSign'");
    target.mUserSign = finder.castView(view, R.id.tv_usersign, "field 'mUserSign'");
    view = finder.findRequiredView(source, R.id.tv_usersign_2, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tv_usersign_2, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.tv_cur_class_index, "field 'mCurIndex'");
    target.mCurIndex = finder.castView(view, R.id.tv_cur_class_index, "field 'mCurIndex'");
    view = finder.findRequiredView(source, R.id.tv_class_num, "field 'mTotalNum'");
    target.mTotalNum = finder.castView(view, R.id.tv_class_num, "field 'mTotalNum'");
    return unbinder;
  }

  /**
   * This overridable hook supplies the unbinder that bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DiscoveryFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls target below, so a second call reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields assigned in bind, so a view added there must also be cleared here.
     */
    protected void unbind(T target) {
      target.mClassView = null;
      target.mUserSign = null;
      target.mTips = null;
      target.mCurIndex = null;
      target.mTotalNum = null;
    }
  }
}
