/*
 * loadAllMedia runs queryFolders on a new thread and hands its list to the listener through
 * runOnUiThread; each call starts a fresh thread and query. Every LocalMedia instance is shared:
 * the same object sits in the all-pictures folder and in its directory's folder.
 */
package com.quavimex.android.imagepicker

import android.app.Activity
import android.provider.MediaStore
import java.io.File

import com.quavimex.android.R
import com.quavimex.android.imagepicker.entity.LocalMedia
import com.quavimex.android.imagepicker.entity.LocalMediaFolder

/**
 * Reads the device's pictures from MediaStore, newest first, on a background thread. The result
 * is one "all pictures" folder followed by one folder per directory, largest first, delivered on
 * the UI thread. GIFs are left out unless isGif.
 */
class LocalMediaLoader(
    private val activity: Activity,
    private val type: Int,
    private val isGif: Boolean,
    videoMaxS: Long,
    videoMinS: Long
) {

    fun interface LocalMediaLoadListener {
        fun loadComplete(folders: List<LocalMediaFolder>)
    }

    fun loadAllMedia(listener: LocalMediaLoadListener) {
        Thread {
            val folders = queryFolders()
            activity.runOnUiThread { listener.loadComplete(folders) }
        }.start()
    }

    private fun queryFolders(): List<LocalMediaFolder> {
        val all = LocalMediaFolder().apply { name = activity.getString(R.string.picture_camera_roll) }
        val byDir = LinkedHashMap<String, LocalMediaFolder>()
        val projection = arrayOf(
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT
        )
        // The filter is an exact string match on the MIME type "image/gif".
        val selection = if (isGif) null else MediaStore.Images.Media.MIME_TYPE + "!='image/gif'"
        try {
            activity.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows without a file path are skipped and appear in no folder.
                    val path = cursor.getString(0) ?: continue
                    val media = LocalMedia().apply {
                        this.path = path
                        pictureType = cursor.getString(1)
                        width = cursor.getInt(2)
                        height = cursor.getInt(3)
                        // mimeType carries the loader's media kind for every row, while
                        // pictureType keeps the MIME string from MediaStore.
                        mimeType = type
                    }
                    all.images.add(media)
                    // A path without a parent stays in the all-pictures folder only.
                    val dir = File(path).parentFile ?: continue
                    // Rows arrive newest first, so the first picture met in a directory, which is
                    // its newest, becomes that folder's cover.
                    val folder = byDir.getOrPut(dir.absolutePath) {
                        LocalMediaFolder().apply {
                            name = dir.name
                            this.path = dir.absolutePath
                            firstImagePath = path
                        }
                    }
                    folder.images.add(media)
                }
            }
        } catch (e: SecurityException) {
            // A SecurityException, as thrown when read permission is missing, ends the scan;
            // whatever was gathered before it is still used.
            e.printStackTrace()
        }
        // No pictures means an empty list, not an all-pictures folder with nothing in it.
        if (all.images.isEmpty()) return emptyList()
        all.firstImagePath = all.images[0].path
        // sortedByDescending is stable, so directories with equal counts keep the order in which
        // their newest picture was met.
        return listOf(all) + byDir.values.sortedByDescending { it.imageNum }
    }
}
