/*
 * Stateless checks that turn paths and MIME strings into picture types for the picker.
 */
package com.quavimex.android.imagepicker.config

import com.quavimex.android.imagepicker.entity.LocalMedia

/**
 * Media kinds and picture MIME types of the image picker.
 */
object PictureMimeType {
    private const val TYPE_IMAGE = 1

    @JvmStatic
    fun ofImage(): Int = TYPE_IMAGE

    @JvmStatic
    fun isHttp(path: String?): Boolean =
        path != null && (path.startsWith("http://") || path.startsWith("https://"))

    @JvmStatic
    fun isGif(pictureType: String?): Boolean = pictureType == "image/gif" || pictureType == "image/GIF"

    /**
     * A picture more than three times as tall as it is wide.
     */
    @JvmStatic
    fun isLongImg(media: LocalMedia?): Boolean =
        media != null && media.width > 0 && media.height > 3 * media.width

    /**
     * The file suffix with its dot, e.g. ".jpg"; ".png" when the path has none or an unknown one.
     */
    @JvmStatic
    fun getLastImgType(path: String?): String {
        val dot = path?.lastIndexOf('.') ?: -1
        if (dot < 0) return ".png"
        // Takes everything from the last dot, so "/a.b/photo" yields ".b/photo" and falls back to
        // ".png", while "x.JPG" gives ".jpg".
        val suffix = path!!.substring(dot).lowercase()
        return when (suffix) {
            ".png", ".jpg", ".jpeg", ".bmp", ".gif", ".webp" -> suffix
            else -> ".png"
        }
    }

    /**
     * The picture MIME type from the file suffix, "image/jpeg" when unknown.
     */
    @JvmStatic
    fun createImageType(path: String?): String {
        // A null path counts as having no suffix and gives "image/jpeg".
        val lower = path?.lowercase() ?: ""
        return when {
            lower.endsWith(".png") -> "image/png"
            lower.endsWith(".gif") -> "image/gif"
            lower.endsWith(".bmp") -> "image/bmp"
            lower.endsWith(".webp") -> "image/webp"
            else -> "image/jpeg"
        }
    }
}
