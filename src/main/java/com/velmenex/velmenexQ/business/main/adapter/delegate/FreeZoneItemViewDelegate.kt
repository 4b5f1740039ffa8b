/*
 * Binds the home list entry keyed "resultFreeSpeech" as a titled section whose nested vertical
 * list shows PlayMicroLessonBean rows and drives audio playback. Rows read the shared
 * KPlayerManager and PlayListManager singletons to mark the lesson that is currently loaded. A row
 * tap first hands the whole datas list to PlayListManager under the activity's free-zone play list
 * id, then plays or toggles through KPlayerManager. After each tap the list is redrawn so the
 * marks follow the player state.
 */
package com.velmenex.velmenexQ.business.main.adapter.delegate

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckedTextView
import com.quavimex.android.extension.setPaddingTop
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ItemViewDelegate
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.player.KPlayerManager
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.business.course.CourseListFragment
import com.velmenex.velmenexQ.business.main.bean.HomeBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean

/**
 * FreeZone ItemViewDelegate
 */
class FreeZoneItemViewDelegate(val activity: MainActivity) : ItemViewDelegate<HomeBean> {
    override fun isForViewType(item: HomeBean?, position: Int): Boolean {
        return "resultFreeSpeech" == item?.key
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_home_child_layout
    }
    /**
     * A null holder skips binding, and the nested adapter is rebuilt on every bind, replacing any
     * earlier one.
     */
    override fun convert(holder: ViewHolder?, item: HomeBean, position: Int) {
        if (holder != null) {
            holder.setText(R.id.qtv_title, R.string.free_zone)
            holder.setVisible(R.id.qtv_child_title, false)
            holder.setVisible(R.id.qtv_more, true)
            holder.setOnClickListener(R.id.qtv_more, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    activity.start(CourseListFragment.newInstance(1))
                }
            })

            val recycler = holder.getView<RecyclerView>(R.id.recycler)
            val context = recycler.context
            // The 5dp top padding is converted to pixels for the current density and reapplied on
            // each bind.
            recycler.setPaddingTop(QMUIDisplayHelper.dp2px(context, 5))
            // A null adapter marks the first bind of this recycler, so the layout manager is
            // installed once and reused on later binds.
            if (recycler.adapter == null) {
                recycler.layoutManager = LinearLayoutManager(context)
            }
            val adapter = object : CommonAdapter<Any>(context, R.layout.item_free_zone, item.datas) {
                override fun convert(holder: ViewHolder, data: Any, i: Int) {
                    // Elements that are not PlayMicroLessonBean keep whatever the inflated or
                    // recycled row already shows.
                    if (data is PlayMicroLessonBean) {
                        val qtv: CheckedTextView = holder.getView<CheckedTextView>(R.id.qtv_title)
                        qtv.apply {
                            this.text = data.title
                            // Both flags are cleared first because row views are reused, and
                            // without this a row could keep another lesson's marks.
                            this.isSelected = false
                            this.isChecked = false
                            // A row is marked only while the bottom play bar shows and its bean
                            // matches the playing audio. For example, a loaded but paused lesson
                            // ends up selected and not checked.
                            if (PlayListManager.getInstance().isShowPlayBottomBar()) {
                                if (AppUtil.isSamePlayingBean(KPlayerManager.getInstance().playingAudio, data)) {
                                    this.isSelected = true
                                    this.isChecked = KPlayerManager.getInstance().isPlaying // 选中状态和是否在播放状态同步
                                }
                            }
                        }
                    }
                }
            }
            adapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    val kPlayer = KPlayerManager.getInstance()
                    // If KPlayerManager returns null nothing plays, but the list is still
                    // refreshed below. The later cast throws if the tapped element is not a
                    // PlayMicroLessonBean.
                    if (kPlayer != null) {
                        val audio = item.datas[position]
                        // Playback starts only when setPlayListAudios reports true.
                        if (PlayListManager.getInstance().setPlayListAudios(activity.playlistId_freezone, item.datas, audio, false)) {
                            val playingAudio = kPlayer.playingAudio
                            // tapping the item that is already loaded toggles pause/play
                            if (AppUtil.isSamePlayingBean(playingAudio, audio as PlayMicroLessonBean)) {
                                if (kPlayer.isPlaying) {
                                    kPlayer.pause()
                                } else {
                                    kPlayer.play()
                                }
                            } else {
                                // A different lesson always gets play(), called after the play
                                // list was set with it as the chosen audio.
                                kPlayer.play()
                            }
                        }
                    }
                    // Runs on every tap so each row rebinds and picks up the new selected and
                    // checked state.
                    adapter.notifyDataSetChanged()
                }
            })
            recycler.adapter = adapter
        }
    }
}
