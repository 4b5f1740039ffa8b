/*
 * Draws a circular progress ring around a play or stop icon. The ring is a full background circle
 * plus a gradient arc whose sweep is the fraction mPercent of 360 degrees, starting at the top.
 * setProgress animates mPercent from its current value to the new fraction of mMax, and each
 * animation frame stores that fraction and the matching progress, then redraws. onSizeChanged
 * computes the ring's radius, bounds and gradient center, and the center icon is chosen by the
 * play flag and decoded on first use. A restored state takes its duration, position and playing
 * flag from the player manager.
 */
package com.velmenex.velmenexQ.business.play.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.alpha.QMUIAlphaViewHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.velmenex.velmenexQ.R;
import com.velmenex.velmenexQ.base.player.KPlayerManager;

public class PlayProgressView extends View{
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_MAX_VALUE = 100;
    public static final int DEFAULT_START_ANGLE = 270;
    public static final int DEFAULT_SWEEP_ANGLE = 360;
    public static final int DEFAULT_ANIM_TIME = 300;
    private QMUIAlphaViewHelper mAlphaViewHelper;
    private ValueAnimator mAnimator;
    /**
     * Progress in the same units as mMax, kept in step with mPercent by the animator.
     */
    private float mProgress;
    private float mMax;
    private Paint mArcPaint;
    private Paint mBgArcPaint;
    private Paint mCenterPaint;
    private SweepGradient mSweepGradient;
    private Point mCenterPoint;
    private RectF mRectF;
    private float mRadius;
    /**
     * Fraction from 0 to 1 that the arc actually draws.
     */
    private float mPercent;
    private float mArcWidth;
    private float mBgArcWidth;
    private float mStartAngle;
    private float mSweepAngle;
    private int mBgArcColor;
    private int[] mGradientColors;
    private long mAnimTime;
    private Bitmap mRunningBitmap;
    private Bitmap mPauseBitmap;

    private Context mContext;
    private boolean isPlay = false;

    public PlayProgressView(Context context) {
        this(context,null);
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PlayProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        init(context);
    }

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

    private void init(Context context) {
        this.mContext = context;
        mAnimator = new ValueAnimator();
        mRectF = new RectF();
        mCenterPoint = new Point();

        initAttrs();
        initPaint();
        // Runs after initAttrs and initPaint because it reads mMax and mAnimTime; with mPercent
        // and progress both 0 it animates from 0 to 0.
        setProgress(mProgress);
    }

    private int dp2px(Context context, float pixel) {
        // Rounds to the nearest pixel: at density 2, 1.5dp gives (int)(3 + 0.5) = 3.
        return (int) (QMUIDisplayHelper.getDensity(context) * pixel + 0.5);
    }

    private void initAttrs(){
        mProgress = DEFAULT_VALUE;
        mMax = DEFAULT_MAX_VALUE;
        mArcWidth = dp2px(mContext, 1.5f);
        mStartAngle = DEFAULT_START_ANGLE;
        mSweepAngle = DEFAULT_SWEEP_ANGLE;
        mBgArcColor = Color.parseColor("#4c798CA3");
        mBgArcWidth = mArcWidth;
        mAnimTime = DEFAULT_ANIM_TIME;
    }

    private void initPaint() {

        mGradientColors = new int[]{QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_c2),QMUIResHelper.getAttrColor(mContext, R.attr.k_config_color_c1)};

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);

        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(true);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);

        mCenterPaint= new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float arcWidth = Math.max(mArcWidth, mBgArcWidth);
        // The cast binds before the multiplication, so a 3 px stroke takes 6 px off each
        // dimension. Example: a 100 by 100 view without padding gives minSize 94 and radius 47.
        int minSize = Math.min(w -getPaddingLeft()-getPaddingRight() - (int)arcWidth * 2, h -getPaddingTop()-getPaddingBottom() - (int)arcWidth * 2);
        mRadius = minSize / 2;

        mCenterPoint.x = w / 2;
        mCenterPoint.y = h / 2;

        // The bounds lie half a stroke outside the radius; in that example they span 1.5 to 98.5
        // on each axis around the center (50, 50).
        mRectF.left = mCenterPoint.x - mRadius - arcWidth / 2;
        mRectF.top = mCenterPoint.y - mRadius - arcWidth / 2;
        mRectF.right = mCenterPoint.x + mRadius + arcWidth / 2;
        mRectF.bottom = mCenterPoint.y + mRadius + arcWidth / 2;
        // The sweep gradient is centered on the view, so it is rebuilt whenever the size, and with
        // it the center, changes.
        updateArcPaint();
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
        invalidate();
    }

    public void setProgress(float progress){
        // Larger values are clamped, so with mMax 100 both 100 and 150 fill the full 360 degrees,
        // while 25 gives 0.25, a 90 degree arc.
        if(progress > mMax){
            progress = mMax;
        }
        // Each call starts from the currently shown percent, so a change in the middle of an
        // animation continues from where the ring is drawn. The previous animator is
        // cancelled first.
        startAnimator(mPercent, progress / mMax, mAnimTime);
    }

    private void startAnimator(float start, float end, long animTime) {
        // Cancelling first stops the previous animation, so only the new one updates mPercent.
        mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (float) animation.getAnimatedValue();
                // Progress is derived from the animated fraction, so mProgress follows what is
                // drawn rather than the value passed to setProgress.
                mProgress = mPercent * mMax;
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void setMax(float mMax) {
        // Only the maximum is stored; the drawn fraction stays as it is until the next
        // setProgress.
        this.mMax = mMax;
    }

    public float getMax(){
        return mMax;
    }

    private void updateArcPaint(){
        mSweepGradient = new SweepGradient(mCenterPoint.x, mCenterPoint.y, mGradientColors, null);
        mArcPaint.setShader(mSweepGradient);
    }

    public void setGradientColors(int[] gradientColors) {
        mGradientColors = gradientColors;
        updateArcPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is drawn before the arc, so where they overlap the arc lies on top.
        drawCenter(canvas);
        drawArc(canvas);
    }

    private void drawArc(Canvas canvas) {
        canvas.save();
        float currentAngle = mSweepAngle * mPercent;
        // Canvas angle 0 points right. Rotating by 270 degrees around the center moves the start
        // to the top, and the rotation also turns the gradient shader so its first color starts
        // there too.
        canvas.rotate(mStartAngle, mCenterPoint.x, mCenterPoint.y);
        // The background track is always a full sweep, with the progress arc drawn over it.
        canvas.drawArc(mRectF, 0, mSweepAngle , false, mBgArcPaint);
        canvas.drawArc(mRectF, 0, currentAngle, false, mArcPaint);
        canvas.restore();
    }

    private void drawCenter(Canvas canvas) {
        if(isPlay) {
            if (mRunningBitmap == null) {
                mRunningBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.download_stop_d);
            }
            // The bitmap is centered by subtracting half its size from the center point.
            canvas.drawBitmap(mRunningBitmap,mCenterPoint.x -mRunningBitmap.getWidth()/2 , mCenterPoint.y -mRunningBitmap.getHeight()/2, mCenterPaint);
        }
        else{
            if (mPauseBitmap == null) {
                mPauseBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.download_play_d);
            }
            mCenterPaint.setColorFilter(null);
            canvas.drawBitmap(mPauseBitmap,mCenterPoint.x -mPauseBitmap.getWidth()/2 , mCenterPoint.y -mPauseBitmap.getHeight()/2, mCenterPaint);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both bitmaps are recycled and set to null, so drawCenter decodes them again if the view
        // is drawn after being attached once more.
        if(mRunningBitmap != null) {
            mRunningBitmap.recycle();
        }
        mRunningBitmap = null;
        if(mPauseBitmap != null) {
            mPauseBitmap.recycle();
        }
        mPauseBitmap = null;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Saved view state is replaced with the player manager's current duration, position and
        // playing flag. mPercent is not recomputed here, so the ring keeps its drawn fraction
        // until the next setProgress.
        KPlayerManager instance = KPlayerManager.Companion.getInstance();
        mMax = (float)instance.getDuration();
        mProgress = instance.getProgress();
        isPlay = instance.isPlaying();
    }
}
