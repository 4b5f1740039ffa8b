/*
 * MainActivity owns one manager and must forward its onActivityResult here. takePhoto and
 * cameraRoll launch the selector with or without the camera, and only the interceptor set most
 * recently receives the picked media.
 */
package com.velmenex.velmenexQ.base

import android.app.Activity
import android.content.Intent
import com.quavimex.android.imagepicker.PictureSelectorActivity
import com.quavimex.android.imagepicker.entity.LocalMedia
import com.velmenex.velmenexQ.activitys.MainActivity

/**
 * Gets pictures from the camera or the gallery through PictureSelectorActivity and hands the
 * result, delivered to the activity's onActivityResult, to the interceptor set last.
 */
class UpdatePhotosManager(private val activity: MainActivity) {

    interface UpdatePhotoInterceptor {
        fun onUpdatePhoto(pics: List<LocalMedia>)
    }

    /**
     * One slot: setting a new interceptor replaces the previous one.
     */
    private var interceptor: UpdatePhotoInterceptor? = null

    fun setUpdatePhotoInterceptor(interceptor: UpdatePhotoInterceptor) {
        this.interceptor = interceptor
    }

    fun takePhoto(crop: Boolean) {
        PictureSelectorActivity.openPictureSelector(activity, crop, camera = true)
    }

    fun cameraRoll(crop: Boolean) {
        PictureSelectorActivity.openPictureSelector(activity, crop)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and cancelled picks are ignored.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        @Suppress("UNCHECKED_CAST")
        val pics = data?.getSerializableExtra(EXTRA_RESULT_MEDIA) as? List<LocalMedia>
        // A missing extra, a value that is not a List, or an empty list calls nothing; the list's
        // items are not type-checked.
        if (!pics.isNullOrEmpty()) interceptor?.onUpdatePhoto(pics)
    }

    companion object {
        /** The request code and result extra PictureSelectorActivity uses. */
        private const val REQUEST_CODE = 188
        private const val EXTRA_RESULT_MEDIA = "extra_result_media"
    }
}
