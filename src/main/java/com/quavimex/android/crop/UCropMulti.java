/*
 * Collects every crop setting into one Bundle. of() stores the source and destination Uris, and
 * the with... calls add ratio, size and Options entries. start copies the Bundle into the Intent
 * extras and launches UCropMultiActivity for a result, which the caller reads back with getOutput.
 * The key strings here are the ones UCropMultiActivity reads, so both must change together.
 */
package com.quavimex.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the request for UCropMultiActivity, which crops one or more pictures and answers
 * request code 609 with the results (getOutput), or result code 96 with the error under
 * "com.quavimex.android.Error".
 */
public class UCropMulti {
    public static final int REQUEST_MULTI_CROP = 609;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "com.quavimex.android.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.quavimex.android.OutputUri";
    static final String EXTRA_ERROR = "com.quavimex.android.Error";
    static final String EXTRA_OUTPUT_CUT_LIST = "com.quavimex.android.OutputCutList";
    static final String EXTRA_ASPECT_RATIO_X = "com.quavimex.android.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.quavimex.android.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.quavimex.android.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.quavimex.android.MaxSizeY";

    /**
     * Shared by the builder and start: each with... call writes into it, and a later call with the
     * same key replaces the earlier value.
     */
    private final Bundle mCropOptionsBundle = new Bundle();

    private UCropMulti(Uri source, Uri destination) {
        mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /**
     * destination receives the first cropped picture, and the others are written as new files in
     * destination's folder. source is used only when the Options list of pictures is missing or
     * empty.
     */
    public static UCropMulti of(Uri source, Uri destination) {
        return new UCropMulti(source, destination);
    }

    /**
     * Only the proportion matters: (16, 9) and (32, 18) crop alike. A value of 0 or less in either
     * leaves pictures uncut, as does never calling this.
     */
    public UCropMulti withAspectRatio(float x, float y) {
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /**
     * 0 means no limit.
     */
    public UCropMulti withMaxResultSize(int width, int height) {
        // Each side is checked on its own and the tighter limit wins; pictures are only ever
        // shrunk. Example: 4000x2000 with (1000, 0) gives scale 0.25 and a 1000x500 result.
        mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
        mCropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCropMulti withOptions(Options options) {
        // putAll copies the Options entries as they are at this moment. Changes made to the
        // Options afterwards are not sent unless withOptions is called again. Its keys differ from
        // the builder's, so call order does not matter.
        mCropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropMultiActivity.class);
        intent.putExtras(mCropOptionsBundle);
        // The answer arrives in this activity's onActivityResult.
        activity.startActivityForResult(intent, REQUEST_MULTI_CROP);
    }

    @SuppressWarnings("unchecked")
    public static List<CutInfo> getOutput(Intent intent) {
        // Null when the extra is absent, as on a RESULT_ERROR answer. The cast is unchecked and
        // relies on the crop screen storing an ArrayList of CutInfo.
        return (List<CutInfo>) intent.getSerializableExtra(EXTRA_OUTPUT_CUT_LIST);
    }

    /**
     * Crop settings. The crop itself uses the pictures list (setCutListData) and the compression
     * quality; the look-and-feel settings are kept with the request.
     */
    public static class Options {
        static final String EXTRA_COMPRESSION_QUALITY = "com.quavimex.android.CompressionQuality";
        static final String EXTRA_CUT_LIST = "com.quavimex.android.CutList";

        private final Bundle mOptionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return mOptionBundle;
        }

        /**
         * Passed to Bitmap.compress on a scale of 0 to 100, with 90 used when it is never set. PNG
         * output ignores it.
         */
        public void setCompressionQuality(int quality) {
            mOptionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality);
        }

        /**
         * A null or empty list means only the source Uri's path is cropped. Results come back in
         * the order of this list.
         */
        public void setCutListData(ArrayList<String> list) {
            mOptionBundle.putStringArrayList(EXTRA_CUT_LIST, list);
        }

        public void setToolbarColor(int color) {
            mOptionBundle.putInt("com.quavimex.android.ToolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            mOptionBundle.putInt("com.quavimex.android.StatusBarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            mOptionBundle.putInt("com.quavimex.android.UcropToolbarWidgetColor", color);
        }

        public void setCircleDimmedLayer(boolean isCircle) {
            mOptionBundle.putBoolean("com.quavimex.android.CircleDimmedLayer", isCircle);
        }

        public void setShowCropFrame(boolean show) {
            mOptionBundle.putBoolean("com.quavimex.android.ShowCropFrame", show);
        }

        public void setDragFrameEnabled(boolean enabled) {
            mOptionBundle.putBoolean("com.quavimex.android.DragCropFrame", enabled);
        }

        public void setShowCropGrid(boolean show) {
            mOptionBundle.putBoolean("com.quavimex.android.ShowCropGrid", show);
        }

        public void setScaleEnabled(boolean enabled) {
            mOptionBundle.putBoolean("com.quavimex.android.scale", enabled);
        }

        public void setRotateEnabled(boolean enabled) {
            mOptionBundle.putBoolean("com.quavimex.android.rotate", enabled);
        }

        public void setHideBottomControls(boolean hide) {
            mOptionBundle.putBoolean("com.quavimex.android.HideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            mOptionBundle.putBoolean("com.quavimex.android.FreeStyleCrop", enabled);
        }
    }
}
