/*
 * Pages through a list of PPTBean image URLs in a ViewPager, inflating one zoomable Fresco view
 * for each page. instantiateItem turns each URL into a Uri, starts loading it through setImageUri
 * and sends taps and scale changes back to the owning ImagePreviewActivity. The progress wheel is
 * shown once loading starts and hidden by whichever load callback fires first, whether it succeeds
 * or fails. Zooming is enabled only after an image has been set and its size passed to the view.
 * Each page view is its own key, so views are compared by identity and removed directly in
 * destroyItem.
 */
package com.velmenex.velmenexQ.business.play.adapter

import android.graphics.drawable.Animatable
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.quavimex.android.extension.setVisible
import com.pnikosis.materialishprogress.ProgressWheel
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.ImagePreviewActivity
import com.velmenex.velmenexQ.business.play.bean.PPTBean

import me.relex.photodraweeview.OnScaleChangeListener
import me.relex.photodraweeview.OnViewTapListener
import me.relex.photodraweeview.PhotoDraweeView

class PPTViewPagerAdapter(private val mActivity: ImagePreviewActivity, private val mPhotos: List<PPTBean>) : PagerAdapter() {

    override fun getCount(): Int {
        return mPhotos.size
    }

    // important: 这里需要返回PagerAdapter.POSITION_NONE,
    // 否则notifyDataSetChanged 无效
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view === `object`
    }


    override fun instantiateItem(container: ViewGroup, position: Int): View {
        // The view is inflated with no parent and is attached to the container further down.
        val view = LayoutInflater.from(mActivity).inflate(R.layout.item_ppt_image, null)
        val progress = view.findViewById(R.id.progress) as ProgressWheel
        val photo = view.findViewById(R.id.zoomview) as PhotoDraweeView
        var url = mPhotos[position].url

        // local paths without a scheme are loaded as files
        if (!url.startsWith("http") && !url.startsWith("file://")) {
            url = "file://" + url
        }

        val uri = Uri.parse(url)
        setImageUri(progress, photo, uri)
        // A single tap calls the activity's toggle, and any scale change calls hide; the lambda
        // parameters are ignored.
        photo.attacher.onViewTapListener = OnViewTapListener { view1, x, y -> mActivity.toggle() }
        photo.attacher.setOnScaleChangeListener { scaleFactor, focusX, focusY -> mActivity.hide() }
        // The ViewPager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object here is the View returned by instantiateItem, so the cast holds.
        container.removeView(`object` as View)
    }

    private fun setImageUri(progress: ProgressWheel, photo: PhotoDraweeView, uri: Uri) {
        // Passing the view's current controller lets the builder reuse it rather than allocating a
        // fresh one.
        val controller = Fresco.newDraweeControllerBuilder()
                .setCallerContext(mActivity)
                .setUri(uri)
                .setOldController(photo.controller)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    // Both failure callbacks hide the spinner and keep the drawee matrix off,
                    // because no image size has been given to update().
                    override fun onFailure(id: String?, throwable: Throwable?) {
                        super.onFailure(id, throwable)
                        photo.setEnableDraweeMatrix(false)
                        progress.setVisible(false)
                    }

                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        super.onFinalImageSet(id, imageInfo, animatable)
                        photo.setEnableDraweeMatrix(true)
                        progress.setVisible(false)
                        // The view is told the decoded width and height so its zoom matrix fits
                        // the real image, but only when image info is present.
                        imageInfo?.let { photo.update(it.width, it.height) }
                    }

                    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
                        super.onIntermediateImageFailed(id, throwable)
                        photo.setEnableDraweeMatrix(false)
                        progress.setVisible(false)
                    }

                    // An intermediate image, such as an early progressive pass, already enables
                    // zoom and hides the spinner; the final image later updates the size again.
                    override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                        super.onIntermediateImageSet(id, imageInfo)
                        photo.setEnableDraweeMatrix(true)
                        progress.setVisible(false)
                        imageInfo?.let { photo.update(it.width, it.height) }
                    }
                })
                .build()
        photo.controller = controller
        progress.setVisible(true)
    }


}
