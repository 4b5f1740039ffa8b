/*
 * Binds HomeFragment's views and click handlers with ButterKnife. bind looks up each required id
 * in source, casts the view into the fragment's field, and hangs debounced click listeners that
 * forward to onClickEvent. It also resolves the refresh color through the source's theme. The
 * returned InnerUnbinder keeps every clickable view, so one later unbind call can detach the
 * listeners and null the fields.
 */
package com.velmenex.velmenexQ.app.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.velmenex.velmenexQ.R;

/**
 * T lets a subclass of HomeFragment reuse this binder, because every field and onClickEvent it
 * touches is declared on HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from source; the quoted text only names the
    // field in that error message, and castView uses the same text if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollview'");
    target.mScrollview = finder.castView(view, R.id.scrollview, "field 'mScrollview'");
    view = finder.findRequiredView(source, R.id.vp_pager, "field 'mBannerViewPager'");
    target.mBannerViewPager = finder.castView(view, R.id.vp_pager, "field 'mBannerViewPager'");
    view = finder.findRequiredView(source, R.id.indicators, "field 'mBannerIndicators'");
    target.mBannerIndicators = finder.castView(view, R.id.indicators, "field 'mBannerIndicators'");
    view = finder.findRequiredView(source, R.id.gv_good_lawfirm, "field 'mGoodLawFirms'");
    target.mGoodLawFirms = finder.castView(view, R.id.gv_good_lawfirm, "field 'mGoodLawFirms'");
    view = finder.findRequiredView(source, R.id.list_shiwu, "field 'mVoiceListView'");
    target.mVoiceListView = finder.castView(view, R.id.list_shiwu, "field 'mVoiceListView'");
    view = finder.findRequiredView(source, R.id.list_hot_train, "field 'mHotTrainListView'");
    target.mHotTrainListView = finder.castView(view, R.id.list_hot_train, "field 'mHotTrainListView'");
    view = finder.findRequiredView(source, R.id.list_wonderful_series, "field 'mWonderfulSeriesListView'");
    target.mWonderfulSeriesListView = finder.castView(view, R.id.list_wonderful_series, "field 'mWonderfulSeriesListView'");
    view = finder.findRequiredView(source, R.id.layout_searchbar, "field 'mSeachBar'");
    target.mSeachBar = finder.castView(view, R.id.layout_searchbar, "field 'mSeachBar'");
    // One view here is both a field and a click target, so the description names both, and the
    // view is also kept in the unbinder for listener removal.
    view = finder.findRequiredView(source, R.id.layout_search, "field 'mSeachLayout' and method 'onClickEvent'");
    target.mSeachLayout = finder.castView(view, R.id.layout_search, "field 'mSeachLayout'");
    unbinder.searchLayoutView = view;
    // Debouncing drops a click that arrives while an earlier one is still being handled. The
    // clicked view is passed on, and onClickEvent switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.tv_search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.img_voice, "field 'mVoice' and method 'onClickEvent'");
    target.mVoice = finder.castView(view, R.id.img_voice, "field 'mVoice'");
    unbinder.voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.list_boutique_q_a, "field 'mBoutiqueListView'");
    target.mBoutiqueListView = finder.castView(view, R.id.list_boutique_q_a, "field 'mBoutiqueListView'");
    view = finder.findRequiredView(source, R.id.view_tab_divider, "field 'mDivider'");
    // mDivider is declared as a plain View, so no cast is needed.
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.layout_lawfirm, "field 'mLawfirmLayout'");
    target.mLawfirmLayout = finder.castView(view, R.id.layout_lawfirm, "field 'mLawfirmLayout'");
    view = finder.findRequiredView(source, R.id.layout_seriers, "field 'mSerierLayout'");
    target.mSerierLayout = finder.castView(view, R.id.layout_seriers, "field 'mSerierLayout'");
    view = finder.findRequiredView(source, R.id.layout_hot_train, "field 'mHotTrainLayout'");
    target.mHotTrainLayout = finder.castView(view, R.id.layout_hot_train, "field 'mHotTrainLayout'");
    view = finder.findRequiredView(source, R.id.layout_boutique_q_a, "field 'mBoutiqueLayout' and method 'onClickEvent'");
    target.mBoutiqueLayout = finder.castView(view, R.id.layout_boutique_q_a, "field 'mBoutiqueLayout'");
    unbinder.boutiqueLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    // Views bound only for clicks have no field on the fragment, so the unbinder's reference is
    // the only way unbind can reach them later.
    view = finder.findRequiredView(source, R.id.layout_voice, "method 'onClickEvent'");
    unbinder.voiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_lawfirm_viewall, "method 'onClickEvent'");
    unbinder.lawfirmViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_train, "method 'onClickEvent'");
    unbinder.trainLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_train_viewall, "method 'onClickEvent'");
    unbinder.trainViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_wonderful_course, "method 'onClickEvent'");
    unbinder.wonderfulCourseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_series_course_viewall, "method 'onClickEvent'");
    unbinder.seriesCourseViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_what_series_course, "method 'onClickEvent'");
    unbinder.whatSeriesCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_what_train, "method 'onClickEvent'");
    unbinder.whatTrainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_voice_viewall, "method 'onClickEvent'");
    unbinder.voiceViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickEvent(view);
      }
    });
    // The color is read from the source's context with its theme, so a theme-dependent color value
    // resolves the same way the layout would.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.mRefreshColor = Utils.getColor(res, theme, R.color.colorPrimary);
    // The caller must keep this unbinder and call unbind exactly once when the views go away.
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and each view that got a click listener until unbind runs.
   */
  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    /**
     * Set to null after unbinding, which is how a second unbind call is detected.
     */
    private T target;

    /**
     * Package-visible so bind can fill these fields directly as it finds each view.
     */
    View searchLayoutView;

    View voiceView;

    View boutiqueLayoutView;

    View voiceLayoutView;

    View lawfirmViewAllView;

    View trainLayoutView;

    View trainViewAllView;

    View wonderfulCourseLayoutView;

    View seriesCourseViewAllView;

    View whatSeriesCourseView;

    View whatTrainView;

    View voiceViewAllView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws rather than silently repeating the work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the protected unbind runs, so a subclass override still sees the live
      // target.
      target = null;
    }

    /**
     * Nulls every bound field and sets each stored view's click listener to null, which drops the
     * listeners that captured target. The field views were all found by findRequiredView, so none
     * of them is null here.
     */
    protected void unbind(T target) {
      target.mRefreshLayout = null;
      target.mScrollview = null;
      target.mBannerViewPager = null;
      target.mBannerIndicators = null;
      target.mGoodLawFirms = null;
      target.mVoiceListView = null;
      target.mHotTrainListView = null;
      target.mWonderfulSeriesListView = null;
      target.mSeachBar = null;
      searchLayoutView.setOnClickListener(null);
      target.mSeachLayout = null;
      target.mSearch = null;
      voiceView.setOnClickListener(null);
      target.mVoice = null;
      target.mBoutiqueListView = null;
      target.mDivider = null;
      target.mLawfirmLayout = null;
      target.mSerierLayout = null;
      target.mHotTrainLayout = null;
      boutiqueLayoutView.setOnClickListener(null);
      target.mBoutiqueLayout = null;
      voiceLayoutView.setOnClickListener(null);
      lawfirmViewAllView.setOnClickListener(null);
      trainLayoutView.setOnClickListener(null);
      trainViewAllView.setOnClickListener(null);
      wonderfulCourseLayoutView.setOnClickListener(null);
      seriesCourseViewAllView.setOnClickListener(null);
      whatSeriesCourseView.setOnClickListener(null);
      whatTrainView.setOnClickListener(null);
      voiceViewAllView.setOnClickListener(null);
    }
  }
}
