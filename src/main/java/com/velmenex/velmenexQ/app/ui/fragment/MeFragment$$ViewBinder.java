/*
 * Connects a MeFragment to its inflated layout and resources. bind looks up each required view by
 * id, stores the pull-zoom scroll view in the fragment, and wires four click listeners and two
 * item-click listeners that forward to the fragment's onClickEvent and onItemClick. It also loads
 * the two title string arrays. The InnerUnbinder it returns keeps the fragment and every view that
 * received a listener, so unbind can later detach those listeners and clear the scroll-view field.
 * unbind may run only once.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.AutoScrollView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids fails the whole bind
   * instead of leaving a null field.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each view can be stored on it as soon as its listener is
    // attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.pullzoom_scrollview, "field 'pullToZoomScrollViewEx'");
    target.pullToZoomScrollViewEx = finder.castView(view, R.id.pullzoom_scrollview, "field 'pullToZoomScrollViewEx'");
    view = finder.findRequiredView(source, R.id.layout_usercenter, "method 'onClickEvent'");
    // The view goes on the unbinder rather than the fragment because only its listener has to be
    // cleared later.
    unbinder.layoutUsercenter = view;
    // The debouncing listener drops a click that arrives immediately after another debounced
    // click, so a fast double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_shopping_cart, "method 'onClickEvent'");
    unbinder.layoutShoppingCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_purchase_records, "method 'onClickEvent'");
    unbinder.layoutPurchaseRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_balance_enquiry, "method 'onClickEvent'");
    unbinder.layoutBalanceEnquiry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // Both list ids are cast to AdapterView, so the layout must use AdapterView subclasses (a grid
    // and a list) for these ids, or the cast throws.
    view = finder.findRequiredView(source, R.id.sgv_other_function, "method 'onItemClick'");
    unbinder.otherFunctionView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.list_function, "method 'onItemClick'");
    unbinder.functionView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    // Resources come from the source's context; titles and titles2 must be filled here because
    // updateUI indexes them when building its rows.
    Resources res = finder.getContext(source).getResources();
    target.titles = res.getStringArray(R.array.mine_function_titles);
    target.titles2 = res.getStringArray(R.array.mine_function_titles2);
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MeFragment> implements Unbinder {
    private T target;

    View layoutUsercenter;

    View layoutShoppingCart;

    View layoutPurchaseRecords;

    View layoutBalanceEnquiry;

    View otherFunctionView;

    View functionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target is set to null after the first call, so a second unbind throws instead of touching
     * views that were already released.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only pullToZoomScrollViewEx is nulled on the fragment; the two title arrays stay assigned.
     */
    protected void unbind(T target) {
      target.pullToZoomScrollViewEx = null;

      layoutUsercenter.setOnClickListener(null);
      layoutShoppingCart.setOnClickListener(null);
      layoutPurchaseRecords.setOnClickListener(null);
      layoutBalanceEnquiry.setOnClickListener(null);
      ((AdapterView<?>) otherFunctionView).setOnItemClickListener(null);
      ((AdapterView<?>) functionView).setOnItemClickListener(null);
    }
  }
}
