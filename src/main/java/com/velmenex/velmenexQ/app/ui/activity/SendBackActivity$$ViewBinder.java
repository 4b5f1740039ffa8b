/*
 * Binds a SendBackActivity to its views. bind looks up each required view by id and fills the
 * activity's fields, attaches a text watcher and a click listener that call back into the
 * activity, and resolves the counter colour against the context theme. The returned InnerUnbinder
 * keeps the views that carry listeners so that unbind can detach them and null the fields, and it
 * can be used only once.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class SendBackActivity$$ViewBinder<T extends com.velmenex.velmenexQ.app.ui.activity.SendBackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id. The view is
    // also stored in the unbinder because the watcher added below must later be removed from this
    // exact view.
    view = finder.findRequiredView(source, R.id.et_answer_content, "field 'mContent' and method 'afterTextChanged'");
    target.mContent = finder.castView(view, R.id.et_answer_content, "field 'mContent'");
    unbinder.view2131755203 = view;
    unbinder.textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Only the after-change callback is forwarded, so the activity recounts once per edit using
      // the final text.
      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.textWatcher);
    view = finder.findRequiredView(source, R.id.tv_textnumber, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.tv_textnumber, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.autoscrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.autoscrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_addpic, "method 'onClickEvent'");
    unbinder.view2131755201 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so rapid taps on the add-picture control do not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent();
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The colour is resolved with the theme, so a themed colour resource gives the value the
    // activity would get itself. This int is not reset by unbind.
    target.curNumberColor = Utils.getColor(res, theme, R.color.sub_color_title);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.velmenex.velmenexQ.app.ui.activity.SendBackActivity> implements Unbinder {
    private T target;

    View view2131755203;

    TextWatcher textWatcher;

    View view2131755201;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so a repeated unbind throws instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Reverses bind. The watcher is removed before its reference is cleared, because removal needs
     * the same instance that was added.
     */
    protected void unbind(T target) {
      ((TextView) view2131755203).removeTextChangedListener(textWatcher);
      textWatcher = null;
      target.mContent = null;
      target.mTextView = null;
      target.mScrollView = null;
      view2131755201.setOnClickListener(null);
    }
  }
}
