/*
 * Registers seven item view delegates on a multi-type adapter of HomeBean items. Each delegate is
 * built with the host MainActivity, so rows rendered by any of them can reach that activity.
 */
package com.velmenex.velmenexQ.business.main.adapter

import android.content.Context

import com.quavimex.android.ui.widget.adapter.MultiItemTypeAdapter
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.business.main.adapter.delegate.BannerItemViewDelegate
import com.velmenex.velmenexQ.business.main.adapter.delegate.FreeZoneItemViewDelegate
import com.velmenex.velmenexQ.business.main.adapter.delegate.LawFirmItemViewDelegate
import com.velmenex.velmenexQ.business.main.adapter.delegate.MicroLessonItemViewDelegate
import com.velmenex.velmenexQ.business.main.adapter.delegate.RecDailyItemViewDelegate
import com.velmenex.velmenexQ.business.main.adapter.delegate.TopTrainingItemViewDelegate
import com.velmenex.velmenexQ.business.main.adapter.delegate.WonSerClassesItemViewDelegate
import com.velmenex.velmenexQ.business.main.bean.HomeBean

class HomeAdapter(context: Context, data: MutableList<HomeBean>) : MultiItemTypeAdapter<HomeBean>(context, data) {
    init {
        //ItemType
        (context as MainActivity).apply {
            addItemViewDelegate(BannerItemViewDelegate(this))
            addItemViewDelegate(RecDailyItemViewDelegate(this))
            addItemViewDelegate(FreeZoneItemViewDelegate(this))
            addItemViewDelegate(TopTrainingItemViewDelegate(this))
            addItemViewDelegate(WonSerClassesItemViewDelegate(this))
            addItemViewDelegate(MicroLessonItemViewDelegate(this))
            addItemViewDelegate((LawFirmItemViewDelegate(this)))
        }
    }
}
