/*
 * Fills one rounded rectangle with a shader over the bitmap, so the corners are cut without
 * clipping. onBoundsChange builds the shader matrix that stretches the bitmap onto the new bounds,
 * and draw only fills the stored rectangle. The intrinsic size stays the bitmap's own, and alpha
 * and colour filter pass straight to the paint.
 */
package com.velmenex.velmenexQ.base.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners, scaled to the bounds.
 */
public class RoundedDrawable extends Drawable {

    /**
     * Corner radius in pixels of the bitmap's own size.
     */
    private static final float CORNER_RADIUS = 8f;

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private final RectF mRect = new RectF();

    public RoundedDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        // CLAMP repeats edge pixels beyond the bitmap, which the fitting matrix keeps outside the
        // drawn rectangle.
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Bounds start at the bitmap's size, so a span can show it without further setup.
        setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * null for a null bitmap.
     */
    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect.set(bounds);
        // Each axis scales on its own, so the aspect ratio is not kept: a 100x50 bitmap in 200x200
        // bounds scales by 2 across and 4 down.
        mShaderMatrix.setScale(bounds.width() / (float) mBitmap.getWidth(), bounds.height() / (float) mBitmap.getHeight());
        // This is applied after the scale, so the offset itself is not scaled.
        mShaderMatrix.postTranslate(bounds.left, bounds.top);
        mPaint.getShader().setLocalMatrix(mShaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(mRect, CORNER_RADIUS, CORNER_RADIUS, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners always leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
