/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur and writes the result into a bitmap
 * the caller supplies, which is also returned. Both overloads create a new RenderScript context
 * and run a single blur pass. They destroy the context and every allocation and script before
 * returning, so no native state is kept between calls.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.velmenex.velmenexQ.app.WTApplication;

public class BlurBitmapUtil {
    public static final float BITMAP_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 25f;


    /**
     * Always blurs at the fixed radius of 25 and takes its RenderScript context from the caller.
     * The output allocation is typed from the input, so returnBitmap must have the same size and
     * config as image, or copyTo fails.
     */
    public static Bitmap blur(Context context, Bitmap image, Bitmap returnBitmap) {

        RenderScript rs = RenderScript.create(context);

        Allocation input = Allocation.createFromBitmap(rs, image, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(BLUR_RADIUS);
        script.setInput(input);
        script.forEach(output);

        output.copyTo(returnBitmap);

        rs.destroy();
        input.destroy();
        output.destroy();
        script.destroy();

        return returnBitmap;
    }


    /**
     * Caps the radius only from above, and builds its context from the application instance rather
     * than from a caller context. As in the other overload, outBitmap must match bitmapOriginal in
     * size and config.
     */
    public static Bitmap blur(int blurRadius, Bitmap bitmapOriginal, Bitmap outBitmap) {

        // For example, a request of 40 becomes 25, while 10 passes through unchanged.
        blurRadius = Math.min(blurRadius, 25);     // 防止 blurRadius > 25会抛异常

        RenderScript rs = RenderScript.create(WTApplication.getInstance());
        final Allocation input = Allocation.createFromBitmap(rs, bitmapOriginal);
        final Allocation output = Allocation.createTyped(rs, input.getType());
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(blurRadius); // 25 是 ScriptIntrinsicBlur 处理的最大半径
        script.setInput(input);
        script.forEach(output);
        output.copyTo(outBitmap);

        input.destroy();
        output.destroy();
        script.destroy();
        rs.destroy();

        return outBitmap;
    }

}
