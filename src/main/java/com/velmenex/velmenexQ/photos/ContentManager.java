/*
 * Keeps one shared picker whose crop flag and listener sit in fields between calls: start records
 * the flag and opens the chooser, and the hosting activity's onActivityResult passes the chosen
 * uri on here. A new thread then streams the content into a timestamped cache file, posting
 * percentages while it copies, and re-encodes that file as a square JPEG when the flag is on.
 * Results and copy errors are posted through a main-looper handler, while a missing chooser and a
 * cancel are reported straight away on the calling thread.
 */
package com.velmenex.velmenexQ.photos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.velmenex.velmenexQ.app.WTApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片: opens the system picker for one image, copies the picked image into the app's cache
 * (cut to a centred square when crop is asked) and hands it over as a file uri. The screen that
 * starts it passes its onActivityResult and saved state on here; the listener hears on the main
 * thread.
 */
public class ContentManager {

    /**
     * Tells this picker's result apart from other requests the activity gets back;
     * onActivityResult ignores any other code.
     */
    private static final int REQUEST_PICK = 0x7060;
    private static final String KEY_CROP = "ContentManager.crop";

    /**
     * Created on first getInstance call and then reused, so the crop flag and listener outlive the
     * screen that set them.
     */
    private static ContentManager mInstance;

    /**
     * Bound to the main looper, so runnables posted from the copy thread run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is held; setting another replaces it, and while it is null a result is
     * dropped with no callback at all.
     */
    private PickContentListener mListener;
    /**
     * The application context is used, so the worker thread holds no activity while it reads the
     * resolver and cache dir.
     */
    private final Context mContext = WTApplication.getInstance();
    /**
     * Set by start and carried through the saved-state bundle, so a recreated activity still crops
     * as asked.
     */
    private boolean mCrop;

    public interface PickContentListener {
        void onContentLoaded(Uri uri, String contentType);

        void onLoadContentProgress(int loadPercent);

        void onError(String error);

        void onCanceled();
    }

    /**
     * Synchronized so two first calls from different threads cannot each create an instance.
     */
    public static synchronized ContentManager getInstance() {
        if (mInstance == null) {
            mInstance = new ContentManager();
        }
        return mInstance;
    }

    public void setPickContentListener(PickContentListener listener) {
        mListener = listener;
    }

    public void start(Activity activity, boolean crop) {
        // Set before launching, so the flag is recorded even when no chooser exists and onError
        // follows.
        mCrop = crop;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits the choice to content that openInputStream can read as a
        // stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) {
                mListener.onError(e.getMessage());
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A foreign request code or a missing listener returns without any callback.
        if (requestCode != REQUEST_PICK || mListener == null) {
            return;
        }
        final Uri uri = data == null ? null : data.getData();
        // A cancelled chooser and an OK result carrying no uri both end in onCanceled.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            mListener.onCanceled();
            return;
        }
        // Copied into finals so the thread uses this pick's listener and flag even if start or
        // setPickContentListener runs again meanwhile.
        final PickContentListener listener = mListener;
        final Context context = mContext;
        final boolean crop = mCrop;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The millisecond timestamp gives each pick its own file, so an earlier result
                    // is not overwritten.
                    File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
                    copy(context, uri, file, listener);
                    String type = context.getContentResolver().getType(uri);
                    if (crop) {
                        cropToSquare(file);
                        // Cropping re-encodes the file as JPEG, so the resolver's type no longer
                        // applies.
                        type = "image/jpeg";
                    }
                    final Uri fileUri = Uri.fromFile(file);
                    final String contentType = type == null ? "image/*" : type;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onContentLoaded(fileUri, contentType);
                        }
                    });
                } catch (final IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_CROP, mCrop);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCrop = savedInstanceState.getBoolean(KEY_CROP);
        }
    }

    private void copy(Context context, Uri uri, File file, final PickContentListener listener) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        // progress is told when the provider gives the size
        long total = -1;
        // OpenableColumns.SIZE is the byte size the provider reports; total stays -1 when the
        // cursor is missing or empty, and then no progress is posted.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                total = cursor.getLong(0);
            }
            cursor.close();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // One post per 8192-byte chunk, truncated: a 20000-byte image gives 40, 81,
                    // then 100.
                    final int percent = (int) (done * 100 / total);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadContentProgress(percent);
                        }
                    });
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Decodes the copied file, keeps the centred square and writes it back over the same file at
     * JPEG quality 90.
     */
    private void cropToSquare(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // Data that cannot be decoded as a bitmap becomes an IOException, reported through
        // onError.
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        // A 4000x3000 image gives size 3000, offsets (500, 0), so equal strips are cut from the
        // left and right.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        OutputStream out = new FileOutputStream(file);
        try {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
