/*
 * bindFolderData keeps the given list itself and redraws every row. The checked state lives on the
 * LocalMediaFolder objects, so a tap changes them for everyone holding that list. Rows are plain
 * TextViews built in code, with no layout file.
 */
package com.quavimex.android.imagepicker.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.quavimex.android.imagepicker.entity.LocalMedia
import com.quavimex.android.imagepicker.entity.LocalMediaFolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * The picker's folder list: one row per folder, "name (count)", the checked folder in bold.
 * Tapping a row checks that folder and reports its name and pictures.
 */
class PictureAlbumDirectoryAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var folders: List<LocalMediaFolder> = ArrayList()
    private var onItemClickListener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(folderName: String, images: List<LocalMedia>)
    }

    fun bindFolderData(folders: List<LocalMediaFolder>) {
        this.folders = folders
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 16 dp converted to pixels for the screen's density, used on all four sides.
        val padding = QMUIDisplayHelper.dp2px(context, 16)
        val row = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(Color.BLACK)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        // An anonymous holder is enough because the TextView itself is the row.
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val folder = folders[position]
        (holder.itemView as TextView).apply {
            text = "${folder.name} (${folder.imageNum})"
            paint.isFakeBoldText = folder.isChecked
            setOnClickListener {
                // Identity comparison, so only the tapped folder ends up checked even if another
                // has the same contents; the full redraw then moves the bold to it.
                for (f in folders) f.isChecked = f === folder
                notifyDataSetChanged()
                // A folder without a name is reported as an empty string. The listener is looked
                // up at tap time, so one set later still receives taps.
                onItemClickListener?.onItemClick(folder.name ?: "", folder.images)
            }
        }
    }

    override fun getItemCount(): Int = folders.size
}
