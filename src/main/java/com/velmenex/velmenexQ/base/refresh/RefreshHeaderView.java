/*
 * Pull-to-refresh header for SmartRefreshLayout that wraps one centered RefreshView and forwards
 * the layout's callbacks to it. While the user pulls or releases, the drag percent goes to the
 * view; when the header is released, the view's animation starts, and on finish it stops. Every
 * constructor calls initView, so the child view exists before any callback runs. The remaining
 * callbacks do nothing, horizontal drag is refused, and the header itself is returned as the view.
 */
package com.velmenex.velmenexQ.base.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class RefreshHeaderView extends LinearLayout implements RefreshHeader {

  private RefreshView mView;

  /** 初始化 */
  public RefreshHeaderView(Context context) {
    super(context);
    initView(context);
  }

  public RefreshHeaderView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public RefreshHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }
  private void initView(Context context) {
      // Centering keeps the child in the middle however tall the layout makes the header.
      setGravity(Gravity.CENTER);
      mView = new RefreshView(context);
      addView(mView);
  }

  @Override
  @NonNull
  public SpinnerStyle getSpinnerStyle() {
    //指定为平移，不能null
    return SpinnerStyle.Translate;
  }

  @Override
  public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

  }

  @Override
  public boolean isSupportHorizontalDrag() {
    return false;
  }

  @Override
  public void onPulling(float percent, int offset, int height, int extendHeight) {
    mView.drag(percent);
  }

  @Override
  public void onReleasing(float percent, int offset, int height, int extendHeight) {
    mView.drag(percent);
  }

  @Override
  public void onReleased(RefreshLayout layout, int height, int extendHeight) {
    mView.start();
  }

  @Override
  public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {

  }

  @Override
  public int onFinish(@NonNull RefreshLayout layout, boolean success) {
    //动画结束前的瞬间
    mView.stop();
    // The return value is the delay before the header closes, so 0 closes it straight away.
    return 0;
  }

  @Override
  public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState state) {
  }

  @Override
  public void setPrimaryColors(int... colors) {

  }

  @Override
  public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

  }
  @Override
  @NonNull
  public View getView() {
    return this;
  }
}
