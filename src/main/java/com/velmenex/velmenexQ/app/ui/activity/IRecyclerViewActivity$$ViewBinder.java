/*
 * Butter Knife binder for IRecyclerViewActivity. bind finds each of six views by id in the source,
 * casts it to the field's type and stores it on the activity. It then returns an unbinder that
 * later nulls the same six fields; the quoted field names only label errors.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.app.ui.widget.LoadStateContainer;

/**
 * Sets every annotated view field on the activity; each view is required, so a layout missing any
 * of these ids fails the bind.
 */
public class IRecyclerViewActivity$$ViewBinder<T extends IRecyclerViewActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first, so the returned unbinder holds the same target the fields are set on.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted name identifies the field in the error raised when this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    // castView checks the found view against the field's type, so a layout that uses another view
    // class for this id fails here.
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.irecyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.irecyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.loadstate, "field 'mLoadStateContainer'");
    target.mLoadStateContainer = finder.castView(view, R.id.loadstate, "field 'mLoadStateContainer'");
    view = finder.findRequiredView(source, R.id.layout_list_refresh_container, "field 'mRefrshContainer'");
    target.mRefrshContainer = finder.castView(view, R.id.layout_list_refresh_container, "field 'mRefrshContainer'");
    view = finder.findRequiredView(source, R.id.layout_list_manager_header, "field 'mManagerHeaderContainer'");
    target.mManagerHeaderContainer = finder.castView(view, R.id.layout_list_manager_header, "field 'mManagerHeaderContainer'");
    view = finder.findRequiredView(source, R.id.layout_list_manager_footer, "field 'mManagerFooterContainer'");
    target.mManagerFooterContainer = finder.castView(view, R.id.layout_list_manager_footer, "field 'mManagerFooterContainer'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the activity until unbind, then drops the reference so each binding can be cleared only
   * once.
   */
  protected static class InnerUnbinder<T extends IRecyclerViewActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of clearing fields that may belong to a new binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field so views are not kept alive after the layout is released.
     */
    protected void unbind(T target) {
      // Must list the same six fields that bind sets; a field added there but not here stays
      // referenced.
      target.mSwipeRefreshLayout = null;
      target.mRecyclerView = null;
      target.mLoadStateContainer = null;
      target.mRefrshContainer = null;
      target.mManagerHeaderContainer = null;
      target.mManagerFooterContainer = null;
    }
  }
}
