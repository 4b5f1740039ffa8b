/*
 * Binds the three annotated view fields of AddTopicListItemHolder to views found in a source
 * object, and clears them again on unbind. bind looks up each id through the Finder, casts the
 * view to the field's type and stores it on the target. It then returns an InnerUnbinder that
 * holds the target. Calling unbind nulls those same three fields and drops its target reference,
 * so a second call throws IllegalStateException.
 */
package com.velmenex.velmenexQ.app.ui.widget.adapter.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.WTImageView;

public class AddTopicListItemHolder$$ViewBinder<T extends AddTopicListItemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mUsername'");
    target.mUsername = finder.<TextView>castView(view, R.id.tv_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'mCheckBox'");
    target.mCheckBox = finder.<CheckBox>castView(view, R.id.checkbox, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'mAvatar'");
    target.mAvatar = finder.<WTImageView>castView(view, R.id.img_user_avatar, "field 'mAvatar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddTopicListItemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mUsername = null;
      target.mCheckBox = null;
      target.mAvatar = null;
    }
  }
}
