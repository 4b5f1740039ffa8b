/*
 * Fetches and decodes an image with Fresco's image pipeline. The result is handed to a callback on
 * the UI thread, optionally downsized and post-processed. The decoded bitmap belongs to the
 * pipeline, so the callback receives its own copy.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * Loads bitmaps through Fresco's pipeline.
 */
public class FrescoUtil {

    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /**
     * Decodes the image, resized when width and height are both above 0 and passed through the
     * processor when there is one. The listener runs on the UI thread with a copy of the bitmap,
     * which it may keep (Fresco frees its own after the callback).
     */
    public static void getBitmapWithProcessor(Uri uri, Context context, int width, int height, Postprocessor processor, final BitmapListener listener) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // A resize is only requested when both sides are given; otherwise the image decodes at
        // full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        if (processor != null) {
            builder.setPostprocessor(processor);
        }
        // Starts the fetch. Results arrive through the subscriber below.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Without a listener the decode still runs, but nothing is reported.
                if (listener == null) {
                    return;
                }
                if (bitmap == null) {
                    listener.onFail();
                } else {
                    // getConfig can be null for some bitmaps, so ARGB_8888 is used then. Passing
                    // false makes the copy immutable.
                    listener.onSuccess(bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
