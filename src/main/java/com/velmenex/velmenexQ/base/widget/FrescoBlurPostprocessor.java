/*
 * Blurs and optionally darkens an image for Fresco. process copies the source into a new ARGB_8888
 * bitmap of the same size, drawing it through a canvas zoomed 1.5x about the centre. When
 * colorfilter is set, the draw also applies a colour matrix. The RenderScript blur then runs over
 * that copy in place, and the caller gets its own reference to the result. The two constructor
 * values are the only state and apply to every image processed.
 */
package com.velmenex.velmenexQ.base.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.velmenex.velmenexQ.app.WTApplication;

public class FrescoBlurPostprocessor extends BasePostprocessor {
    /**
     * Passed to blur, which caps it at 25, so a radius of 40 blurs the same as 25.
     */
    private int radius = 0;
    private boolean colorfilter = false;

    public FrescoBlurPostprocessor(int radius,boolean colorfilter) {
        this.radius = radius;
        this.colorfilter = colorfilter;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(
                sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            Bitmap destBitmap = bitmapRef.get();
            Canvas canvas = new Canvas(destBitmap);
            // Zooming about the centre crops the edges. For a 200x100 bitmap the pivot is
            // (100,50), so destination x=0 shows source x≈33 and x=200 shows x≈167: only the
            // middle two thirds of each axis remain.
            canvas.scale(1.5f, 1.5f, destBitmap.getWidth() / 2,destBitmap.getHeight() / 2);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            if (colorfilter) {
                // darken RGB channels to 60%, keep alpha
                ColorMatrix matrix = new ColorMatrix();
                // Each RGB output is 0.6 of its input with no offset, so a red of 200 becomes 120.
                matrix.set(new float[]{
                        0.6f, 0 , 0, 0, 0,
                        0 , 0.6f, 0, 0, 0,
                        0 , 0 , 0.6f, 0, 0,
                        0 , 0 , 0, 1, 0,});
                ColorFilter cf = new ColorMatrixColorFilter(matrix);
                paint.setColorFilter(cf);
            }
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
            // Either branch blurs the drawn copy into itself, and the call after the branch blurs
            // it again, so every result is blurred twice at the same radius.
            if (sourceBitmap == destBitmap) {
                blur(radius, sourceBitmap, destBitmap);
            } else {
                blur(radius, destBitmap, destBitmap);
            }

            blur(radius,destBitmap,destBitmap);
            // The clone gives the caller its own reference, and the finally block then releases
            // this method's one. The bitmap therefore stays alive only through the returned clone.
            return CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            CloseableReference.closeSafely(bitmapRef);
        }
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return super.getPostprocessorCacheKey();
    }

    /**
     * Runs the intrinsic Gaussian blur from inBitmap into outBitmap and returns outBitmap. Both
     * may be the same bitmap because the pixels are copied into an Allocation before the result is
     * written back.
     */
    private Bitmap blur(int radius, Bitmap inBitmap, Bitmap outBitmap) {
        // ScriptIntrinsicBlur supports a radius of at most 25
        radius = Math.min(radius, 25);
        // A new RenderScript context is created on every call and is destroyed before returning.
        RenderScript renderScript = RenderScript.create(WTApplication.getInstance());
        Allocation blurInput = Allocation.createFromBitmap(renderScript, inBitmap);
        Allocation blurOutput = Allocation.createTyped(renderScript, blurInput.getType());
        // U8_4 matches the four 8-bit channels of the ARGB_8888 bitmaps created in process.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setRadius(radius);
        blur.setInput(blurInput);
        blur.forEach(blurOutput);
        blurOutput.copyTo(outBitmap);
        // Each native object is released explicitly, since the context behind them is rebuilt on
        // every call.
        blurInput.destroy();
        blurOutput.destroy();
        blur.destroy();
        renderScript.destroy();
        return outBitmap;
    }
}
