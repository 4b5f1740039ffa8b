/*
 * Wires CourseDetailActivity's view fields to layout views by id under ButterKnife's ViewBinder
 * contract. bind looks up each required view in source through the Finder, casts it to the field's
 * type and assigns it. It attaches debounced click listeners to the show-all and close-all images
 * that forward to onClickEvent, and loads the title string array. It returns an InnerUnbinder that
 * remembers the two clickable views, so that unbind can detach their listeners and null every view
 * field on the target. bind must run before the activity touches these fields, and each binding
 * can be unbound only once.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.scrollablelayout.ScrollableLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.AutoScrollView;
import com.velmenex.velmenexQ.base.view.WTImageView;

public class CourseDetailActivity$$ViewBinder<T extends CourseDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so that the clickable views can be recorded on it as they are found;
    // subclasses may override createUnbinder to supply their own unbinder.
    InnerUnbinder<T> inner = createUnbinder(target);
    View view;
    // findRequiredView fails with an error quoting the description when the id is absent from
    // source, so a missing layout view stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.wtiv_course_detail_view, "field 'mTopImage'");
    target.mTopImage = finder.castView(view, R.id.wtiv_course_detail_view, "field 'mTopImage'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTilte'");
    target.mTilte = finder.castView(view, R.id.tv_title, "field 'mTilte'");
    view = finder.findRequiredView(source, R.id.img_show_all, "field 'mShowAll' and method 'onClickEvent'");
    target.mShowAll = finder.castView(view, R.id.img_show_all, "field 'mShowAll'");
    // Kept so unbind can clear the listener later, because nulling the target's field does not
    // remove the listener from the view itself.
    inner.showAllView = view;
    // The debounced listener drops a click that arrives while a previous one is still being
    // handled, then hands the view to the activity's shared handler, which tells the two images
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.wtiv_course_detail_mask_view, "field 'mTopMaskImage'");
    target.mTopMaskImage = finder.castView(view, R.id.wtiv_course_detail_mask_view, "field 'mTopMaskImage'");
    view = finder.findRequiredView(source, R.id.tv_title_mask, "field 'mMaskTilte'");
    target.mMaskTilte = finder.castView(view, R.id.tv_title_mask, "field 'mMaskTilte'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.img_close_all, "field 'mCloseAll' and method 'onClickEvent'");
    target.mCloseAll = finder.castView(view, R.id.img_close_all, "field 'mCloseAll'");
    inner.closeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_theme_intro, "field 'mThemeIntro'");
    target.mThemeIntro = finder.castView(view, R.id.tv_theme_intro, "field 'mThemeIntro'");
    view = finder.findRequiredView(source, R.id.tv_team_intro, "field 'mTeamIntro'");
    target.mTeamIntro = finder.castView(view, R.id.tv_team_intro, "field 'mTeamIntro'");
    view = finder.findRequiredView(source, R.id.tv_fit_people, "field 'mFitPeople'");
    target.mFitPeople = finder.castView(view, R.id.tv_fit_people, "field 'mFitPeople'");
    view = finder.findRequiredView(source, R.id.tv_must_know, "field 'mMustKnow'");
    target.mMustKnow = finder.castView(view, R.id.tv_must_know, "field 'mMustKnow'");
    view = finder.findRequiredView(source, R.id.tv_need_help, "field 'mNeedHelp'");
    target.mNeedHelp = finder.castView(view, R.id.tv_need_help, "field 'mNeedHelp'");
    view = finder.findRequiredView(source, R.id.tv_latest_push, "field 'mLatestPush'");
    target.mLatestPush = finder.castView(view, R.id.tv_latest_push, "field 'mLatestPush'");
    view = finder.findRequiredView(source, R.id.sl_root, "field 'mSlRoot'");
    target.mSlRoot = finder.castView(view, R.id.sl_root, "field 'mSlRoot'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    // A resource array rather than a view: it is read through the source's context and is left in
    // place by unbind.
    target.mTitles = finder.getContext(source).getResources().getStringArray(R.array.course_detail_title);
    return inner;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the binding target until unbind, plus the two views that were given click listeners.
   */
  protected static class InnerUnbinder<T extends CourseDetailActivity> implements Unbinder {
    private T target;

    View showAllView;

    View closeAllView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind is reported as an error instead
      // of being silently ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that does the actual clearing; mTitles is not touched here.
     */
    protected void unbind(T target) {
      target.mTopImage = null;
      target.mTilte = null;
      target.mShowAll = null;
      // Detaching the listener drops the anonymous listener's reference to the target activity.
      showAllView.setOnClickListener(null);
      target.mTablayout = null;
      target.mTopMaskImage = null;
      target.mMaskTilte = null;
      target.mScrollView = null;
      target.mCloseAll = null;
      closeAllView.setOnClickListener(null);
      target.mThemeIntro = null;
      target.mTeamIntro = null;
      target.mFitPeople = null;
      target.mMustKnow = null;
      target.mNeedHelp = null;
      target.mLatestPush = null;
      target.mSlRoot = null;
      target.mViewPager = null;
    }
  }
}
