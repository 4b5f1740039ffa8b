package com.qmuiteam.qmui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Stand-in for the QMUI library's QMUILoadingView (not served here): a spinner of 12 fading
 * strokes that turns one step at a time while started and attached.
 */
public class QMUILoadingView extends View {
    private static final int LINE_COUNT = 12;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private ValueAnimator mAnimator;
    private int mStep;

    public QMUILoadingView(Context context) {
        this(context, null);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Size and colour are fixed at 32dp and gray in this stub, unlike QMUILoadingView, which
        // takes them from attributes and can change them through setters.
        mSize = QMUIDisplayHelper.dp2px(context, 32);
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mStep = (int) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        mPaint.setStrokeWidth(stroke);
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(mStep * 360f / LINE_COUNT);
        for (int i = 0; i < LINE_COUNT; i++) {
            // The leading stroke is opaque, the ones behind it fade out.
            mPaint.setAlpha(255 * (i + 1) / LINE_COUNT);
            canvas.drawLine(0, -size / 2f + stroke, 0, -size / 4f, mPaint);
            canvas.rotate(360f / LINE_COUNT);
        }
        canvas.restore();
    }
}
