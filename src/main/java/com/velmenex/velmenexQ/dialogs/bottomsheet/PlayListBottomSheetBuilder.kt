/*
 * Shows the current play list in a height-capped bottom sheet and lets the user start, pause or
 * resume a track from it. The lazy adapter copies PlayListManager's audios into datas when
 * onBeforeCreateView first uses it, so the rows are a snapshot taken when the sheet is built. Each
 * row's highlight follows KPlayerManager's playing audio and play state. A tap hands the list back
 * to PlayListManager before driving the player, then refreshes the rows and closes the sheet.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.ui.widget.recycler.KMaxHeightRecyletView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.player.KPlayerManager
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.base.player.model.IAudio

class PlayListBottomSheetBuilder(context: Context) : KBottomRecyclerSheetBuilder<PlayListBottomSheetBuilder>(context) {
    private var datas = ArrayList<IAudio>()

    private var playListId: String = ""


    private val adapter by lazy {
        datas.clear()
        datas.addAll(PlayListManager.getInstance().playList.getPlayAudios())

        object : CommonAdapter<IAudio>(context, R.layout.item_play_list, datas) {
            override fun convert(holder: ViewHolder, data: IAudio, position: Int) {
                val title = holder.getView<TextView>(R.id.tv_title)
                val icon = holder.getView<ImageView>(R.id.iv_status)
                title.text = data.title()
                // The selection flags are reset first because rows are recycled and would
                // otherwise keep another item's highlight.
                title.isSelected = false
                icon.isSelected = false
                holder.setText(R.id.tv_duration, AppUtil.secToTime(data.duration()))
                icon.isSelected = false
                val playListManager = PlayListManager.getInstance()

                if (playListManager.isShowPlayBottomBar()) {
                    val kPlayer = KPlayerManager.getInstance()
                    val isSame = AppUtil.isSamePlayingBean(kPlayer.playingAudio, data)
                    if (isSame) { //如果设置了隐藏播放条，或者正在播放条就不在高亮这个位置
                        title.isSelected = true
                        // The title marks the loaded track, while the icon's selected state shows
                        // whether it is actually playing rather than paused.
                        icon.isSelected = kPlayer.isPlaying
                    }

                }
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {

                    val playingBean = datas[position]
                    val kPlayerManager = KPlayerManager.getInstance()
                    if (null != kPlayerManager) {

                        val playListManager = PlayListManager.getInstance()
                        // The player is touched only if PlayListManager accepts the list with the
                        // tapped audio; when it returns false nothing plays or pauses, but the
                        // rows still refresh and the sheet closes.
                        val result = playListManager.setPlayListAudios(playListId, datas, playingBean, false)
                        if (result) {
                            val isSameBean = AppUtil.isSamePlayingBean(kPlayerManager.playingAudio, playingBean)
                            // Tapping the track that is already loaded toggles between pause and
                            // play; any other track starts playing.
                            if (isSameBean) {
                                if (kPlayerManager.isPlaying)
                                    kPlayerManager.pause()
                                else
                                    kPlayerManager.play()
                            } else {
                                kPlayerManager.play()
                            }
                        }


                    }
                    notifyDataSetChanged()

                    mDialog?.dismiss();
                }
            })

        }

    }


    override fun onBeforeCreateView(dialog: KBottomSheet?) {

        setAdapter(this.adapter)


    }

    override fun onCreteContentView(dialog: KBottomSheet?, view: View?) {
        super.onCreteContentView(dialog, view)
        mRecyclerView.apply {
            // The cast throws if the layout's recycler is not a KMaxHeightRecyletView; the cap
            // keeps a long list at most 300dp tall.
            this as KMaxHeightRecyletView
            setMaxHeight(QMUIDisplayHelper.dp2px(view?.context, 300))


        }
    }

    init {
        setTitle("音频列表")


    }
}
