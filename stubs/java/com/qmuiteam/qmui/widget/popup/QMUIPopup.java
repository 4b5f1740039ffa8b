package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Stand-in for the QMUI library's QMUIPopup (not served here): a PopupWindow that shows a content
 * view in a box below or above an anchor, with an arrow pointing at the anchor's centre.
 * The box is built in code (white, rounded). A subclass may return its own layout from
 * getRootLayout(): the content then goes into the view tagged "box" (else the root itself), and
 * the views tagged "arrow_up" / "arrow_down" serve as arrows.
 */
public class QMUIPopup {
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_NONE = 2;

    protected final Context mContext;
    protected final PopupWindow mWindow;
    protected ImageView mArrowUp;
    protected ImageView mArrowDown;
    private View mRootView;
    private ViewGroup mBox;
    private final int mPreferredDirection;
    private int mDirection;
    private int mArrowCenter;

    public QMUIPopup(Context context) {
        this(context, DIRECTION_NONE);
    }

    /** direction: DIRECTION_TOP (above the anchor), DIRECTION_BOTTOM (below) or DIRECTION_NONE (where it fits). */
    public QMUIPopup(Context context, int direction) {
        mContext = context;
        mPreferredDirection = direction;
        mWindow = new PopupWindow(context);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setOutsideTouchable(true);
        mWindow.setTouchable(true);
    }

    /** 0 builds the popup frame in code; a subclass may return a layout of its own. */
    protected int getRootLayout() {
        // When this stays 0 the popup frame is built in code; QMUI's own QMUIPopup returns a
        // layout resource of its own here.
        return 0;
    }

    public void setContentView(View content) {
        if (mRootView == null) buildRoot();
        mBox.removeAllViews();
        mBox.addView(content);
    }

    private void buildRoot() {
        int layout = getRootLayout();
        if (layout != 0) {
            mRootView = LayoutInflater.from(mContext).inflate(layout, null);
            View box = mRootView.findViewWithTag("box");
            mBox = box instanceof ViewGroup ? (ViewGroup) box : (ViewGroup) mRootView;
            View up = mRootView.findViewWithTag("arrow_up");
            View down = mRootView.findViewWithTag("arrow_down");
            mArrowUp = up instanceof ImageView ? (ImageView) up : createArrow(true);
            mArrowDown = down instanceof ImageView ? (ImageView) down : createArrow(false);
        } else {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            mArrowUp = createArrow(true);
            mArrowDown = createArrow(false);
            FrameLayout box = new FrameLayout(mContext);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(QMUIDisplayHelper.dp2px(mContext, 8));
            box.setBackground(background);
            root.addView(mArrowUp);
            root.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(mArrowDown);
            mBox = box;
            mRootView = root;
        }
        mArrowUp.setVisibility(View.GONE);
        mArrowDown.setVisibility(View.GONE);
        mWindow.setContentView(mRootView);
    }

    private ImageView createArrow(boolean up) {
        int w = QMUIDisplayHelper.dp2px(mContext, 16), h = QMUIDisplayHelper.dp2px(mContext, 8);
        Path path = new Path();
        path.moveTo(0, up ? h : 0);
        path.lineTo(w / 2f, up ? 0 : h);
        path.lineTo(w, up ? h : 0);
        path.close();
        ShapeDrawable triangle = new ShapeDrawable(new PathShape(path, w, h));
        triangle.getPaint().setColor(Color.WHITE);
        triangle.setIntrinsicWidth(w);
        triangle.setIntrinsicHeight(h);
        ImageView arrow = new ImageView(mContext);
        arrow.setImageDrawable(triangle);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        return arrow;
    }

    public void show(View anchor) {
        // Showing before setContentView() just returns here, whereas QMUI's QMUIBasePopup throws
        // an IllegalStateException.
        if (mRootView == null) return;
        Point p = onShowBegin(anchor.getRootView(), anchor);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, p.x, p.y);
        onShowEnd();
    }

    /**
     * Measures the popup, picks the side of the anchor it goes on and returns its screen position,
     * horizontally centred on the anchor but kept on screen.
     */
    protected Point onShowBegin(View root, View centerView) {
        int screenWidth = QMUIDisplayHelper.getScreenWidth(mContext);
        int screenHeight = QMUIDisplayHelper.getScreenHeight(mContext);
        int margin = QMUIDisplayHelper.dp2px(mContext, 8);
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth - 2 * margin, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int width = mRootView.getMeasuredWidth();
        mArrowUp.measure(0, 0);
        int height = mRootView.getMeasuredHeight() + mArrowUp.getMeasuredHeight();

        int[] location = new int[2];
        centerView.getLocationOnScreen(location);
        int anchorCenter = location[0] + centerView.getWidth() / 2;
        int anchorBottom = location[1] + centerView.getHeight();
        int x = Math.max(margin, Math.min(anchorCenter - width / 2, screenWidth - margin - width));

        mDirection = mPreferredDirection;
        if (mDirection == DIRECTION_NONE) {
            int below = screenHeight - anchorBottom;
            mDirection = below >= height || below >= location[1] ? DIRECTION_BOTTOM : DIRECTION_TOP;
        }
        int y = mDirection == DIRECTION_BOTTOM ? anchorBottom : location[1] - height;
        mArrowCenter = anchorCenter - x;
        return new Point(x, y);
    }

    /** Shows the arrow on the anchor's side, under the anchor's centre. */
    protected void onShowEnd() {
        ImageView arrow = mDirection == DIRECTION_BOTTOM ? mArrowUp : mArrowDown;
        mArrowUp.setVisibility(arrow == mArrowUp ? View.VISIBLE : View.GONE);
        mArrowDown.setVisibility(arrow == mArrowDown ? View.VISIBLE : View.GONE);
        arrow.measure(0, 0);
        ViewGroup.LayoutParams lp = arrow.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = Math.max(0, mArrowCenter - arrow.getMeasuredWidth() / 2);
            arrow.setLayoutParams(lp);
        }
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
