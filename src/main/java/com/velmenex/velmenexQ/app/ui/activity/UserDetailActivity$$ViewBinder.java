/*
 * Connects the user detail screen's layout views to the activity's fields and sends clicks on six
 * views to its onClickEvent method. bind looks up each view by id through the Finder and casts it
 * into the matching field. For each clickable view it also stores that view in the InnerUnbinder,
 * so the listener can be removed later. The returned InnerUnbinder keeps the target until unbind
 * is called once, and a second call throws. bind must run after the views with these ids are
 * reachable from source.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.WTImageView;

public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // the view is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_user_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.img_user_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.tv_his_question_number, "field 'mQuestionNumer'");
    target.mQuestionNumer = finder.castView(view, R.id.tv_his_question_number, "field 'mQuestionNumer'");
    view = finder.findRequiredView(source, R.id.tv_his_fans_number, "field 'mFansNumer'");
    target.mFansNumer = finder.castView(view, R.id.tv_his_fans_number, "field 'mFansNumer'");
    view = finder.findRequiredView(source, R.id.tv_his_answers_number, "field 'mAnswerNumber'");
    target.mAnswerNumber = finder.castView(view, R.id.tv_his_answers_number, "field 'mAnswerNumber'");
    view = finder.findRequiredView(source, R.id.tv_usersign, "field 'mSign'");
    target.mSign = finder.castView(view, R.id.tv_usersign, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.tv_more_info, "field 'mMoreInfo'");
    target.mMoreInfo = finder.castView(view, R.id.tv_more_info, "field 'mMoreInfo'");
    view = finder.findRequiredView(source, R.id.tv_address_info, "field 'mAddressInfo'");
    target.mAddressInfo = finder.castView(view, R.id.tv_address_info, "field 'mAddressInfo'");
    view = finder.findRequiredView(source, R.id.btn_isfollow, "field 'mIsFollow' and method 'onClickEvent'");
    target.mIsFollow = finder.castView(view, R.id.btn_isfollow, "field 'mIsFollow'");
    // Keeping the view here is what lets unbind clear its click listener, because the field alone
    // gets nulled.
    unbinder.view2131755343 = view;
    // The debouncing listener lets one click through and drops repeats that arrive before the
    // first is handled, then passes the clicked view to onClickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_question, "field 'mQuestion'");
    target.mQuestion = finder.castView(view, R.id.tv_question, "field 'mQuestion'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'mFans'");
    target.mFans = finder.castView(view, R.id.tv_fans, "field 'mFans'");
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'mAnswer'");
    target.mAnswer = finder.castView(view, R.id.tv_answer, "field 'mAnswer'");
    view = finder.findRequiredView(source, R.id.tv_my_collect, "field 'mCollect' and method 'onClickEvent'");
    target.mCollect = finder.castView(view, R.id.tv_my_collect, "field 'mCollect'");
    unbinder.view2131755341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_follow, "field 'mFollow' and method 'onClickEvent'");
    target.mFollow = finder.castView(view, R.id.tv_user_follow, "field 'mFollow'");
    unbinder.view2131755342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The three list containers have no field in the activity, so the unbinder's reference is the
    // only one binding keeps, and it is used only to clear the listener.
    view = finder.findRequiredView(source, R.id.ll_his_question, "method 'onClickEvent'");
    unbinder.view2131755329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_his_fans, "method 'onClickEvent'");
    unbinder.view2131755332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_his_answers, "method 'onClickEvent'");
    unbinder.view2131755335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and the six clickable views until unbind runs.
   */
  protected static class InnerUnbinder<T extends UserDetailActivity> implements Unbinder {
    /**
     * A null value marks these bindings as already cleared.
     */
    private T target;

    /**
     * The btn_isfollow view, kept so its listener can be removed.
     */
    View view2131755343;

    View view2131755341;

    View view2131755342;

    View view2131755329;

    View view2131755332;

    View view2131755335;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * This method is final so the once-only check cannot be skipped, while the protected unbind(T)
     * can still be overridden.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling the target makes any later call to unbind throw instead of clearing things twice.
      target = null;
    }

    /**
     * Each clickable view has its listener set to null before its field is dropped. This way the
     * activity is no longer held by listeners on views that outlive the binding.
     */
    protected void unbind(T target) {
      target.mAvatar = null;
      target.mQuestionNumer = null;
      target.mFansNumer = null;
      target.mAnswerNumber = null;
      target.mSign = null;
      target.mMoreInfo = null;
      target.mAddressInfo = null;
      view2131755343.setOnClickListener(null);
      target.mIsFollow = null;
      target.mQuestion = null;
      target.mFans = null;
      target.mAnswer = null;
      view2131755341.setOnClickListener(null);
      target.mCollect = null;
      view2131755342.setOnClickListener(null);
      target.mFollow = null;
      view2131755329.setOnClickListener(null);
      view2131755332.setOnClickListener(null);
      view2131755335.setOnClickListener(null);
    }
  }
}
