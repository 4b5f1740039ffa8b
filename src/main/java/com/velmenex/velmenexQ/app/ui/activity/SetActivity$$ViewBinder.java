/*
 * Binds a SetActivity to its settings layout. bind fills five view fields, sends changes on the
 * two switches to their own handlers, and sends clicks on six rows to one onClickEvent(View) that
 * branches on the view id. Each view carrying a listener is also stored in the InnerUnbinder. Its
 * unbind detaches those listeners and nulls the fields, and it may be called only once.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class SetActivity$$ViewBinder<T extends com.velmenex.velmenexQ.app.ui.activity.SetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // tv_cache is only a field and has no listener, so the unbinder keeps no reference to it.
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'mCacheText'");
    target.mCacheText = finder.castView(view, R.id.tv_cache, "field 'mCacheText'");
    // The password row is both a field and a click source, which is why the description names both
    // when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_updatepwd, "field 'mUpdatePwd' and method 'onClickEvent'");
    target.mUpdatePwd = finder.castView(view, R.id.tv_updatepwd, "field 'mUpdatePwd'");
    unbinder.view2131755293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_updatepwd, "field 'mDidver'");
    // This view is taken as a plain View, so no cast or type check is done.
    target.mDidver = view;
    view = finder.findRequiredView(source, R.id.switch_push, "field 'mSwitchPushButton' and method 'OnPushCheckedChanged'");
    target.mSwitchPushButton = finder.castView(view, R.id.switch_push, "field 'mSwitchPushButton'");
    unbinder.view2131755300 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnPushCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_shake, "field 'mSwitchShakeButton' and method 'OnShakeCheckedChanged'");
    target.mSwitchShakeButton = finder.castView(view, R.id.switch_shake, "field 'mSwitchShakeButton'");
    unbinder.view2131755302 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnShakeCheckedChanged(p0, p1);
      }
    });
    // The remaining rows are not fields. Their views are kept only in the unbinder so their
    // listeners can be cleared later.
    view = finder.findRequiredView(source, R.id.tv_black_list, "method 'onClickEvent'");
    unbinder.view2131755295 = view;
    // All six click listeners call the same method with the clicked view, which lets onClickEvent
    // tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear, "method 'onClickEvent'");
    unbinder.view2131755297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.out_account, "method 'onClickEvent'");
    unbinder.view2131755304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_app_agreement, "method 'onClickEvent'");
    unbinder.view2131755296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about, "method 'onClickEvent'");
    unbinder.view2131755303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.velmenex.velmenexQ.app.ui.activity.SetActivity> implements Unbinder {
    private T target;

    View view2131755293;

    View view2131755300;

    View view2131755302;

    View view2131755295;

    View view2131755297;

    View view2131755304;

    View view2131755296;

    View view2131755303;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so a repeated unbind throws rather than clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields are nulled and listeners removed view by view. Removing the listeners stops released
     * views from calling into the activity after unbinding.
     */
    protected void unbind(T target) {
      target.mCacheText = null;
      view2131755293.setOnClickListener(null);
      target.mUpdatePwd = null;
      target.mDidver = null;
      ((CompoundButton) view2131755300).setOnCheckedChangeListener(null);
      target.mSwitchPushButton = null;
      ((CompoundButton) view2131755302).setOnCheckedChangeListener(null);
      target.mSwitchShakeButton = null;
      view2131755295.setOnClickListener(null);
      view2131755297.setOnClickListener(null);
      view2131755304.setOnClickListener(null);
      view2131755296.setOnClickListener(null);
      view2131755303.setOnClickListener(null);
    }
  }
}
