/*
 * Fresco postprocessor that resizes a decoded image to a fixed target width, keeping its aspect
 * ratio, and returns a clone of a pipeline bitmap built from the resized copy. On an out-of-memory
 * error it clears Fresco's memory caches and tries once more; a second failure propagates.
 */
package com.velmenex.velmenexQ.imageloader;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.orhanobut.logger.Logger;

public class FrescoZoomPostprocessor extends BasePostprocessor {
    private int width;

    public FrescoZoomPostprocessor(int width) {
        this.width = width;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        int swidth = sourceBitmap.getWidth();
        int shegith = sourceBitmap.getHeight();
        // Height follows the width ratio and is truncated: a 1080x720 source with width 540 gives
        // ratio 0.5 and height 360.
        float ratio = (float) width / (float) swidth;
        int height = (int) (shegith * ratio);
        CloseableReference<Bitmap> destBitmapRef = null;
        Bitmap resultBitmap = null;
        try {
            resultBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, width, height);
            destBitmapRef = bitmapFactory.createBitmap(resultBitmap, null);
            return CloseableReference.cloneOrNull(destBitmapRef);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Fresco.getImagePipeline().clearMemoryCaches();

            resultBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, width, height);
            destBitmapRef = bitmapFactory.createBitmap(resultBitmap, null);
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            // Closing here drops only the local reference; the clone returned above keeps the
            // bitmap for the caller.
            CloseableReference.closeSafely(destBitmapRef);
            Logger.d(sourceBitmap.getWidth() + ":" + sourceBitmap.getHeight() + "===>" + resultBitmap.getWidth() + ":" + resultBitmap.getHeight());
        }
    }
}
