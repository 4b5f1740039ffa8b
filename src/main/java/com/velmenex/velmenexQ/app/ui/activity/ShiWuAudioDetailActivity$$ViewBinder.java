/*
 * Binds the detail screen's views by id into the activity's annotated fields. Each lookup uses
 * findRequiredView and then castView. For six ids it also installs a debouncing click listener
 * that forwards to target.onClickEvent, and keeps each of those views on an InnerUnbinder. Keeping
 * them lets the unbinder remove the listeners later, after the target's own fields have been set
 * to null. Calling unbind once clears every binding and drops the target reference. Calling it
 * again throws.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class ShiWuAudioDetailActivity$$ViewBinder<T extends ShiWuAudioDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup is required: a missing id fails here, and the quoted text only names the field or
    // method that needed the view.
    view = finder.findRequiredView(source, R.id.layout_titleview_bar, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.layout_titleview_bar, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.img_shiwu_pic, "field 'mAudioPic'");
    target.mAudioPic = finder.castView(view, R.id.img_shiwu_pic, "field 'mAudioPic'");
    view = finder.findRequiredView(source, R.id.img_playing, "field 'mAnimImgageView' and method 'onClickEvent'");
    target.mAnimImgageView = finder.castView(view, R.id.img_playing, "field 'mAnimImgageView'");
    // The raw view is kept on the unbinder because unbind nulls mAnimImgageView on the target but
    // still has to clear this view's listener.
    unbinder.playingView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches onClickEvent
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_update_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_speaker_info, "field 'mSpeakerInfo'");
    target.mSpeakerInfo = finder.castView(view, R.id.tv_speaker_info, "field 'mSpeakerInfo'");
    view = finder.findRequiredView(source, R.id.tv_shiwu_info, "field 'mShiWuInfo'");
    target.mShiWuInfo = finder.castView(view, R.id.tv_shiwu_info, "field 'mShiWuInfo'");
    view = finder.findRequiredView(source, R.id.tv_purchase, "field 'mPurchase' and method 'onClickEvent'");
    target.mPurchase = finder.castView(view, R.id.tv_purchase, "field 'mPurchase'");
    unbinder.purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_shopping_cart, "field 'mAddShoppingCart' and method 'onClickEvent'");
    target.mAddShoppingCart = finder.castView(view, R.id.tv_add_shopping_cart, "field 'mAddShoppingCart'");
    unbinder.addShoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.msg_shopping_cart_num, "field 'mShoppingCartNum'");
    target.mShoppingCartNum = finder.castView(view, R.id.msg_shopping_cart_num, "field 'mShoppingCartNum'");
    // This id backs no field, only a click method, so the unbinder's reference is the only place
    // the view is kept.
    view = finder.findRequiredView(source, R.id.layout_left_container, "method 'onClickEvent'");
    unbinder.leftContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_shopping_cart, "method 'onClickEvent'");
    unbinder.shoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_more, "method 'onClickEvent'");
    unbinder.moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // The caller keeps this unbinder to undo the bindings later.
    return unbinder;
  }

  /**
   * Subclasses can override this hook to supply their own unbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ShiWuAudioDetailActivity> implements Unbinder {
    /**
     * A null target marks bindings that were already cleared.
     */
    private T target;

    View playingView;

    View purchaseView;

    View addShoppingCartView;

    View leftContainerView;

    View shoppingCartView;

    View moreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of touching the already released target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields and listeners are cleared first, and the target is released only afterwards.
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes the six click listeners. The stored views themselves
     * stay referenced by this unbinder.
     */
    protected void unbind(T target) {
      target.mTitleView = null;

      target.mAudioPic = null;

      playingView.setOnClickListener(null);
      target.mAnimImgageView = null;

      target.mTitle = null;

      target.mUserName = null;

      target.mTime = null;

      target.mSpeakerInfo = null;

      target.mShiWuInfo = null;

      purchaseView.setOnClickListener(null);
      target.mPurchase = null;

      addShoppingCartView.setOnClickListener(null);
      target.mAddShoppingCart = null;

      target.mShoppingCartNum = null;

      leftContainerView.setOnClickListener(null);
      shoppingCartView.setOnClickListener(null);
      moreView.setOnClickListener(null);
    }
  }
}
