/*
 * Shows the current user's audio records that have no local path yet as a swipe-to-delete list,
 * and mirrors download progress onto each row's status view. A Realm query is built when the
 * adapter is first read, and a change listener on its results toggles the empty view. Each bound
 * row stores its ViewHolder on the item's download task under tag key -1, so the shared download
 * listener can find that row's DownloadStatusView from its callbacks. init opens Realm and
 * attaches the listener; onDestroyView removes change listeners, closes Realm and detaches the
 * listener.
 */
package com.velmenex.velmenexQ.business.download

import android.os.Bundle
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.download.view.DownloadStatusView
import com.velmenex.velmenexQ.realm.adapter.BaseRealmSwipMenuAdapter
import com.velmenex.velmenexQ.realm.model.AudioRealmModel
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import timber.log.Timber

class DownloadingFragment : KRecyclerFragment() {

    /**
     * Listener attached to the shared download manager; for tasks with no stored holder,
     * getDownloadStatusView returns null and the callbacks only log.
     */
    private val courseListDownloadListener = object : DownloadListener1() {
        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            model: Listener1Assist.Listener1Model
        ) {

            Timber.Forest.d("taskEnd  %s   %s", task.id, task.filename)
            val holder = getDownloadStatusView(task)
            holder?.apply {

                // EndCause is not checked: an ended task shows COMPLETED only if the manager
                // reports its tag as downloaded, and any other end shows PAUSE.
                setStatus(
                    if (downloadManager.downloaded(task.tag as AudioDownloadManager.TagBean)) {
                        DownloadStatusView.Status.COMPLETED
                    } else {
                        DownloadStatusView.Status.PAUSE
                    }
                )
            }
        }

        override fun taskStart(
            task: DownloadTask,
            model: Listener1Assist.Listener1Model
        ) {
            Timber.Forest.d("taskStart  %s   %s", task.id, task.filename)
        }

        override fun progress(
            task: DownloadTask,
            currentOffset: Long,
            totalLength: Long
        ) {

            Timber.Forest.d(
                "progress  %s   %s    currentOffset %s   totalLength %s",
                task.id,
                task.filename,
                currentOffset,
                totalLength
            )
            val holder = getDownloadStatusView(task)
            holder?.apply {
                setStatus(DownloadStatusView.Status.RUNNING)
                // The percent comes from the manager's calculation on the byte offset and total
                // length, and the status is set to RUNNING on every progress call.
                setProgress(downloadManager.getDownloadPercent(currentOffset, totalLength).toFloat())
            }
        }


        // No-op; only the end and progress callbacks update the row.
        override fun connected(
            task: DownloadTask,
            blockCount: Int,
            currentOffset: Long,
            totalLength: Long
        ) {
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        }
    }


    // The item's view holder is stored on the task under tag key -1
    private fun getDownloadStatusView(task: DownloadTask): DownloadStatusView? {
        // The safe cast yields null when the tag is missing or is not a ViewHolder, so callers
        // must handle a null view.
        val holder: ViewHolder? = task.getTag(-1) as? ViewHolder
        return holder?.getView(R.id.download_view)
    }


    val downloadManager by lazy {
        AudioDownloadManager.getInstance()
    }

    var realm: Realm? = null

    /**
     * Must run before the adapter is first read, because the adapter's initializer dereferences
     * realm with !!.
     */
    override fun init(savedInstanceState: Bundle?) {
        realm = Realm.getDefaultInstance()
        downloadManager.attachListener(courseListDownloadListener)
        refreshLayout!!.setEnableRefresh(false)
        recyclerView!!.addNomalItemDecoration()

    }

    val emptyView: EmptyView by lazy {
        EmptyView(_mActivity)
    }

    /**
     * The lazy initializer also assigns mData, so mData stays null until the adapter is first
     * accessed in getDownloadingList.
     */
    private val adapter: BaseRealmSwipMenuAdapter<AudioRealmModel> by lazy {
        // Selects records whose path is null and whose has_uid equals the current user's id.
        mData = realm!!.where(AudioRealmModel::class.java)
            .isNull("path").equalTo("has_uid", userDataManager.userData.getId())
            .findAll()

        // Runs on each change to the results, so the empty message appears once the last matching
        // record is gone or gains a path.
        mData!!.addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<AudioRealmModel>> { _, _ ->

            if (mData!!.isEmpty()) {
                setEmptyMessage()
            } else {
                emptyView.setVisible(false)
            }
        })
        val adapter =
            object : BaseRealmSwipMenuAdapter<AudioRealmModel>(
                _mActivity,
                R.layout.item_downloading,
                R.layout.swipmenu_item_delete,
                mData
            ) {
                override fun swipeConvert(
                    holder: ViewHolder, model: AudioRealmModel, position: Int
                ) {
                    val icon: SimpleDraweeView = holder.getView(R.id.sdv_icon)
                    icon.setImageUriAndDefImage(model.picture, R.drawable.iv_default_img)
                    holder.setText(R.id.tv_download_title, model.title)
                    holder.setText(
                        R.id.tv_download_desc,
                        "${model.operator}  ${model.title}"
                    )
                    holder.setText(
                        R.id.tv_download_time,
                        "时长:${AppUtil.secToTimeStr(model.time.toInt())}"
                    )
                    val status = holder.getView<DownloadStatusView>(R.id.download_view)
                    val itemData = model as IAudio
                    // Sets the row's initial status from the manager before any listener callback
                    // arrives.
                    downloadManager.setStatus(
                        status,
                        itemData
                    )
                    // Tags the task with this holder under key -1, the key getDownloadStatusView
                    // reads back.
                    downloadManager.addDownLoadTaskTag(itemData, -1, holder)

                    // The toggle runs only inside the permission callback; the boolean passed is
                    // true when the device is not on Wi-Fi.
                    status.setOnClickListener {
                        downloadManager
                            .requestPermission(_mActivity, Runnable {
                                downloadManager.toggleDownload(
                                    _mActivity,
                                    itemData,
                                    !AppUtil.isWifi(_mActivity),
                                    holder
                                )
                            })
                    }

                }
            }
        adapter.setOnMenuItemClickListener(object : BaseRealmSwipMenuAdapter.OnMenuItemClickListener {
            override fun onMenuItemClick(position: Int, view: View, menuIndex: Int) {
                // position indexes straight into mData, the same results the adapter displays.
                downloadManager.deleteAudioLocalFile(mData!![position])
            }
        })
        adapter
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        getDownloadingList()
    }

    private fun getDownloadingList() {
        // First access of adapter here runs the lazy query and fills mData, so the following
        // mData!! check is reached only after that.
        recyclerHelper.setEmptyViewAdapter(adapter, emptyView)
        if (mData!!.isEmpty()) {
            setEmptyMessage()
        } else {
            emptyView.setVisible(false)
        }

    }

    /**
     * Pull-to-refresh is disabled in init, so this stays empty.
     */
    override fun onRefresh() {

    }

    /**
     * No-op; the Realm query returns all matching records at once.
     */
    override fun onLoadMore() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed before realm is closed, since mData belongs to that Realm
        // instance.
        mData?.removeAllChangeListeners()
        realm?.close()
        downloadManager.detachListener(courseListDownloadListener)
    }


    /**
     * Set only by the adapter's lazy initializer; null before that.
     */
    var mData: RealmResults<AudioRealmModel>? = null

    fun setEmptyMessage() {
        emptyView.setEmptyMessage(R.drawable.default_nothing, R.string.data_empty)
    }

}
