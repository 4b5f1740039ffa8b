/*
 * Loads a blurred remote image into a Fresco view and adds a horizontal divider to a RecyclerView.
 * The blur comes from a postprocessor attached to the image request.
 */
package com.velmenex.velmenexQ.base.extension

import android.net.Uri
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.widget.FrescoBlurPostprocessor
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

fun SimpleDraweeView.setBlurImageURI(url: String, radius: Int, colorfilter: Boolean) {
    // An empty or null URL returns early, leaving the view's current image and controller
    // untouched.
    if (TextUtils.isEmpty(url)) {
        return
    }
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(FrescoBlurPostprocessor(radius, colorfilter)).build()
    // Passing the old controller lets Fresco reuse it instead of building a fresh one for each
    // load.
    controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(controller).build()
}

fun RecyclerView.addNomalItemDecoration(@ColorRes color: Int = R.color.design_divider_1, padding: Int = R.dimen.config_activity_padding) = this.run {
    addItemDecoration(HorizontalDividerItemDecoration.Builder(context).color(ContextCompat.getColor(context, color)).size(context.getDimensionPixelSize(R.dimen.divider_height)).apply {
        // Passing 0 for padding turns the margin off.
        if (padding != 0) {
            margin(context.getDimensionPixelSize(R.dimen.config_activity_padding))
        }
    }.build())
}
