/*
 * Shows the current user's fully downloaded audio items of one type, read live from Realm, and
 * lets the user play them, swipe-delete them, or multi-select and delete them. The type comes from
 * the fragment arguments in onCreate. init opens the Realm instance that the lazy courseAdapter
 * query needs, and the adapter is bound in init for type 0 or in onLazyInitView otherwise.
 * Selection lives in selectDatas, which is shared by row binding, selectAll and delectSelectItems,
 * and each change is broadcast as a DownloadUpdateEvent carrying the selected and total counts.
 * onDestroyView drops the change listener and closes Realm.
 */
package com.velmenex.velmenexQ.business.download

import android.os.Bundle
import android.util.Log
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.velmenex.velmenexQ.app.WTApplication
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.utils.NetUtils
import com.quavimex.android.ui.widget.swipemenu.SwipeHorizontalMenuLayout
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.base.player.PlayListManager
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.busevent.DownloadUpdateEvent
import com.velmenex.velmenexQ.business.download.view.AnimDelCheckBoxLayout
import com.velmenex.velmenexQ.business.play.PlayFragment
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.realm.adapter.BaseRealmSwipMenuAdapter
import com.velmenex.velmenexQ.realm.model.AudioRealmModel
import io.realm.Realm
import io.realm.RealmResults
import me.yokeyword.fragmentation.SupportActivity

/**
 * 已下载完成的音频列表界面
 */

class DownloadCompletedFragment : KRecyclerFragment() {
    private var type = 0 // 0 表示MicroLesson,其他表示CourseContent

    private var playlistId = ""
    private var mData: RealmResults<AudioRealmModel>? = null
    private var realm: Realm? = null
    private var showCheckBox = false

    private val playListManager by lazy { PlayListManager.getInstance() }

    private val downloadManager by lazy { AudioDownloadManager.getInstance() }

    private val emptyView by lazy { EmptyView(_mActivity) }

    /**
     * The first access runs this query, so realm must already be set by init. Rows are those of
     * the current type with a non-null path and a has_uid equal to the logged-in user's id.
     */
    private val courseAdapter: BaseRealmSwipMenuAdapter<AudioRealmModel> by lazy {
        mData = realm!!.where(AudioRealmModel::class.java).isNotNull("path").equalTo("type", type)
                .equalTo("has_uid", userDataManager.userData.id)
                .findAll()
        // Fires when the live results change, so the empty view reappears when the last row
        // disappears, without any manual refresh.
        mData!!.addChangeListener { results, changeSet ->
            //重新刷新
            playlistId = generatePlayListId()
            if (mData!!.isEmpty()) {
                setEmptyMessage()
            } else {
                emptyView.setVisible(false)
            }
        }
        val adapter = object : BaseRealmSwipMenuAdapter<AudioRealmModel>(_mActivity, R.layout.item_del_checkbox_course, R.layout.swipmenu_item_delete, mData) {

            // Checkboxes are toggled without animation here because binding only mirrors the
            // current showCheckBox state. The selected look is rebuilt from selectDatas, so a
            // recycled view never keeps another row's selection.
            override fun swipeConvert(holder: ViewHolder, item: AudioRealmModel, position: Int) {
                val view = holder.getView<AnimDelCheckBoxLayout>(R.id.adcbl_view)
                if (showCheckBox) {
                    view.showCheckBox(false)
                } else {
                    view.hideCheckBox(false)
                }
                view.isSelected = selectDatas.contains(item)

                Log.d("Test", "Position: $position showCheckBox $showCheckBox isSelected ${view.isSelected}")

                // Toggles this row's membership in selectDatas, and the contains check keeps
                // entries unique. The event then reports counts such as 2 selected of 7.
                holder.getView<View>(R.id.del_checkbox).setOnClickListener {
                    view.isSelected = !view.isSelected
                    if (view.isSelected) {
                        if (!selectDatas.contains(item))
                            selectDatas.add(item)
                    } else {
                        selectDatas.remove(item)
                    }
                    BusManager.getBus().post(DownloadUpdateEvent(selectDatas.size, mData!!.size))
                }

                holder.setVisible(R.id.layout_hints, false)
                holder.setVisible(R.id.tv_category, false)
                val simpleDraweeView = holder.getView<SimpleDraweeView>(R.id.sdv_icon)
                simpleDraweeView.setImageUriAndDefImage(item.picture,R.drawable.iv_default_img)
                holder.setText(R.id.title, item.title)
                holder.setText(R.id.tv_teacher_name, item.operator + "  " + item.operator)
                holder.setText(R.id.tv_time, "时长:" + AppUtil.secToTimeStr(item.time.toInt()))
            }
        }
        // Plays the clicked item. When online it first fetches the server copy, and a changed
        // audio URL is treated as a sign that the downloaded file is outdated.
        adapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                if (type == 0) {
                    // The list is built from the same results as mData, so position indexes both
                    // of them.
                    val list = ConvertUtil.ConvertRealmResultsToMicroLessonList(mData)
                    val item = list[position] as PlayMicroLessonBean
                    if (NetUtils.isConnected(WTApplication.getInstance())) {
                        //展示loadingDialog
                        showLoadingDialog()
                        getMicroLesson(item.id, object : KCallback<PlayMicroLessonBean>() {
                            override fun onSuccess(dataRet: ApiResult<PlayMicroLessonBean>?) {
                                dismissLoadingDialog()
                                val data = dataRet!!.data
                                // If the URL changed, the stale local file is deleted and the
                                // fresh lesson is started from server data. Otherwise the
                                // downloaded list is played starting at this item.
                                if (!item.speech_url.equals(data.speech_url)) {
                                    val audioRealmModel = mData?.get(position)
                                    downloadManager.deleteAudioLocalFile(audioRealmModel)
                                    AppUtil.startMicroLesson(activity as SupportActivity, null, arrayListOf(data), data)

                                } else {
                                    playListManager.setPlayListAudios(null, list, item, false)
                                    supportActivity.start(PlayFragment.newInstance(item))
                                }


                            }

                            // A failed request falls back to playing the downloaded copy.
                            override fun onFail(code: Int, message: String?) {
                                dismissLoadingDialog()
                                playListManager.setPlayListAudios(null, list, item, false)
                                supportActivity.start(PlayFragment.newInstance(item))

                            }
                        })

                    } else {
                        playListManager.setPlayListAudios(null, list, item, false)
                        supportActivity.start(PlayFragment.newInstance(item))
                    }

                } else {
                    val list = ConvertUtil.ConvertRealmResultsToCourseItemModelList(mData)
                    val item = list[position] as PlayLessonBean
                    if (NetUtils.isConnected(WTApplication.getInstance())) {
                        showLoadingDialog()
                        // Unlike the micro-lesson branch, the dialog is dismissed in onComplete
                        // and a failure shows a toast before local playback.
                        val callback: KCallback<PlayLessonBean> = object : KCallback<PlayLessonBean>() {
                            override fun onComplete() {
                                super.onComplete()
                                dismissLoadingDialog()
                            }

                            override fun onFail(code: Int, message: String?) {
                                toastMessage(message)
                                playListManager.setPlayListAudios(null, list, item, false)
                                supportActivity.start(PlayFragment.newInstance(item))
                            }

                            override fun onSuccess(dataRet: ApiResult<PlayLessonBean>?) {
                                val data = dataRet!!.data
                                val isUrlsame = data.audio_url.equals(item.audio_url)
                                if (!isUrlsame) {
                                    val audioRealmModel = mData?.get(position)
                                    downloadManager.deleteAudioLocalFile(audioRealmModel)
                                    // Starts PlayFragment directly with server data, without
                                    // setting a play list.
                                    supportActivity.start(PlayFragment.newInstance(data))
                                } else {
                                    playListManager.setPlayListAudios(null, list, item, false)
                                    supportActivity.start(PlayFragment.newInstance(item))
                                }

                            }
                        }
                        getCouresContent(item.cid, callback)
                    } else {
                        playListManager.setPlayListAudios(null, list, item, false)
                        supportActivity.start(PlayFragment.newInstance(item))
                    }

                }

            }
        })
        // The swipe menu's delete action removes the local file of the row at this position.
        adapter.setOnMenuItemClickListener { position, view, menuPosition ->
            AudioDownloadManager.getInstance().deleteAudioLocalFile(mData!![position])
        }
        adapter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, type keeps its default of 0.
        arguments?.run {
            type = getInt(KEY_DONWLOAD_TYPE, type)
        }
    }

    fun getMicroLesson(microLessonId: Int, callBack: KCallback<PlayMicroLessonBean>) {
        RestClient.getInstance().querySpeechInfo(microLessonId, userDataManager.userData.id, callBack)
    }

    fun getCouresContent(lessonId: Int, callBack: KCallback<PlayLessonBean>) {
        RestClient.getInstance().getCourseContentInfo(lessonId, callBack)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Must run before anything touches courseAdapter, because its lazy initializer
        // dereferences realm.
        realm = Realm.getDefaultInstance()
        refreshLayout!!.setEnableRefresh(false)
        // Type 0 binds the adapter as soon as the view is ready. Other types wait for
        // onLazyInitView, which delays their query until the fragment is first shown.
        if (type == 0) {
            recyclerHelper.setEmptyViewAdapter(courseAdapter, emptyView)
            // Sets the initial empty state, because the change listener only reacts to later
            // changes.
            if (mData!!.isEmpty()) {
                setEmptyMessage()
            } else {
                emptyView.setVisible(false)
            }
        }

        recyclerView!!.addNomalItemDecoration()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        if (type != 0) {
            recyclerHelper.setEmptyViewAdapter(courseAdapter, emptyView)
            if (mData!!.isEmpty()) {
                setEmptyMessage()
            } else {
                emptyView.setVisible(false)
            }
        }
    }


    private fun setEmptyMessage() {
        emptyView.setEmptyMessage(R.drawable.default_nothing, R.string.data_empty)
    }

    override fun onRefresh() {
    }

    override fun onLoadMore() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are removed before the Realm is closed, which detaches the live results from
        // this fragment.
        mData?.removeAllChangeListeners()
        realm?.close()
    }

    /**
     * Enters or leaves selection mode. The loop animates only the rows attached right now, and the
     * delayed notify then rebinds every row so that later-bound rows also follow showCheckBox.
     */
    fun fragmentShowCheckBox(show: Boolean) {
        showCheckBox = show
        val recyclerView = recyclerView ?: return
        val childCount = recyclerView.childCount
        for (i in 0 until childCount) {
            val view = recyclerView.getChildAt(i)
            if (view is SwipeHorizontalMenuLayout) {
                if (view.isMenuOpen) {
                    view.smoothCloseMenu()
                }
                // Swiping is disabled while checkboxes are shown, and any open menu is closed
                // first.
                view.setSwipeEnable(!show)

                val animDelCheckBoxLayout = view.findViewById<AnimDelCheckBoxLayout>(R.id.adcbl_view)
                if (show) {
                    animDelCheckBoxLayout.showCheckBox(true)
                } else {
                    // Leaving selection mode unticks the visible checkbox and empties selectDatas,
                    // so no selection carries over.
                    animDelCheckBoxLayout.hideCheckBox(true)
                    val deleteCheckBox = animDelCheckBoxLayout.findViewById<View>(R.id.del_checkbox)
                    deleteCheckBox?.isSelected = false
                    selectDatas.clear()
                }
            }
        }
        // The 300 ms delay lets the per-row animations run before the full rebind redraws the rows
        // without animation.
        recyclerView.postDelayed({ courseAdapter.notifyDataSetChanged() }, 300)
    }

    /**
     * Holds the rows the user has ticked. It is shared by row binding, selectAll and
     * delectSelectItems, and each change is reported as a DownloadUpdateEvent.
     */
    private var selectDatas = ArrayList<AudioRealmModel>()

    /**
     * Works as a toggle. With 3 of 5 selected, the 2 missing items are added, giving 5 of 5. The
     * next call sees equal sizes and clears the selection.
     */
    fun selectAll() {
        if (selectDatas.size == mData!!.size) {
            //重置
            selectDatas.clear()
        } else {
            //全选
            for (item in mData!!) {
                if (!selectDatas.contains(item))
                    selectDatas.add(item)
            }
        }
        courseAdapter.notifyDataSetChanged()
        BusManager.getBus().post(DownloadUpdateEvent(selectDatas.size, mData!!.size))
    }

    /**
     * Deletes the local file of every selected item and then clears the selection. If a deletion
     * throws, the remaining items are skipped and the selection stays as it was.
     */
    fun delectSelectItems() {
        if (selectDatas.isEmpty()) return

        try {
            for (model in selectDatas) {
                downloadManager.deleteAudioLocalFile(model)
            }
            selectDatas.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val KEY_DONWLOAD_TYPE = "key_donwload_type"

        /**
         * Stores type in the arguments so that onCreate can read it back.
         */
        fun newInstance(type: Int): DownloadCompletedFragment {
            return DownloadCompletedFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_DONWLOAD_TYPE, type)
                }
            }
        }
    }
}
