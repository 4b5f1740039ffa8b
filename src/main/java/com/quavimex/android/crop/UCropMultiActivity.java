/*
 * onCreate hands the request extras to a worker thread that runs crop, then posts setResult and
 * finish back to the UI thread, so decoding and file writing never block the screen. crop walks
 * the picture list in order and passes each decoded bitmap through cutCentre and then scaleDown.
 * It then compresses the bitmap to its file and returns one CutInfo per picture. Any exception
 * becomes a RESULT_ERROR answer carrying that exception.
 */
package com.quavimex.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Carries out a UCropMulti request without user interaction: each picture is cut to the
 * requested aspect ratio around its centre, scaled down to the maximum size when one is set, and
 * saved. The first result goes to the output Uri, the others into the same folder.
 */
public class UCropMultiActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once on the UI thread. If the Intent has no extras this is null, crop then throws,
        // and the caller gets RESULT_ERROR.
        final Bundle extras = getIntent().getExtras();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent result = new Intent();
                int code;
                try {
                    result.putExtra(UCropMulti.EXTRA_OUTPUT_CUT_LIST, crop(extras));
                    code = RESULT_OK;
                } catch (Exception e) {
                    // The Throwable itself goes in as a Serializable extra.
                    result.putExtra(UCropMulti.EXTRA_ERROR, e);
                    code = UCropMulti.RESULT_ERROR;
                }
                final int resultCode = code;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setResult has to come before finish for the caller to receive it, and
                        // both run on the UI thread here.
                        setResult(resultCode, result);
                        finish();
                    }
                });
            }
        }).start();
    }

    private static ArrayList<CutInfo> crop(Bundle extras) throws IOException {
        Uri input = extras.getParcelable(UCropMulti.EXTRA_INPUT_URI);
        Uri output = extras.getParcelable(UCropMulti.EXTRA_OUTPUT_URI);
        ArrayList<String> paths = extras.getStringArrayList(UCropMulti.Options.EXTRA_CUT_LIST);
        if (paths == null || paths.isEmpty()) {
            paths = new ArrayList<>();
            paths.add(input.getPath());
        }
        float ratioX = extras.getFloat(UCropMulti.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = extras.getFloat(UCropMulti.EXTRA_ASPECT_RATIO_Y, 0);
        int maxWidth = extras.getInt(UCropMulti.EXTRA_MAX_SIZE_X, 0);
        int maxHeight = extras.getInt(UCropMulti.EXTRA_MAX_SIZE_Y, 0);
        int quality = extras.getInt(UCropMulti.Options.EXTRA_COMPRESSION_QUALITY, 90);

        File first = new File(output.getPath());
        ArrayList<CutInfo> results = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // One unreadable picture ends the whole run with RESULT_ERROR. Files already written
            // stay on disk, but no list is returned.
            if (bitmap == null) {
                throw new IOException("Cannot read picture " + path);
            }
            bitmap = scaleDown(cutCentre(bitmap, ratioX, ratioY), maxWidth, maxHeight);
            // Index 0 goes to the output path. Every later picture gets a new name in the same
            // folder, for example "<millis>_2.jpg" for index 2, and the index keeps names apart
            // within one millisecond.
            File out = i == 0 ? first : new File(first.getParentFile(), System.currentTimeMillis() + "_" + i + ".jpg");
            // Only a name ending in ".png" gives PNG, so only the first picture can be PNG; later
            // files end in ".jpg" and are always JPEG.
            Bitmap.CompressFormat format = out.getName().toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(format, quality, os);
            }
            results.add(new CutInfo(path, out.getAbsolutePath()));
        }
        return results;
    }

    /**
     * The largest centred part with width:height = ratioX:ratioY; unchanged when no ratio is set.
     */
    private static Bitmap cutCentre(Bitmap src, float ratioX, float ratioY) {
        if (ratioX <= 0 || ratioY <= 0) return src;
        int w = src.getWidth();
        int h = src.getHeight();
        int cutW = w;
        // Starts from the full width and works out the height. Example: 4000x3000 with ratio 1:1
        // gives cutH 4000, which is too tall. cutH then becomes 3000 and cutW 3000, cut from x
        // 500, y 0.
        int cutH = Math.round(w * ratioY / ratioX);
        if (cutH > h) {
            cutH = h;
            cutW = Math.round(h * ratioX / ratioY);
        }
        return Bitmap.createBitmap(src, (w - cutW) / 2, (h - cutH) / 2, cutW, cutH);
    }

    private static Bitmap scaleDown(Bitmap src, int maxWidth, int maxHeight) {
        float scale = 1f;
        // Example: 3000x3000 with limits 1080 and 0 gives scale 0.36 and a 1080x1080 result.
        // Math.max keeps each side at least 1 px.
        if (maxWidth > 0 && src.getWidth() > maxWidth) scale = Math.min(scale, maxWidth / (float) src.getWidth());
        if (maxHeight > 0 && src.getHeight() > maxHeight) scale = Math.min(scale, maxHeight / (float) src.getHeight());
        if (scale >= 1f) return src;
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }
}
