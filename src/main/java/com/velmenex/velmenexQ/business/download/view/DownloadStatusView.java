/*
 * Draws a download button as a circular ring with an icon in the middle, chosen by a status value
 * the caller sets. For running and paused downloads the ring also shows progress: setProgress
 * turns a value into a fraction of the maximum and animates it, and each animation frame stores
 * that fraction and redraws. onSizeChanged must run before drawing is meaningful, because it fixes
 * the centre, the ring bounds and the gradient shader. Icons are decoded from resources on first
 * use and cached, and detaching the view recycles the cached icons. A lazily created QMUI alpha
 * helper fades the view when it is pressed or disabled.
 */
package com.velmenex.velmenexQ.business.download.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.alpha.QMUIAlphaViewHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.velmenex.velmenexQ.R;

public class DownloadStatusView extends View {

    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_MAX_VALUE = 100;
    /**
     * Angles follow Canvas, which measures clockwise from three o'clock, so 270 puts the start of
     * the progress at the top.
     */
    public static final int DEFAULT_START_ANGLE = 270;
    public static final int DEFAULT_SWEEP_ANGLE = 360;
    public static final int DEFAULT_ANIM_TIME = 300;

    private QMUIAlphaViewHelper mAlphaViewHelper;
    private Context mContext;

    private Paint mArcPaint;
    private Paint mBgArcPaint;
    private Paint mCenterPaint;
    private Paint mOtherPaint;

    private SweepGradient mSweepGradient;

    private RectF mRectF;
    private Point mCenterPoint;

    private float mStartAngle;
    private float mSweepAngle;

    /*圆环的颜色*/
    private int[] mGradientColors;
    private int mBgArcNomalColor;
    private int mBgArcRunningColor;

    private float mArcWidth;
    private float mBgArcWidth;

    private ValueAnimator mAnimator;
    private long mAnimTime;

    /**
     * Drawing starts in NOMAL, the idle look with a full plain ring and a tinted arrow.
     */
    private Status mSratus = Status.NOMAL;

    private Bitmap mPauseBitmap;
    private Bitmap mRunningBitmap;
    private Bitmap mCompletedBitmap;
    private Bitmap mPendingBitmap;

    /*当前进度*/
    private float mProgress;
    /*最大值*/
    private float mMax;
    /*当前百分比*/
    private float mPercent;

    private float mRadius;

    public enum Status {
        NOMAL, RUNNING, PAUSE, PENDING, COMPLETED
    }

    public DownloadStatusView(Context context) {
        this(context, null);
    }

    public DownloadStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Created on first use, so the press and enable overrides never see a null helper.
     */
    private QMUIAlphaViewHelper getAlphaViewHelper() {
        if (mAlphaViewHelper == null) {
            mAlphaViewHelper = new QMUIAlphaViewHelper(this);
        }
        return mAlphaViewHelper;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        getAlphaViewHelper().setChangeAlphaWhenDisable(changeAlphaWhenDisable);
    }

    /**
     * Runs from every constructor, since the two shorter ones chain to the three-argument one.
     * setProgress comes last because it needs the animator and the maximum set here.
     */
    private void init(Context context) {
        this.mContext = context;
        mAnimator = new ValueAnimator();
        mRectF = new RectF();
        mCenterPoint = new Point();
        initAttrs();
        initPaint();
        setProgress(mProgress);
    }

    private int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1.5 dp at density 2 is 3.0,
        // giving 3.
        return (int) (dpValue * QMUIDisplayHelper.getDensity(context) + 0.5);
    }

    private void initAttrs() {
        mProgress = DEFAULT_VALUE;
        mMax = DEFAULT_MAX_VALUE;
        mArcWidth = dp2px(mContext, 1.5f);
        mStartAngle = DEFAULT_START_ANGLE;
        mSweepAngle = DEFAULT_SWEEP_ANGLE;
        mBgArcNomalColor= Color.parseColor("#798CA3");
        // The eight-digit form puts an alpha byte in front of the same RGB as the normal color,
        // giving a faded ring behind the progress.
        mBgArcRunningColor= Color.parseColor("#4c798CA3");
        mBgArcWidth = mArcWidth;
        mAnimTime = DEFAULT_ANIM_TIME;
    }

    private void initPaint() {
        // Colors come from the current theme attributes, but the shader is built only in
        // onSizeChanged, once a centre exists.
        mGradientColors = new int[]{QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_c2), QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_c1)};
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);

        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(true);
        mBgArcPaint.setColor(mBgArcNomalColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);

        mOtherPaint = new Paint();

        mCenterPaint = new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float maxStrokeWidth = Math.max(mArcWidth, mBgArcWidth);
        int paddingW = w - getPaddingLeft() - getPaddingRight();
        int paddingH = h - getPaddingTop() - getPaddingBottom();
        // The arithmetic is integer until the assignment. For a 48×48 view with no padding and a 3
        // px stroke this gives (48 − 6) / 2 − 2 = 19.
        mRadius = (Math.min(paddingW, paddingH) - (int) maxStrokeWidth * 2) / 2 - 2;

        // The centre uses the full view size, so uneven padding moves the ring off the centre of
        // the padded area.
        mCenterPoint.x = w / 2;
        mCenterPoint.y = h / 2;

        // In the 48 px example the bounds run from 24 − 19 − 1.5 = 3.5 to 44.5. The half stroke
        // keeps the line inside the view.
        mRectF.left = mCenterPoint.x - mRadius - maxStrokeWidth / 2;
        mRectF.top = mCenterPoint.y - mRadius - maxStrokeWidth / 2;
        mRectF.right = mCenterPoint.x + mRadius + maxStrokeWidth / 2;
        mRectF.bottom = mCenterPoint.y + mRadius + maxStrokeWidth / 2;

        updateArcPaint();
    }

    public void setStatus(Status status) {
        this.mSratus = status;
        invalidate();
    }

    /**
     * 传入的是进度值，超过最大值时按最大值计算；进度减小时直接更新，增大时播放动画。
     */
    public void setProgress(float progress) {
        if (progress > mMax) {
            progress = mMax;
        }
        float lastPercent = mPercent;
        float percent = progress / mMax;
        // Cancelling first stops an earlier animation from writing an older fraction after this
        // call.
        mAnimator.cancel();
        if (lastPercent > percent) {
            mPercent = percent;
        } else {
            startAnimator(lastPercent, percent, mAnimTime);
        }
    }

    private void startAnimator(float start, float end, long duration) {
        // A new animator each time, so listeners do not pile up on one instance.
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (float) animation.getAnimatedValue();
                mProgress = mPercent * mMax;
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void setMaxValue(float max) {
        // Does not recompute the stored fraction; the new maximum applies from the next
        // setProgress call.
        this.mMax = max;
    }

    private void updateArcPaint() {
        // The gradient is centred on the current centre point, so it is rebuilt whenever the size
        // or the colors change.
        mSweepGradient = new SweepGradient(mCenterPoint.x, mCenterPoint.y, mGradientColors, null);
        mArcPaint.setShader(mSweepGradient);
    }

    public void setGradientColors(int colors[]) {
        this.mGradientColors = colors;
        updateArcPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCenter(canvas);
        drawArc(canvas);
        drawPending(canvas);
        drawCompleted(canvas);
    }

    private void drawArc(Canvas canvas) {
        // Pending, idle and completed states draw only a full background ring, with no progress
        // arc.
        if (mSratus == Status.PENDING) {
            mBgArcPaint.setColor(mBgArcRunningColor);
            canvas.drawArc(mRectF, 0, mSweepAngle, false, mBgArcPaint);
        } else if (mSratus == Status.NOMAL || mSratus == Status.COMPLETED) {
            mBgArcPaint.setColor(mBgArcNomalColor);
            canvas.drawArc(mRectF, 0, mSweepAngle, false, mBgArcPaint);
        } else {
            mBgArcPaint.setColor(mBgArcRunningColor);
            canvas.save();
            float sweepAngle = mSweepAngle * mPercent;
            // Rotating about the centre starts the arc at the top, and the rotation also turns the
            // gradient's first color to that point. Example: fraction 0.25 sweeps 90 degrees, from
            // twelve to three o'clock.
            canvas.rotate(mStartAngle, mCenterPoint.x, mCenterPoint.y);
            canvas.drawArc(mRectF, 0, mSweepAngle, false, mBgArcPaint);
            canvas.drawArc(mRectF, 0, sweepAngle, false, mArcPaint);
            // Restoring undoes the rotation so later draws are not rotated.
            canvas.restore();
        }
    }

    private void drawCenter(Canvas canvas) {
        if (mSratus == Status.PAUSE) {

            if (mPauseBitmap == null) {
                mPauseBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.download_arrow_h);
            }
            // Paused shows the arrow in its own colors, so any tint from an earlier draw is
            // cleared here.
            mCenterPaint.setColorFilter(null);
            canvas.drawBitmap(mPauseBitmap, mCenterPoint.x - (mPauseBitmap.getWidth() / 2), mCenterPoint.y - (mPauseBitmap.getHeight() / 2), mCenterPaint);

        } else if (mSratus == Status.RUNNING) {
            if (mRunningBitmap == null) {
                mRunningBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.download_stop_h2);
            }
            // This branch leaves mCenterPaint's color filter as the previous draw set it.
            canvas.drawBitmap(mRunningBitmap, mCenterPoint.x - (mRunningBitmap.getWidth() / 2), mCenterPoint.y - (mRunningBitmap.getHeight() / 2), mCenterPaint);
        } else if (mSratus == Status.NOMAL || mSratus == Status.PENDING) {
            if (mPauseBitmap == null) {
                mPauseBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.download_arrow_h);
            }

            // SRC_IN keeps the bitmap's shape and alpha but replaces its colors with the normal
            // ring color.
            mCenterPaint.setColorFilter(new PorterDuffColorFilter(mBgArcNomalColor, PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mPauseBitmap, mCenterPoint.x - (mPauseBitmap.getWidth() / 2), mCenterPoint.y - (mPauseBitmap.getHeight() / 2), mCenterPaint);
        } else {
            if (mPauseBitmap == null) {
                mPauseBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.download_arrow_h);
            }

            mCenterPaint.setColorFilter(new PorterDuffColorFilter(mBgArcNomalColor, PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(mPauseBitmap, mCenterPoint.x - (mPauseBitmap.getWidth() / 2), mCenterPoint.y - (mPauseBitmap.getHeight() / 2), mCenterPaint);
        }
    }

    private void drawCompleted(Canvas canvas) {
        if (mSratus == Status.COMPLETED) {
            if (mCompletedBitmap == null) {
                mCompletedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.finished);
            }
            // Placed in the bottom-right corner of the full view, without padding.
            canvas.drawBitmap(mCompletedBitmap, getWidth() - mCompletedBitmap.getWidth(), getHeight() - mCompletedBitmap.getHeight(), mOtherPaint);
        }
    }

    private void drawPending(Canvas canvas) {
        if (mSratus == Status.PENDING) {
            if (mPendingBitmap == null) {
                mPendingBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pending);
            }
            // Placed in the top-right corner, opposite the completed badge.
            canvas.drawBitmap(mPendingBitmap, getWidth() - mPendingBitmap.getWidth(), 0, mOtherPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each recycled bitmap is set to null, so a later draw after reattaching decodes it again
        // instead of drawing a recycled one.
        if (mCompletedBitmap != null) {
            mCompletedBitmap.recycle();
        }
        mCompletedBitmap = null;

        if (mPauseBitmap != null) {
            mPauseBitmap.recycle();
        }
        mPauseBitmap = null;

        if (mRunningBitmap != null) {
            mRunningBitmap.recycle();
        }
        mRunningBitmap = null;
    }
}
