/*
 * Shows a bottom sheet with a two-column grid of two entries, each built from a map holding a
 * title and an icon resource. A tap closes the dialog and hands the stored crop flag to the
 * UpdatePhotosManager taken from a MainActivity context. Position 0 goes to takePhoto and every
 * other position goes to cameraRoll. cropPic and setUpdatePhotoInterceptor set up that flag and
 * manager, and each returns the builder so calls can be chained.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.base.UpdatePhotosManager

class UploadImageBottomSheetBuilder(context: Context) : KBottomRecyclerSheetBuilder<UploadImageBottomSheetBuilder>(context) {

    /**
     * Read only inside the click handler, so a cropPic call made any time before a tap takes
     * effect.
     */
    private var crop: Boolean = false

    private val adapter by lazy {
        val data = arrayListOf<Map<String, Any>>(
                mapOf("title" to "拍照", "icon" to R.drawable.photo),
                mapOf("title" to "相册", "icon" to R.drawable.gallery)
        )
        val adapter = object : CommonAdapter<Map<String, Any>>(context, R.layout.item_bottomsheet_scaletextview, data) {
            override fun convert(holder: ViewHolder, item: Map<String, Any>, position: Int) {

                val tv = holder.getView<TextView>(R.id.tv)
                tv.text = item["title"].toString()
                // The icon is stored as Any, so it is turned back into an Int resource id through
                // its string form, and the zeros leave the other sides without a drawable.
                tv.setCompoundDrawablesWithIntrinsicBounds(0, item["icon"].toString().toInt(), 0, 0)
            }
        }
        adapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                mDialog!!.dismiss()
                // First item takes a photo, second opens the gallery
                if (position == 0) {
                    updatePhotosManager!!.takePhoto(crop)
                } else {
                    updatePhotosManager!!.cameraRoll(crop)
                }
            }
        })
        return@lazy adapter
    }

    private var updatePhotosManager: UpdatePhotosManager? = null

    init {

        if (context is MainActivity) {
            // Any other context leaves the manager null.
            updatePhotosManager = context.updatePhotosManager
        }

        // Two columns put both entries side by side on a single row.
        setLayoutManager(GridLayoutManager(context, 2))
        setAdapter(adapter)
    }

    fun cropPic(crop: Boolean): UploadImageBottomSheetBuilder {
        this.crop = crop
        return this
    }

    fun setUpdatePhotoInterceptor(callback: UpdatePhotosManager.UpdatePhotoInterceptor): UploadImageBottomSheetBuilder {
        updatePhotosManager!!.setUpdatePhotoInterceptor(callback)
        return this
    }
}
