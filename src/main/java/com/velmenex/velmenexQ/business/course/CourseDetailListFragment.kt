/*
 * Shows the lessons of one course column, loaded 20 per page from RestClient, parsed with fastjson
 * into PlayLessonBean and bound through a CommonAdapter backed by the shared datas list. Each row
 * links to playback: tapping sets the play list in PlayListManager and then either drives
 * KPlayerManager or opens PlayFragment. Each row also links to AudioDownloadManager: the row's
 * ViewHolder is handed over with key -1, and the download listener reads that key back to find the
 * DownloadStatusView to update. init registers the bus subscriber and the download listener, and
 * onDestroyView removes both. Instances should come from newInstance so the course id is in the
 * arguments.
 */
package com.velmenex.velmenexQ.business.course

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.IBottomPlayBarFragment
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.player.KPlayerManager
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.busevent.PalyStateEvent
import com.velmenex.velmenexQ.business.download.AudioDownloadManager
import com.velmenex.velmenexQ.business.download.view.DownloadStatusView
import com.velmenex.velmenexQ.business.play.PlayFragment
import com.velmenex.velmenexQ.business.play.PlayWebFragment
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import java.util.ArrayList
import timber.log.Timber

class CourseDetailListFragment : KRecyclerFragment(), IBottomPlayBarFragment {
    override fun scrollView(): View? {
        //提供给底部播放控件作为移动基础的view
        return recyclerView
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // If the arguments are missing or lack the key, cid stays 0 and that id is sent to the
            // server.
            cid = args.getInt(KEY_COURSE_ID, 0)
        }
    }

    //课程专栏ID
    private var cid: Int = 0
    /**
     * The page number starts at 1. onRefresh resets it, onLoadMore raises it before the request,
     * and onFail in getLessons lowers it again.
     */
    private var curPage = 1
    /**
     * Replaced on every successful page load and passed to setPlayListAudios, so rows tapped after
     * a reload use the new id.
     */
    internal var plalistId = ""
    override fun onRefresh() {
        curPage = 1
        getLessons()
    }

    override fun onLoadMore() {
        curPage++
        getLessons()
    }

    private val emptyview by lazy {
        EmptyView(_mActivity)
    }

    internal val downloadManager by lazy {
        AudioDownloadManager.getInstance()
    }

    /**
     * This same list object is given to the adapter, to setPlayListAudios and to downloadLessons.
     * Clearing or appending here is seen by all three.
     */
    internal val datas: ArrayList<PlayLessonBean> = ArrayList()
    internal val adapter: CommonAdapter<PlayLessonBean> by lazy {
       val  mAdapter = object : CommonAdapter<PlayLessonBean>(_mActivity, R.layout.item_course_detail_list, datas) {

                override fun convert(holder: ViewHolder, item: PlayLessonBean, position: Int) {
                    val ivPlayState = holder.getView<ImageView>(R.id.iv_playstate)
                    val tvTitle = holder.getView<TextView>(R.id.tv_title)
                    holder.setText(R.id.tv_title, item.ctitle)
                    // Rows are recycled, so both flags are reset before any highlight is set.
                    // Without this, a row that once showed the playing lesson would stay
                    // highlighted.
                    ivPlayState.isSelected = false
                    tvTitle.isSelected = false
                    if (PlayListManager.getInstance().isShowPlayBottomBar()) {
                        // The title is highlighted only for the lesson KPlayerManager reports as
                        // playing, and only while the bottom bar is shown. The icon's selected
                        // state tells playing apart from paused.
                        if (AppUtil.isSamePlayingBean(KPlayerManager.getInstance().playingAudio, item)) {
                            tvTitle.isSelected = true
                            ivPlayState.isSelected = KPlayerManager.getInstance().isPlaying
                        }
                    }
                    holder.setOnClickListener(R.id.layout_icon, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val playerManager = KPlayerManager.getInstance()
                            if (playerManager != null) {
                                // The play list is replaced with datas first, and play or pause
                                // runs only if that call returns true. Tapping the current lesson
                                // toggles it; tapping any other lesson calls play.
                                if (PlayListManager.getInstance().setPlayListAudios(plalistId, datas, item, false)) {
                                    if (AppUtil.isSamePlayingBean(playerManager.playingAudio, item)) {
                                        if (playerManager.isPlaying) {
                                            playerManager.pause()
                                        } else {
                                            playerManager.play()
                                        }
                                    } else {
                                        playerManager.play()
                                    }

                                }
                            }
                        }
                    })

                    val ivIcon = holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                    ivIcon.setImageUriAndDefImage(item.audio_picture,R.drawable.iv_default_img)
                    // audio_time is a string of seconds, with 0 used when it is null. For "125",
                    // secToTime(125) is followed by two spaces and create_time. A non-numeric
                    // string makes parseInt throw.
                    holder.setText(R.id.tv_desc, AppUtil.secToTime(if(item.audio_time != null) Integer.parseInt(item.audio_time) else 0) + "  " + item.create_time)
                    holder.setOnClickListener(R.id.btn_courseware, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            supportActivity.start(PlayWebFragment.newInstance(null,AppConstant.WEB_TYPE_COURSEWARE_LESSON,getString(R.string.courseware),item,null))
                        }

                    })

                    // This gives the item and this holder to the download manager with key -1.
                    // getDownloadStatusView later reads that same key from a DownloadTask.
                    downloadManager.addDownLoadTaskTag(item as IAudio,-1,holder)
                    val downloadStatusView = holder.getView<DownloadStatusView>(R.id.downloadStatusView)
                    downloadManager.setStatus(downloadStatusView,item)
                    downloadStatusView.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view : View) {
                            // The toggle runs as the callback after the permission request. Its
                            // third argument is true when the device is not on Wi-Fi.
                            downloadManager.requestPermission(_mActivity, Runnable { downloadManager.toggleDownload(_mActivity,item as IAudio,!AppUtil.isWifi(_mActivity),holder) })
                        }
                    })



                }

            }
        // Tapping the whole row also sets the play list. PlayFragment is started only when none is
        // on the stack; otherwise this fragment finishes, so the user returns to the existing
        // player.
        mAdapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                val itemBean = datas[position]
                PlayListManager.getInstance().setPlayListAudios(plalistId, datas, itemBean, false)
                if (findFragment(PlayFragment::class.java) == null) {
                    supportActivity.start(PlayFragment.newInstance(itemBean))
                } else {
                    finish()
                }
            }
        })
        mAdapter


    }

    /**
     * The callbacks only act when the task carries a ViewHolder under key -1; tasks without one
     * are only logged.
     */
    private val courseListDownloadListener = object : DownloadListener1() {
        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
            Timber.d("taskStart  %s   %s",task.id,task.filename)
        }

        override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {


        }

        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            Timber.d("progress  %s   %s    currentOffset %s   totalLength %s",task.id,task.filename,currentOffset,totalLength)
            val downloadStatusView = getDownloadStatusView(task)
            if (downloadStatusView != null) {
                downloadStatusView.setStatus(DownloadStatusView.Status.RUNNING)
                downloadStatusView.setProgress(downloadManager.getDownloadPercent(currentOffset,totalLength).toFloat())

            }

        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {

            Timber.d("taskEnd  %s   %s",task.id,task.filename)
            val downloadStatusView = getDownloadStatusView(task)
            if (downloadStatusView != null) {
                // Any end that downloaded() does not report as complete, including errors and
                // cancels, shows PAUSE.
                downloadStatusView.setStatus(if (downloadManager.downloaded(task.tag as AudioDownloadManager.TagBean)) DownloadStatusView.Status.COMPLETED else DownloadStatusView.Status.PAUSE)

            }
        }

    }

    /**
     * The bus and listener registrations here are undone in onDestroyView. The adapter and empty
     * view are set before the first getLessons so the result has somewhere to show.
     */
    public override fun init(savedInstanceState: Bundle?) {
        BusManager.getBus().register(this)

        downloadManager.attachListener(courseListDownloadListener)
        recyclerHelper.setLoadMoreAdapter(adapter, emptyview)
        recyclerView!!.addNomalItemDecoration()
        getLessons()
    }

    /**
     * 课程详情列表
     */
    private fun getLessons() {
        // Each request asks for page curPage with 20 rows. That size is also the threshold
        // onSuccess uses to decide whether more pages exist.
        addAutoCancelStacks(RestClient.getInstance().courseContentPage(cid, 0, curPage, 20, object : KCallback<String>() {
            override fun onComplete() {
                super.onComplete()
                // The refresh indicator is stopped here, so it ends whether the page loaded or
                // failed.
                refreshLayout?.finishRefresh()
            }

            override fun onFail(code: Int, message: String?) {
                // A failure on page 1 shows the network-error empty view. On a later page it shows
                // the load-more error and undoes the increment from onLoadMore, so the next
                // load-more asks for the same page again, never going below 1.
                if (1 == curPage) {
                    setEmptyFromNeterror(emptyview)
                } else {
                    recyclerHelper.loadMoreError()
                    curPage--
                    if (curPage < 1) {
                        curPage = 1
                    }
                }
            }

            override fun onSuccess(data: ApiResult<String>?) {
                plalistId = generatePlayListId()
                val list = JSON.parseArray(data!!.data, PlayLessonBean::class.java)
                // Only page 1 replaces the list; later pages append.
                if (1 == curPage) {
                    datas.clear()
                }
                // count stays -1 when parsing returns null. Then !(count < 20) is false and no
                // further pages are offered. For example, 20 rows allow more pages, while 7 rows
                // end the list.
                var count = -1
                if (list != null) {
                    datas.addAll(list)
                    count = list.size
                }

                adapter.notifyDataSetChanged()
                recyclerHelper.hasLoadMore(1 == curPage, !(count < 20))

                // The empty view is checked against the whole list, not this page, so a short
                // later page keeps the existing rows on screen.
                if (datas.isEmpty()) {
                    setEmptyMessage(emptyview)
                } else {
                    emptyview?.setVisible(false)
                }
            }
        }))
    }

    /**
     * 当播放状态改变时
     */
    @Subscribe
    fun onPlayStatusChange(event: PalyStateEvent) {
        // Any play-state change rebinds every row, which moves the highlight and play icon to the
        // current lesson.
        adapter.notifyDataSetChanged()
    }


    override fun onDestroyView() {
        // Both removals happen before super, mirroring init, so events and download callbacks stop
        // reaching a view that is being torn down.
        BusManager.getBus().unregister(this)
        downloadManager.detachListener(courseListDownloadListener)
        super.onDestroyView()

    }

    fun downloadAllAudios(){
        // After the permission request, every lesson currently in datas is handed to
        // downloadLessons, and the list is redrawn in its completion callback.
        downloadManager.requestPermission(_mActivity, Runnable { downloadManager.downloadLessons(_mActivity, datas, Runnable { adapter.notifyDataSetChanged() }) })
    }

    /**
     * Returns null when the task has no tag under key -1 or the tag is not a ViewHolder.
     */
    private fun getDownloadStatusView(task: DownloadTask) : DownloadStatusView? {
        var result : DownloadStatusView? = null
        val obj = task.getTag(-1) as? ViewHolder

        if (obj != null) {
            result = obj.getView(R.id.downloadStatusView)
        }
        return result
    }
    companion object {
        /**
         * Key shared by newInstance and onCreate for the course id argument.
         */
        private val KEY_COURSE_ID = "Cid"
        fun newInstance(cid: Int): CourseDetailListFragment {
            val fragment = CourseDetailListFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_COURSE_ID, cid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
