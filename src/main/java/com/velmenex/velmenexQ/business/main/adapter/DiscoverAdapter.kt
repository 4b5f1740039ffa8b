/*
 * Binds a fixed list of DiscoverBean items to RecyclerView rows built from item_discover. Each row
 * shows the item's image, with a default placeholder, and its type as the title. Below the title
 * it shows a numbered summary of at most its first three speech titles. Tapping a row starts a
 * micro lesson at the first speech through AppUtil, with the adapter's context used as the
 * launching SupportActivity.
 */
package com.velmenex.velmenexQ.business.main.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.business.main.bean.DiscoverBean

import me.yokeyword.fragmentation.SupportActivity

class DiscoverAdapter(val mContext: Context, val data: List<DiscoverBean>) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * The inflater is created once from the adapter's context and reused for every row.
     */
    private val mLayoutInflater: LayoutInflater

    init {
        mLayoutInflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = ViewHolder.createViewHolder(mContext, mLayoutInflater.inflate(R.layout.item_discover, parent, false))
        return viewHolder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = data.get(position)
        val view = viewHolder.getView<SimpleDraweeView>(R.id.sdv_icon)
        val iconUrl = item.spe_img
        view.setImageUriAndDefImage(iconUrl, R.drawable.iv_default_img)

        viewHolder.setText(R.id.tv_title, item.type)
        // The description stays empty when speechs is null or has no entries.
        val stringBuffer = StringBuffer()
        val speechs = item.speechs
        speechs?.let {

            var totalSize = it.size

            if (totalSize > 0) {
                // Example: with 5 speeches only three lines appear, "1、A", "2、B" and "3、C", joined
                // by newlines. With 2 speeches it stops after "2、B".
                when (totalSize) {
                    1 -> {
                        stringBuffer.append("1、")
                        stringBuffer.append(it.get(0).title)
                    }
                    2 -> {
                        stringBuffer.append("1、")
                        stringBuffer.append(it.get(0).title)
                        stringBuffer.append("\n")
                        stringBuffer.append("2、")
                        stringBuffer.append(it.get(1).title)
                    }
                    else -> {
                        stringBuffer.append("1、")
                        stringBuffer.append(it.get(0).title)
                        stringBuffer.append("\n")
                        stringBuffer.append("2、")
                        stringBuffer.append(it.get(1).title)
                        stringBuffer.append("\n")
                        stringBuffer.append("3、")
                        stringBuffer.append(it.get(2).title)
                    }
                }
            }
        }
        viewHolder.setText(R.id.tv_describe, stringBuffer.toString())

        viewHolder.setOnClickListener(R.id.ll_content, object : View.OnClickListener {
            override fun onClick(v: View) {
                // This throws if the adapter was built with a context that is not a
                // SupportActivity.
                val activity = mContext as SupportActivity
                // Skips the launch when there is no speech to start from, so get(0) below never
                // sees an empty list.
                if (item.speechs == null || item.speechs.isEmpty()) return
                // Passes the full speech list and its first entry as the starting item.
                AppUtil.startMicroLesson(activity, "", item.speechs, item.speechs.get(0))

            }
        })


    }

}
