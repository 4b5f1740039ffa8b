/*
 * Wires a WebViewActivity instance to its layout. bind looks up each required view by id, casts it
 * into the activity's field, routes three views to the shared onClickEvent handler through
 * debouncing click listeners, and reads the primary colour for the refresh spinner. The returned
 * InnerUnbinder keeps those three clickable views so that unbind can later detach their listeners
 * and null the activity's view fields. It may be unbound only once.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be stored on it as soon as it
    // is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from the inflated
    // layout, so every view bound here must exist in activity_webview.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.layout_bottom_navigation, "field 'bottomNavigation'");
    // Kept as a plain View, so no cast is needed.
    target.bottomNavigation = view;
    view = finder.findRequiredView(source, R.id.btn_subscription, "field 'mSubscription' and method 'onClickEvent'");
    target.mSubscription = finder.castView(view, R.id.btn_subscription, "field 'mSubscription'");
    // Held by the unbinder so that its click listener can be removed in unbind.
    unbinder.subscriptionView = view;
    // All three clickable views forward to the same onClickEvent, which picks its action by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_play_container, "field 'mPlayContainer'");
    target.mPlayContainer = finder.castView(view, R.id.layout_play_container, "field 'mPlayContainer'");
    view = finder.findRequiredView(source, R.id.btn_play_control, "field 'mPlayControl' and method 'onClickEvent'");
    target.mPlayControl = finder.castView(view, R.id.btn_play_control, "field 'mPlayControl'");
    unbinder.playControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seekbar, "field 'mSeekbar'");
    target.mSeekbar = finder.castView(view, R.id.seekbar, "field 'mSeekbar'");
    view = finder.findRequiredView(source, R.id.tv_play_progress_time, "field 'mPlayProgressTime'");
    target.mPlayProgressTime = finder.castView(view, R.id.tv_play_progress_time, "field 'mPlayProgressTime'");
    view = finder.findRequiredView(source, R.id.tv_play_total_time, "field 'mPlayTotalTime'");
    target.mPlayTotalTime = finder.castView(view, R.id.tv_play_total_time, "field 'mPlayTotalTime'");
    // Only a click target: no activity field receives this view, so the unbinder is the only
    // holder of it.
    view = finder.findRequiredView(source, R.id.layout_right_container, "method 'onClickEvent'");
    unbinder.rightContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // Read through the source's Context and theme. initUI later passes refreshColor to the
    // swipe-refresh spinner.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.refreshColor = Utils.getColor(res, theme, R.color.colorPrimary);
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WebViewActivity> implements Unbinder {
    private T target;

    View subscriptionView;

    View playControlView;

    View rightContainerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of touching a
      // released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound view field and removes the three click listeners. refreshColor is a
     * primitive and is left as it is. The right-container view has no field, so only its listener
     * is cleared.
     */
    protected void unbind(T target) {
      target.mWebView = null;
      target.mSwipeRefreshLayout = null;
      target.bottomNavigation = null;
      subscriptionView.setOnClickListener(null);
      target.mSubscription = null;
      target.mPlayContainer = null;
      playControlView.setOnClickListener(null);
      target.mPlayControl = null;
      target.mSeekbar = null;
      target.mPlayProgressTime = null;
      target.mPlayTotalTime = null;
      rightContainerView.setOnClickListener(null);
    }
  }
}
