/*
 * Stateless helpers for the picker's files. readPictureDegree and rotaingImageView pair up to turn
 * a photo upright. saveBitmapFile writes a bitmap back over a file, such as one named by
 * createCameraFile.
 */
package com.quavimex.android.imagepicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Environment
import android.text.TextUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Files of the image picker: cache and camera locations, photo orientation and saving.
 */
object PictureFileUtils {

    /**
     * The external cache dir, or the internal one when there is no external storage.
     */
    @JvmStatic
    fun getDiskCacheDir(context: Context): String =
        (context.externalCacheDir ?: context.cacheDir).path

    /**
     * Clockwise rotation in degrees stored in the photo's EXIF data; 0 when there is none.
     */
    @JvmStatic
    fun readPictureDegree(path: String): Int {
        return try {
            // Flipped and transposed orientations give 0, as a missing tag does. An unreadable
            // file makes the constructor throw and also gives 0.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            0
        }
    }

    /**
     * A new, not yet existing file "IMG_<millis><format>" in outputCameraPath, or in the app's
     * pictures folder when that is empty. type is the media kind (ofImage()).
     */
    @JvmStatic
    fun createCameraFile(context: Context, type: Int, outputCameraPath: String, format: String): File {
        val dir = if (TextUtils.isEmpty(outputCameraPath)) {
            // getExternalFilesDir returns null when shared storage is unavailable, and
            // files/Pictures in internal storage is used instead.
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "Pictures")
        } else {
            File(outputCameraPath)
        }
        if (!dir.exists()) dir.mkdirs()
        // Only a File object is made; the file itself is not created. format needs its dot, as in
        // ".jpg" from getLastImgType, and two calls in one millisecond give the same name.
        return File(dir, "IMG_" + System.currentTimeMillis() + format)
    }

    @JvmStatic
    fun rotaingImageView(angle: Int, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        // With 90 or 270 the result's width and height swap; the true flag smooths the rotated
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Overwrites the file with the bitmap as a JPEG of quality 100.
     */
    @JvmStatic
    fun saveBitmapFile(bitmap: Bitmap, file: File) {
        // use closes the stream even when compress fails; an error opening the file goes on to the
        // caller.
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
        }
    }
}
