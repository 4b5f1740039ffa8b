/*
 * Connects TopicDetailActivity's six view fields and its tab-title array to a layout. bind looks
 * up and casts each required view by id in source, reads the string array through the source's
 * context resources, and returns an InnerUnbinder that later nulls the views.
 */
package com.velmenex.velmenexQ.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.view.WTImageView;
import com.velmenex.velmenexQ.base.widget.WTViewPager;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first; the unbinder keeps the target until unbind.
    TopicDetailActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tablayout, "field 'mTabLayout'");
    // The pager is bound by vp_pager, not by the viewpager id that TabLayoutActivity uses.
    view = finder.findRequiredView(source, R.id.vp_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_isfollow, "field 'mIsFollow'");
    target.mIsFollow = finder.castView(view, R.id.tv_isfollow, "field 'mIsFollow'");
    view = finder.findRequiredView(source, R.id.img_topic, "field 'mTopicAvatar'");
    target.mTopicAvatar = finder.castView(view, R.id.img_topic, "field 'mTopicAvatar'");
    view = finder.findRequiredView(source, R.id.tv_topic_name, "field 'mTopicName'");
    target.mTopicName = finder.castView(view, R.id.tv_topic_name, "field 'mTopicName'");
    view = finder.findRequiredView(source, R.id.tv_topic_follownumber, "field 'mTopicFollownumber'");
    target.mTopicFollownumber = finder.castView(view, R.id.tv_topic_follownumber, "field 'mTopicFollownumber'");
    // The tab titles are read from resources rather than from a view, so any Finder source that
    // has a context works.
    target.topicDetail = finder.getContext(source).getResources().getStringArray(R.array.topic_detail_title);
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TopicDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Second call throws; target is nulled only after the fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the six view fields are reset; topicDetail keeps its array.
     */
    protected void unbind(T target) {
      target.mTabLayout = null;
      target.mViewPager = null;
      target.mIsFollow = null;
      target.mTopicAvatar = null;
      target.mTopicName = null;
      target.mTopicFollownumber = null;
    }
  }
}
