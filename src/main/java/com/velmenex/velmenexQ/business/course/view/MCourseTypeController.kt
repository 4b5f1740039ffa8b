/*
 * Shows one page of beans as a four-column grid and, on a tap, starts a CourseListFragment for
 * that bean through the hosting fragment. The adapter, click handler and layout manager are all
 * set up once during construction. Saving and restoring state swap in a per-instance generated id
 * only while the super call runs. This lets several of these grids in the same pager keep separate
 * state entries while the view's own id stays unchanged.
 */
package com.velmenex.velmenexQ.business.course.view

import android.content.Context
import android.os.Parcelable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.View

import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.business.course.CourseListFragment
import com.velmenex.velmenexQ.business.play.bean.MicroLessonTypeBean

import me.yokeyword.fragmentation.SupportFragment

/**
 * The constructor needs the fragment to be attached, because the !! on fragment.activity throws
 * when it is null.
 */
class MCourseTypeController constructor(
        private val fragment: SupportFragment,
        private val datas: List<MicroLessonTypeBean>
) : RecyclerView(fragment.activity!!) {
    private var mItemAdapter: ItemAdapter? = null

    /**
     * 作为ViewPager的加入的View, 要用下面来避免重复id导致保存的状态无法还原回来
     */
    private val mDiffRecyclerViewSaveStateId = QMUIViewHelper.generateViewId()

    init {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        overScrollMode = 2

        mItemAdapter = ItemAdapter(context, datas).apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: com.quavimex.android.ui.widget.adapter.base.ViewHolder, position: Int) {
                    // The click position indexes datas directly, so this relies on the adapter
                    // holding the same list in the same order.
                    val bean = datas[position]
                    fragment.start(CourseListFragment.newInstance(bean.id, bean.type))
                }

            })
        }
        adapter = mItemAdapter
        // Each row has four cells, so 10 beans give three rows, with two items in the last row.
        layoutManager = GridLayoutManager(context, 4)
    }

    /**
     * State is written under the generated id rather than the view's id. The old id is put back
     * straight afterwards, so any other code that reads id still sees the normal value.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        val oldId = id
        id = mDiffRecyclerViewSaveStateId
        super.dispatchSaveInstanceState(container)
        id = oldId
    }

    /**
     * Restoring reads from the same generated key that dispatchSaveInstanceState wrote to, and
     * then puts the original id back.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        val oldId = id
        id = mDiffRecyclerViewSaveStateId
        super.dispatchRestoreInstanceState(container)
        id = oldId
    }

    /**
     * Binds each bean's type text to tv_name and loads spe_img into iv_icon, with iv_default_img
     * as the fallback image.
     */
    class ItemAdapter constructor(context: Context, datas: List<MicroLessonTypeBean>) : CommonAdapter<MicroLessonTypeBean>(context, R.layout.item_m_course_type, datas) {
        override fun convert(holder: com.quavimex.android.ui.widget.adapter.base.ViewHolder, data: MicroLessonTypeBean, position: Int) {
            holder.setText(R.id.tv_name, data.type)
            val iv = holder.getView<SimpleDraweeView>(R.id.iv_icon)
            iv.setImageUriAndDefImage(data.spe_img, R.drawable.iv_default_img)
        }

    }
}
