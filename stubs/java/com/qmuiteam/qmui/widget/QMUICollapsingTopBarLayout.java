package com.qmuiteam.qmui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Stand-in for the QMUI library's QMUICollapsingTopBarLayout (not served here): a FrameLayout
 * placed in an AppBarLayout that keeps its QMUITopBar child pinned while the bar scrolls up, and
 * once it is nearly collapsed fades in a white scrim and the title (scrim alpha 0..255 animated,
 * reported to the scrim update listener).
 */
public class QMUICollapsingTopBarLayout extends FrameLayout {
    private final Paint mScrimPaint = new Paint();
    private final AppBarLayout.OnOffsetChangedListener mOffsetListener = (appBar, offset) -> onOffsetChanged(offset);
    private ValueAnimator.AnimatorUpdateListener mScrimUpdateListener;
    private ValueAnimator mScrimAnimator;
    private CharSequence mTitle;
    private int mScrimAlpha;
    private boolean mScrimShown;

    public QMUICollapsingTopBarLayout(Context context) {
        this(context, null);
    }

    public QMUICollapsingTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scrim is always white, and no attributes are read in this stub, unlike
        // QMUICollapsingTopBarLayout, whose content scrim can be configured.
        mScrimPaint.setColor(Color.WHITE);
    }

    public void setScrimUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        mScrimUpdateListener = listener;
    }

    /** Shown in the top bar child, visible as the scrim comes in. */
    public void setTitle(CharSequence title) {
        mTitle = title;
        applyTitle();
    }

    private QMUITopBar findTopBar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof QMUITopBar) return (QMUITopBar) getChildAt(i);
        }
        return null;
    }

    private void applyTitle() {
        QMUITopBar topBar = findTopBar();
        if (topBar != null && mTitle != null) {
            topBar.setTitle(mTitle.toString()).setAlpha(mScrimAlpha / 255f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).addOnOffsetChangedListener(mOffsetListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).removeOnOffsetChangedListener(mOffsetListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The app bar stops collapsing at the minimum height, which leaves the top bar showing.
        QMUITopBar topBar = findTopBar();
        if (topBar != null && getMinimumHeight() != topBar.getBottom()) {
            setMinimumHeight(topBar.getBottom());
        }
    }

    private void onOffsetChanged(int verticalOffset) {
        QMUITopBar topBar = findTopBar();
        if (topBar != null) topBar.setTranslationY(-verticalOffset);
        setScrimShown(getHeight() + verticalOffset < getMinimumHeight() * 2);
    }

    private void setScrimShown(boolean shown) {
        if (mScrimShown == shown) return;
        mScrimShown = shown;
        if (mScrimAnimator == null) {
            mScrimAnimator = new ValueAnimator();
            mScrimAnimator.setDuration(600);
            mScrimAnimator.setInterpolator(new DecelerateInterpolator());
            mScrimAnimator.addUpdateListener(animation -> {
                mScrimAlpha = (int) animation.getAnimatedValue();
                applyTitle();
                invalidate();
                if (mScrimUpdateListener != null) mScrimUpdateListener.onAnimationUpdate(animation);
            });
        } else {
            mScrimAnimator.cancel();
        }
        mScrimAnimator.setIntValues(mScrimAlpha, shown ? 255 : 0);
        mScrimAnimator.start();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (mScrimAlpha > 0 && child instanceof QMUITopBar) {
            // The scrim covers everything drawn so far; the top bar is drawn on top of it.
            mScrimPaint.setAlpha(mScrimAlpha);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mScrimPaint);
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
