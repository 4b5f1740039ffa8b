/*
 * Fresco postprocessor that builds a blurred backdrop from a decoded image. It draws the source
 * into a new ARGB_8888 bitmap of the same size, enlarged 1.5 times about the centre and darkened
 * by a colour matrix when colorfilter is set. It then blurs that copy in place with
 * BlurBitmapUtil, and the caller receives its own reference to the result.
 */
package com.velmenex.velmenexQ.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.velmenex.velmenexQ.app.util.BlurBitmapUtil;

import javax.annotation.Nullable;

public class FrescoBlurPostprocessor extends BasePostprocessor {
    private int radius;
    private boolean colorfilter;

    public FrescoBlurPostprocessor(int radius, boolean colorfilter) {
        this.radius = radius;
        this.colorfilter=colorfilter;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        // The caller gets a clone of this reference, and the finally block closes the original, so
        // only the caller's clone keeps the bitmap alive.
        CloseableReference<Bitmap> destBitmapRef = bitmapFactory.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        try {
            Bitmap resultBitmap = destBitmapRef.get();
            float scale = 1.5f;
            float contrast = 0.6f;
            float brightness = 0;

            Canvas canvas = new Canvas(resultBitmap);
            // Scaling about the centre crops the edges. For a 200x100 target the pivot is
            // (100,50), so source pixel (0,0) lands at (-50,-25) and only the middle two thirds of
            // the source stay visible.
            canvas.scale(scale, scale, resultBitmap.getWidth() / 2, resultBitmap.getHeight() / 2);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            if(colorfilter) {
                //改变对比度源颜色
                ColorMatrix cMatrix = new ColorMatrix();
                // Each colour channel is multiplied by 0.6 with no offset, so red 200 becomes 120;
                // alpha passes through unchanged.
                cMatrix.set(new float[]{contrast, 0, 0, 0, brightness,
                        0, contrast, 0, 0, brightness,
                        0, 0, contrast, 0, brightness,
                        0, 0, 0, 1, 0});
                ColorMatrixColorFilter ccf = new ColorMatrixColorFilter(cMatrix);
                paint.setColorFilter(ccf);
            }
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);

            if (sourceBitmap == resultBitmap) {
                BlurBitmapUtil.blur(radius, sourceBitmap, resultBitmap);
            } else {
                BlurBitmapUtil.blur(radius, resultBitmap, resultBitmap);
            }
            BlurBitmapUtil.blur(radius, resultBitmap, resultBitmap);
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            CloseableReference.closeSafely(destBitmapRef);
        }
    }

    @javax.annotation.Nullable
    @Override
    public CacheKey getPostprocessorCacheKey() {
        return super.getPostprocessorCacheKey();
    }
}
