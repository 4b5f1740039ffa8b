/*
 * Binds the home list entry keyed "resultLawFirm" as a titled section holding a two-column grid of
 * LawFirmBean cards, each with a logo and a total count. The more link opens the list screen, and
 * each card opens a detail screen, all through the MainActivity passed in. Grid layout and spacing
 * are set once per recycler, while the adapter is rebuilt on every bind.
 */
package com.velmenex.velmenexQ.business.main.adapter.delegate

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.ui.widget.recycler.GridViewSpaceItemDecoration
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.business.lawfirm.LawFirmDetailFragment
import com.velmenex.velmenexQ.business.lawfirm.LawFirmListFragment
import com.velmenex.velmenexQ.business.main.bean.HomeBean
import com.velmenex.velmenexQ.business.main.bean.LawFirmBean

/**
 * LawFirm ItemViewDelegate
 */
class LawFirmItemViewDelegate(val activity: MainActivity) : ItemViewDelegate<HomeBean> {
    override fun isForViewType(item: HomeBean?, position: Int): Boolean {
        return "resultLawFirm" == item?.key
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_home_child_layout
    }

    /**
     * A null holder skips binding entirely.
     */
    override fun convert(holder: ViewHolder?, item: HomeBean, position: Int) {
        if (holder != null) {
            holder.setText(R.id.qtv_title, R.string.professional_organizations)
            holder.setVisible(R.id.qtv_child_title, false)
            holder.setVisible(R.id.qtv_more, true)
            // The more view is made visible both through the holder and directly on the view, and
            // is then wired to the list screen.
            holder.getView<View>(R.id.qtv_more).apply {
                this.setVisible(true)
                this.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        activity.start(LawFirmListFragment())
                    }
                })
            }

            val recycler = holder.getView<RecyclerView>(R.id.recycler)
            val context = recycler.context
            // The null-adapter guard adds the layout manager and spacing decoration only on the
            // first bind. Without it, each rebind would stack another decoration.
            if (recycler.adapter == null) {
                recycler.layoutManager = GridLayoutManager(context, 2)
                val offsets = QMUIDisplayHelper.dp2px(context, 20)
                // The same 20dp value, converted to pixels, is passed as both spacing arguments.
                recycler.addItemDecoration(GridViewSpaceItemDecoration(offsets, offsets))
            }
            val adapter = object : CommonAdapter<Any>(context, R.layout.item_lawfirm_list, item.datas) {
                override fun convert(holder: ViewHolder, data: Any, i: Int) {
                    // Only LawFirmBean elements are bound, and other elements keep the row's
                    // current content. The logo falls back to a default drawable.
                    if (data is LawFirmBean) {
                        holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                                .setImageUriAndDefImage(data.logo, R.drawable.iv_default_img)
                        holder.setText(R.id.tv_course_number,"课程数:${data.total}")
                    }
                }
            }
            adapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // The clicked position indexes item.datas directly, and the cast throws if
                    // that element is not a LawFirmBean.
                    activity.start(LawFirmDetailFragment.newInstance(item.datas[position] as LawFirmBean))
                }
            })
            recycler.adapter = adapter
        }
    }
}
