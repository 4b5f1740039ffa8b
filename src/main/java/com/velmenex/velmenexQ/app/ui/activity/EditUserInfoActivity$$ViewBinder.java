/*
 * Wires the edit-profile activity's views and clicks. bind looks up ten views by id in source,
 * casts them into the activity's fields, and attaches click listeners that all call onClickEvent
 * with the clicked view. The six clickable views are kept on an InnerUnbinder, which bind returns.
 * Calling its unbind later clears those listeners and nulls the fields. bind must run before the
 * activity reads its view fields, and unbind may run only once per bind.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class EditUserInfoActivity$$ViewBinder<T extends EditUserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as it is found;
    // without those references unbind could not detach the listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, so every id here must exist in the
    // activity's layout; the description string only names the field and method for that failure
    // message.
    view = finder.findRequiredView(source, R.id.wtiv_useravtar, "field 'mAvatar' and method 'onClickEvent'");
    // The avatar is both a field and a click target, so the same view is cast into mAvatar and
    // also stored on the unbinder.
    target.mAvatar = finder.castView(view, R.id.wtiv_useravtar, "field 'mAvatar'");
    unbinder.avatarView = view;
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap opens one picker or dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // These nine views are fields only, with no listener, so the unbinder keeps no reference to
    // them; unbind just nulls the fields.
    view = finder.findRequiredView(source, R.id.et_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.et_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.et_usersign, "field 'mUsersign'");
    target.mUsersign = finder.castView(view, R.id.et_usersign, "field 'mUsersign'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mGender'");
    target.mGender = finder.castView(view, R.id.tv_gender, "field 'mGender'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mBirthday'");
    target.mBirthday = finder.castView(view, R.id.tv_birthday, "field 'mBirthday'");
    view = finder.findRequiredView(source, R.id.tv_education, "field 'mEducation'");
    target.mEducation = finder.castView(view, R.id.tv_education, "field 'mEducation'");
    view = finder.findRequiredView(source, R.id.et_trade, "field 'mTrade'");
    target.mTrade = finder.castView(view, R.id.et_trade, "field 'mTrade'");
    view = finder.findRequiredView(source, R.id.tv_entry_time, "field 'mEntryTime'");
    target.mEntryTime = finder.castView(view, R.id.tv_entry_time, "field 'mEntryTime'");
    view = finder.findRequiredView(source, R.id.et_company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.et_company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.tv_address, "field 'mAddress'");
    // The layout rows get only a click handler; they are stored on the unbinder, not on the
    // activity.
    view = finder.findRequiredView(source, R.id.layout_gender, "method 'onClickEvent'");
    unbinder.genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_birthday, "method 'onClickEvent'");
    unbinder.birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_education, "method 'onClickEvent'");
    unbinder.educationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_entry_time, "method 'onClickEvent'");
    unbinder.entryTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_address, "method 'onClickEvent'");
    unbinder.addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and every view given a listener; target becomes null after the first
   * unbind, which is how a second call is detected.
   */
  protected static class InnerUnbinder<T extends EditUserInfoActivity> implements Unbinder {
    private T target;

    View avatarView;

    View genderLayoutView;

    View birthdayLayoutView;

    View educationLayoutView;

    View entryTimeLayoutView;

    View addressLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of touching views whose listeners were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches all six click listeners and nulls all ten fields; after this the activity must not
     * read its view fields.
     */
    protected void unbind(T target) {
      avatarView.setOnClickListener(null);
      target.mAvatar = null;
      target.mUsername = null;
      target.mUsersign = null;
      target.mGender = null;
      target.mBirthday = null;
      target.mEducation = null;
      target.mTrade = null;
      target.mEntryTime = null;
      target.mCompany = null;
      target.mAddress = null;

      genderLayoutView.setOnClickListener(null);
      birthdayLayoutView.setOnClickListener(null);
      educationLayoutView.setOnClickListener(null);
      entryTimeLayoutView.setOnClickListener(null);
      addressLayoutView.setOnClickListener(null);
    }
  }
}
