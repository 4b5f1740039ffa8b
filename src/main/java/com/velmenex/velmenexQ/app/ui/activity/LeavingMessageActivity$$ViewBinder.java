/*
 * Attaches LeavingMessageActivity's view field and color field, and returns an unbinder that later
 * clears the view reference. bind looks up the required NFedittext view and casts it into mText.
 * It then resolves the gray color through the source's resources and theme into curNumberColor.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.NumberFilterEditText;

public class LeavingMessageActivity$$ViewBinder<T extends LeavingMessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    LeavingMessageActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.NFedittext, "field 'mText'");
    target.mText = finder.castView(view, R.id.NFedittext, "field 'mText'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.curNumberColor = Utils.getColor(res, theme, R.color.sub_color_gray_aaaaaa);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LeavingMessageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once. A second call throws, because target has already been set to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Only mText is cleared, since curNumberColor is a plain int and holds no view reference.
      target.mText = null;
    }
  }
}
