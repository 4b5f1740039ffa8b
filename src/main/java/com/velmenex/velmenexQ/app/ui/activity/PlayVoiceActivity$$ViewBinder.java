/*
 * Connects PlayVoiceActivity's view fields to its layout and sends clicks from twelve of those
 * views to the activity's onCLickEvent. bind looks up each required view in source through the
 * Finder, casts it into the matching field, and, for clickable views, attaches a
 * DebouncingOnClickListener that forwards to onCLickEvent. Each clickable view is also stored on
 * an InnerUnbinder, which bind returns. Calling unbind on it nulls the seventeen activity fields
 * and removes every stored listener. bind has to run before the activity touches any of these
 * fields, and the unbinder can be used only once.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.ViewPagerIndicator;
import com.velmenex.velmenexQ.base.widget.WTViewPager;

public class PlayVoiceActivity$$ViewBinder<T extends PlayVoiceActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails at once when an id is missing from source instead of returning null.
   * The description strings name the field and method, so the failure says which binding broke.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it while it is
    // being bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.layout_play_container, "field 'mPlayContainer'");
    target.mPlayContainer = finder.castView(view, R.id.layout_play_container, "field 'mPlayContainer'");
    view = finder.findRequiredView(source, R.id.layout_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.layout_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.wt_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.wt_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_play_control, "field 'mPlayControl' and method 'onCLickEvent'");
    target.mPlayControl = finder.castView(view, R.id.btn_play_control, "field 'mPlayControl'");
    // The view is kept on the unbinder as well as in the activity field, because unbind nulls that
    // field but still has to reach the view to remove its listener.
    unbinder.view2131755283 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // finished dispatching, so a quick double tap on a control calls onCLickEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_prev, "field 'mBtnPrev' and method 'onCLickEvent'");
    target.mBtnPrev = finder.castView(view, R.id.btn_prev, "field 'mBtnPrev'");
    unbinder.view2131755284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onCLickEvent'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    unbinder.view2131755285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'onCLickEvent'");
    target.mBtnDownload = finder.castView(view, R.id.btn_download, "field 'mBtnDownload'");
    unbinder.view2131755277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seekbar, "field 'mSeekbar'");
    target.mSeekbar = finder.castView(view, R.id.seekbar, "field 'mSeekbar'");
    view = finder.findRequiredView(source, R.id.tv_play_progress_time, "field 'mPlayProgressTime'");
    target.mPlayProgressTime = finder.castView(view, R.id.tv_play_progress_time, "field 'mPlayProgressTime'");
    view = finder.findRequiredView(source, R.id.tv_play_total_time, "field 'mPlayTotalTime'");
    target.mPlayTotalTime = finder.castView(view, R.id.tv_play_total_time, "field 'mPlayTotalTime'");
    view = finder.findRequiredView(source, R.id.btn_voice_list, "field 'mVoiceList' and method 'onCLickEvent'");
    target.mVoiceList = finder.castView(view, R.id.btn_voice_list, "field 'mVoiceList'");
    unbinder.view2131755286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_speed, "field 'mSpeed' and method 'onCLickEvent'");
    target.mSpeed = finder.castView(view, R.id.btn_speed, "field 'mSpeed'");
    unbinder.view2131755282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_write_message, "field 'mWriteMessage' and method 'onCLickEvent'");
    target.mWriteMessage = finder.castView(view, R.id.btn_write_message, "field 'mWriteMessage'");
    unbinder.view2131755279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_leaving_message, "field 'mMessages' and method 'onCLickEvent'");
    target.mMessages = finder.castView(view, R.id.btn_leaving_message, "field 'mMessages'");
    unbinder.view2131755264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_reward, "field 'mReward' and method 'onCLickEvent'");
    target.mReward = finder.castView(view, R.id.btn_reward, "field 'mReward'");
    unbinder.view2131755280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_like, "field 'mLike' and method 'onCLickEvent'");
    target.mLike = finder.castView(view, R.id.btn_like, "field 'mLike'");
    unbinder.view2131755275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_collection, "field 'mCollection' and method 'onCLickEvent'");
    target.mCollection = finder.castView(view, R.id.btn_collection, "field 'mCollection'");
    unbinder.view2131755276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    // This container gets only a click handler and no activity field. The reference stored on the
    // unbinder is therefore the only way to detach its listener later.
    view = finder.findRequiredView(source, R.id.layout_right_container, "method 'onCLickEvent'");
    unbinder.view2131755799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCLickEvent(p0);
      }
    });
    return unbinder;
  }

  /**
   * The factory is protected so that a subclass binder can return its own InnerUnbinder subclass
   * with extra clearing.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and every view that received a click listener, so that all bindings
   * can be undone together.
   */
  protected static class InnerUnbinder<T extends PlayVoiceActivity> implements Unbinder {
    /**
     * Set to null after the first unbind. The check in unbind() relies on that null to reject a
     * second call.
     */
    private T target;

    View view2131755283;

    View view2131755284;

    View view2131755285;

    View view2131755277;

    View view2131755286;

    View view2131755282;

    View view2131755279;

    View view2131755264;

    View view2131755280;

    View view2131755275;

    View view2131755276;

    View view2131755799;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws IllegalStateException instead of silently clearing an
      // already-cleared activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The target is nulled only after the protected unbind has finished with it, so a subclass
      // override still sees the activity.
      unbind(target);
      this.target = null;
    }

    /**
     * Clears the fields in the same order bind set them and removes each stored click listener.
     * Afterwards every bound field on the activity is null, so any callback that runs later has to
     * null-check these views before using them.
     */
    protected void unbind(T target) {
      target.mPlayContainer = null;
      target.mIndicator = null;
      target.mViewPager = null;
      view2131755283.setOnClickListener(null);
      target.mPlayControl = null;
      view2131755284.setOnClickListener(null);
      target.mBtnPrev = null;
      view2131755285.setOnClickListener(null);
      target.mBtnNext = null;
      view2131755277.setOnClickListener(null);
      target.mBtnDownload = null;
      target.mSeekbar = null;
      target.mPlayProgressTime = null;
      target.mPlayTotalTime = null;
      view2131755286.setOnClickListener(null);
      target.mVoiceList = null;
      view2131755282.setOnClickListener(null);
      target.mSpeed = null;
      view2131755279.setOnClickListener(null);
      target.mWriteMessage = null;
      view2131755264.setOnClickListener(null);
      target.mMessages = null;
      view2131755280.setOnClickListener(null);
      target.mReward = null;
      view2131755275.setOnClickListener(null);
      target.mLike = null;
      view2131755276.setOnClickListener(null);
      target.mCollection = null;
      view2131755799.setOnClickListener(null);
    }
  }
}
