/*
 * Draws an image button over a generated round background: a circle filled with a diagonal
 * gradient between two theme colors, with a soft shadow offset downward, rendered into a bitmap
 * that becomes the view's background. The background is first built in onSizeChanged once the view
 * has a non-zero size. It is rebuilt there or in onLayout after invalidateShadow sets a one-shot
 * flag, and on every size change once setInvalidateShadowOnSizeChanged(true) is called. Press
 * state goes to a lazily created scale helper.
 */
package com.velmenex.velmenexQ.business.play.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.quavimex.android.ui.widget.scalewidget.KScaleViewHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.velmenex.velmenexQ.R;

public class PlayControllerButton extends AppCompatImageButton {

    /**
     * Bitmap currently used as the background; it is recycled before a new one replaces it.
     */
    private Bitmap mBitmap;
    private KScaleViewHelper mScaleViewHelper;
    private float mShadowRadius = 10f;
    private float mDx = 0.0f;
    private float mDy = 0.0f;
    /**
     * Shadow color in ARGB with a low alpha of 0x33, so the shadow stays faint.
     */
    private int mShadowColor = 0x33ADCAD6;
    private int mStartColor = 0;
    private int mEndColor = 0;
    /**
     * Pixels taken off the circle's radius so the blurred, downward-offset shadow still fits
     * inside the bitmap.
     */
    private int mShadowMargin = 0;

    /**
     * One-shot request set by invalidateShadow and cleared by whichever of onSizeChanged or
     * onLayout rebuilds the background first.
     */
    private boolean mForceInvalidateShadow;
    /**
     * Unlike the one-shot flag this one is never cleared, so once set every later size change
     * rebuilds the background.
     */
    private boolean mInvalidateShadowOnSizeChanged;

    public PlayControllerButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PlayControllerButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayControllerButton(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mDx = 0;
        mDy = QMUIDisplayHelper.dp2px(context, 3);

        mStartColor = QMUIResHelper.getAttrColor(context, R.attr.k_config_color_c2);
        mEndColor = QMUIResHelper.getAttrColor(context, R.attr.k_config_color_c1);
        mShadowMargin = QMUIDisplayHelper.dp2px(context, 10);

        // turn off hardware acceleration
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height would make Bitmap.createBitmap throw, so no background is built
        // until the view has a real size.
        if ((w > 0 && h > 0)) {
            if (getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow) {
                mForceInvalidateShadow = false;
                setBackgroundCompat(w, h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onSizeChanged does not run when the size stays the same, so a forced rebuild after
        // invalidateShadow is done here once layout has run.
        if (mForceInvalidateShadow && right - left > 0 && bottom - top > 0) {
            mForceInvalidateShadow = false;
            setBackgroundCompat(right - left, bottom - top);
        }
    }

    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(int w, int h) {
        // The old bitmap is recycled first, since the new drawable replaces it as the background.
        if (mBitmap != null)
            mBitmap.recycle();
        mBitmap = null;
        mBitmap = createShadowBitmap(w, h);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), mBitmap);
        QMUIViewHelper.setBackgroundKeepingPadding(this,drawable);
        invalidate();
    }

    public void invalidateShadow() {
        mForceInvalidateShadow = true;
        requestLayout();
        invalidate();
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private Bitmap createShadowBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shadow is left out in the layout editor preview.
        if (!isInEditMode())
            p.setShadowLayer(mShadowRadius, mDx, mDy, mShadowColor);
        p.setShader(new LinearGradient(0, 0, width, height, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        // Example: a 120 by 100 px view with a 30 px margin gives a circle centered at (60, 50)
        // with radius 50 - 30 = 20; the coordinates use integer division.
        canvas.drawCircle(width / 2, height / 2, Math.min(width, height) / 2 - mShadowMargin, p);
        return bitmap;
    }


    private KScaleViewHelper getScaleViewHelper() {
        if (mScaleViewHelper == null) {
            mScaleViewHelper = new KScaleViewHelper(this);
        }
        return mScaleViewHelper;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getScaleViewHelper().onPressedChanged(this, pressed);
    }

    /**
     * Forwards the flag to the scale helper, which decides whether a pressed state changes the
     * view's scale.
     */
    public void setChangeScaleWhenPress(boolean changeAlphaWhenPress) {
        getScaleViewHelper().setChangeScaleWhenPress(changeAlphaWhenPress);
    }

}
