/*
 * RecyclerView adapter showing a grid of local media thumbnails. bindImagesData replaces the list
 * and refreshes every cell. Each bound cell shows GIF and long-image badges and loads a file-URI
 * thumbnail sized to a quarter of the screen width. A click forwards the item and its list index
 * to the registered listener if the file still exists. When showCamera is true, one extra leading
 * slot is counted and every list index is shifted down by one.
 */
package com.quavimex.android.imagepicker.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.R
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.imagepicker.config.PictureMimeType
import com.quavimex.android.imagepicker.entity.LocalMedia
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import java.io.File

class PictureImageGridAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the caller's list reference from bindImagesData; getImages replaces a null with an
     * empty list.
     */
    private var images: List<LocalMedia>? = ArrayList()
    private var isGo: Boolean = false
    /**
     * mimeType and selectMode are set once in init and never reassigned.
     */
    private val mimeType: Int
    private val selectMode: Int
    private var imageSelectChangedListener: OnPhotoSelectChangedListener? = null
    private var selectImages: List<LocalMedia>? = ArrayList()
    private var showCamera = false
    /**
     * Gates both zoom and disZoom; when false they do nothing.
     */
    private var zoomAnim: Boolean = false

    init {
        selectMode = 2
        mimeType = PictureMimeType.ofImage()
    }

    fun getSelectedImages(): List<LocalMedia> {
        if (selectImages == null) {
            selectImages = ArrayList()
        }
        return selectImages!!
    }

    fun bindImagesData(images: List<LocalMedia>) {
        this.images = images
        notifyDataSetChanged()
    }

    fun getImages(): List<LocalMedia> {
        if (images == null) {
            images = ArrayList()
        }
        return images!!
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.picture_image_grid_item, parent, false))
    }

    /**
     * Every position reports the same type, so one ViewHolder layout serves all cells.
     */
    override fun getItemViewType(position: Int): Int {
        return 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val path: String
        // Example: with showCamera true, adapter position 3 reads images[2]. The apply block
        // stores the holder's adapter position on the media and captures its path for the click
        // handler.
        val image: LocalMedia = images!![if (showCamera) position - 1 else position].apply {
            this.position = holder.getAdapterPosition()
            path = this.path
        }

        val isGif = PictureMimeType.isGif(image.pictureType)
        holder.apply {
            tv_isGif.visibility = if (isGif) View.VISIBLE else View.GONE
            val longImg = PictureMimeType.isLongImg(image)
            tv_long_chart.visibility = if (longImg) View.VISIBLE else View.GONE

            // Example: a 1080-px-wide screen gives 270, passed as both resize sides so the decode
            // matches the cell rather than the full photo.
            val size = QMUIDisplayHelper.getScreenWidth(context) / 4
            val uri = Uri.Builder().scheme("file").appendPath(path).build();
            iv_picture.setImageUriAndDefImage(uri,cwidth = size,cheight = size)

            // File existence is checked at click time, not bind time; a missing file shows a
            // toast. A listener must be registered before any cell is clicked.
            contentView.setOnClickListener {
                if (File(path).exists()) {
                    // Same offset as the lookup above, so the listener gets the index into images,
                    // not the adapter position.
                    val i = if (showCamera) position - 1 else position
                    imageSelectChangedListener!!.onPictureClick(image, i)
                } else {
                    Toast.makeText(context.applicationContext, context.getString(R.string.picture_error), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Adds one slot for the camera entry when showCamera is true.
        return if (showCamera) images!!.size + 1 else images!!.size
    }

    /**
     * Child views are looked up once per inflated cell and reused on every rebind.
     */
    inner class ViewHolder(internal var contentView: View) : RecyclerView.ViewHolder(contentView) {
        var iv_picture: SimpleDraweeView
        internal var tv_isGif: TextView
        internal var tv_long_chart: TextView

        init {
            iv_picture = contentView.findViewById(R.id.iv_picture)
            tv_isGif = contentView.findViewById(R.id.tv_isGif) as TextView
            tv_long_chart = contentView.findViewById(R.id.tv_long_chart) as TextView
        }
    }


    /**
     * 是否选中
     */
    fun isSelected(image: LocalMedia): Boolean {
        // Matches by path, so distinct LocalMedia objects with the same path count as selected; a
        // linear scan over the selection.
        for (media in selectImages!!) {
            if (media.getPath() == image.getPath()) {
                return true
            }
        }
        return false
    }


    fun setOnPhotoSelectChangedListener(imageSelectChangedListener: OnPhotoSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener
    }

    interface OnPhotoSelectChangedListener {
        fun onTakePhoto()
        fun onChange(selectImages: List<LocalMedia>)
        /**
         * Of the three callbacks, this adapter invokes only onPictureClick.
         */
        fun onPictureClick(media: LocalMedia, position: Int)
    }

    companion object {

        /**
         * Duration in milliseconds for the zoom and disZoom animator sets.
         */
        private var DURATION = 450
    }


    /**
     * Scales both axes together from a fixed 1 to 1.12, whatever the current scale; disZoom runs
     * the reverse from 1.12 back to 1.
     */
    private fun zoom(iv_img: ImageView) {
        if (zoomAnim) {
            val set = AnimatorSet()
            set.playTogether(
                    ObjectAnimator.ofFloat(iv_img, "scaleX", 1f, 1.12f),
                    ObjectAnimator.ofFloat(iv_img, "scaleY", 1f, 1.12f)
            )
            set.duration = DURATION.toLong()
            set.start()
        }
    }

    private fun disZoom(iv_img: ImageView) {
        if (zoomAnim) {
            val set = AnimatorSet()
            set.playTogether(
                    ObjectAnimator.ofFloat(iv_img, "scaleX", 1.12f, 1f),
                    ObjectAnimator.ofFloat(iv_img, "scaleY", 1.12f, 1f)
            )
            set.duration = DURATION.toLong()
            set.start()
        }
    }
}
