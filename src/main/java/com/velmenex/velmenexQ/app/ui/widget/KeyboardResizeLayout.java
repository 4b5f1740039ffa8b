/*
 * Pads its own bottom by the keyboard's height so content stays above it, by listening to global
 * layouts of the Activity's decor view. Each layout pass compares the screen height with the
 * bottom of the visible frame. A difference other than the starting bottom padding is applied as
 * padding, and inside a ScrollView the focused view is then scrolled into sight. The listener is
 * removed on detach.
 */
package com.velmenex.velmenexQ.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.zhy.autolayout.AutoLinearLayout;

public class KeyboardResizeLayout extends AutoLinearLayout {

  public KeyboardResizeLayout(Context context) {
    this(context, null);
  }

  public KeyboardResizeLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public KeyboardResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private View decorView;//必须为activity的decorView

  private void init(Context context) {
    // The context must be an Activity or this cast throws; the listener field is already set here
    // because field initializers run right after super().
    decorView = ((Activity) context).getWindow().getDecorView();
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    // Captured after the super constructor, so it holds the bottom padding from XML; this value is
    // restored when the keyboard goes away.
    nomalPadding = getPaddingBottom();
  }

  private int nomalPadding;

  ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      final Rect r = new Rect();//应用窗口可见区域
      decorView.getWindowVisibleDisplayFrame(r);//计算出可见区域
      int height = decorView.getContext().getResources()
          .getDisplayMetrics().heightPixels;//未被遮挡前可见区域
      // For example, a screen height of 1920 and a visible bottom of 1100 give diff 820, which
      // becomes the bottom padding below.
      final int diff = height - r.bottom;//键盘高度

      if (diff != nomalPadding) {
        // Skips setPadding when the padding already equals diff, so the relayout it triggers does
        // not apply the same padding again.
        if (getPaddingBottom() != diff) {
          //产生一个键盘高度的底部padding
          setPadding(getPaddingLeft(), 0, getPaddingRight(), diff);
          if (getParent() instanceof ScrollView) {//如果是ScrollView将焦点滚动到EditText可见区域
            // Runs after 200 ms, using r as captured in this layout pass rather than a fresh
            // measurement.
            postDelayed(new Runnable() {
              @Override
              public void run() {
                View focus = findFocus();
                if (focus != null) {
                  int[] location = new int[2];
                  focus.getLocationOnScreen(location);
                  int bottom = location[1] + focus.getHeight();//焦点所在底部
                  int viewheight = r.bottom;//整个布局控件可见区域底部
                  // For example, a focus bottom of 1300 under a visible bottom of 1100 scrolls the
                  // ScrollView to y 200.
                  if (bottom > viewheight) {//如果焦点区域底部大于可见区域底部的话，则减去高度查相差
                    ((ScrollView) getParent()).smoothScrollTo(0, bottom - viewheight);
                  }
                }
              }
            }, 200);
          }
        }
      } else {
        // Top padding is also reset to 0 here, as in the branch above.
        if (getPaddingBottom() != nomalPadding) {
          setPadding(getPaddingLeft(), 0, getPaddingRight(), nomalPadding);
        }
      }
    }
  };

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Before JELLY_BEAN only the older method name exists for removing a global layout listener.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      decorView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
    } else {
      decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }
  }
}
