/*
 * Popup that lists LocalMediaFolder entries in a RecyclerView, full width and half the screen
 * tall. Folders and the item listener are handed straight to PictureAlbumDirectoryAdapter. The
 * title view given by setPictureTitleView is set selected when the popup is shown and unselected
 * by the dismiss listener. It must therefore be given before showAsDropDown for the two states to
 * stay in step.
 */
package com.quavimex.android.imagepicker.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.quavimex.android.imagepicker.adapter.PictureAlbumDirectoryAdapter
import com.quavimex.android.imagepicker.entity.LocalMediaFolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * Drop-down under the picker's title listing the picture folders. The title view is marked
 * selected while the list is open; a touch outside closes it.
 */
class FolderPopWindow(context: Context, mimeType: Int) : PopupWindow(context) {
    private val adapter = PictureAlbumDirectoryAdapter(context)
    private var titleView: TextView? = null

    init {
        contentView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // outer field is named explicitly.
            adapter = this@FolderPopWindow.adapter
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = QMUIDisplayHelper.getScreenHeight(context) / 2
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Focusable plus outside-touchable lets an outside touch or the back key dismiss the
        // popup, which runs the listener below.
        isFocusable = true
        isOutsideTouchable = true
        setOnDismissListener { titleView?.isSelected = false }
    }

    fun bindFolder(folders: List<LocalMediaFolder>) {
        adapter.bindFolderData(folders)
    }

    fun setPictureTitleView(title: TextView) {
        titleView = title
    }

    fun setOnItemClickListener(listener: PictureAlbumDirectoryAdapter.OnItemClickListener) {
        adapter.setOnItemClickListener(listener)
    }

    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
        titleView?.isSelected = true
    }
}
