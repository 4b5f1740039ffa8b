/*
 * Keeps one shared play queue that is read from the "cache_key" shared preferences when the object
 * is built and written back as the queue, index, bottom-bar flag and last play time change.
 * setPlayListAudios fills the queue from mixed bean lists, turning PurchasedAllBean entries into
 * PlayMicroLessonBean, then selects the current entry through prepare and savePlayIndex. next,
 * last and the has* checks move or test playingIndex according to playMode. playMode lives only in
 * memory and starts as LOOP each time the object is built.
 */
package com.velmenex.velmenexQ.base.player

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quavimex.android.utils.DesUtil
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.extension.getSharedPreference
import com.velmenex.velmenexQ.base.player.model.IAudio
import com.velmenex.velmenexQ.base.player.model.PlayList
import com.velmenex.velmenexQ.base.player.model.PlayMode
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.business.purchased.bean.PurchasedAllBean
import com.velmenex.velmenexQ.extension.edit
import java.util.Random
import kotlin.LazyThreadSafetyMode

class PlayListManager {

    companion object {

        /**
         * Synchronized lazy creation runs the constructor, and so the preference read, once,
         * whichever thread asks first.
         */
        val instance: PlayListManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PlayListManager()
        }
        // Kotlin callers use getInstance(); its JVM name keeps it apart from the property getter.
        @JvmName("obtainInstance") fun getInstance() = instance

        const val PLAYLIST_KEY = "playlist_key"
        const val PLAYINDEX_KEY = "playindex_key"
        const val PLAYBOTTOMBAR_SHOW_KEY = "playbottombar_show_key"
        const val PLAYLASTTIME_KEY = "playlasttime_key" //播放后台时播放器上一次播放的时间
        const val PLAYMODE_KEY = "playmode_key"

    }

    /**
     * Stays null until playList is first read; clearPlayList swaps in a fresh PlayList.
     */
    private var cachedPlayList: PlayList? = null

    /**
     * Assigned in init, so it is set before any public method can read it.
     */
    private lateinit var playMode: PlayMode

    private var showPlayBottomBar: Boolean = false
        private set

    private var lastPlayTime: Int = 0
        private set

    /**
     * Creates an empty PlayList on demand, so callers never get null.
     */
    val playList: PlayList
        get() {
            if (cachedPlayList == null) {
                cachedPlayList = PlayList()
            }
            return cachedPlayList!!
        }


    init {
        loadCachePlaylist()
        playMode = PlayMode.LOOP
    }

    /**
     * Reads the play time and bottom-bar flag before the empty check, so both are restored even
     * when no queue was saved.
     */
    private fun loadCachePlaylist() {
        val sp = "cache_key".getSharedPreference()
        val encryptPlaylist = sp.getString(PLAYLIST_KEY, "")
        val index = sp.getInt(PLAYINDEX_KEY, 0)

        lastPlayTime = sp.getInt(PLAYLASTTIME_KEY, 0)
        showPlayBottomBar = sp.getBoolean(PLAYBOTTOMBAR_SHOW_KEY, false)

        // The empty default means nothing was saved, and the queue is left as it is.
        if (encryptPlaylist.isEmpty()) return

        // A failure is printed and swallowed. If decryption throws, nothing changes; if parsing
        // throws, playingIndex is already set but playAudios keeps its old contents.
        try {
            playList.apply {
                val decryptStr = DesUtil.decrypt(encryptPlaylist, "PLAYLIST_DES_KEY")
                // The restored index is not range-checked here; prepare resets it later if it is
                // out of range.
                playingIndex = index
                playAudios = parsePlaylist(decryptStr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each JSON object becomes a PlayLessonBean when it has a "cid" key and a PlayMicroLessonBean
     * otherwise; elements that are not objects are skipped. For example, [{"cid":..},{..}] yields
     * a lesson followed by a micro lesson.
     */
    private fun parsePlaylist(decryptStr: String): MutableList<IAudio> {
        val playAudios = mutableListOf<IAudio>()
        JSON.parseArray(decryptStr).forEach {
            if (it is JSONObject) {
                if (it.containsKey("cid")) {
                    playAudios.add(JSON.parseObject(it.toJSONString(), PlayLessonBean::class.java))
                } else {
                    playAudios.add(JSON.parseObject(it.toJSONString(), PlayMicroLessonBean::class.java))
                }
            }
        }
        return playAudios
    }

    /**
     * @param playListId
     * @param audios  所有数据，直播和微课还有精品课程（购买的）
     * @param audio 当前的播放的
     * @param filter 是否过滤精品课程（数据是微课和购买的精品课程）
     */
    @JvmOverloads
    fun setPlayListAudios(playListId: String?, audios: List<Any>, audio: Any?, filter: Boolean, reset: Boolean = true): Boolean {
        val playListData = playList
        var cAudio: IAudio? = null

        // Rejects an empty list, or a given audio that AppUtil.CanPlay refuses while filtering is
        // on.
        if (audios.isEmpty() || (audio != null && filter && !AppUtil.CanPlay(audio))) {
            return false;
        }

        // With the same non-empty id, only the current entry changes and the queue contents are
        // kept.
        if (!playListId.isNullOrEmpty() && playListId == playListData.playListId) {
            if (audio == null) {
                return true
            }
            if (!AppUtil.isSamePlayingBean(playListData.currentAudio, audio)) {
                // The queue holds converted beans, so a PurchasedAllBean is converted before the
                // lookup.
                playListData.playingIndex = playListData.indexOf(if (audio is PurchasedAllBean) audio.toPlayMicroLessonBean() else (audio as IAudio))
                prepare()
                savePlayIndex()
            }
            return true
        } else {
            // A new, null or empty id is stored, and the queue is rebuilt below.
            playListData.playListId = playListId
        }

        audios.size.let {
            if (filter) {
                // Keeps micro lessons, lessons, and PurchasedAllBean with courseType 0; every
                // other element is dropped.
                audios.filterIndexed { index, c ->
                    when (c) {
                        is PlayMicroLessonBean -> {
                            true
                        }
                        is PlayLessonBean -> {
                            true
                        }
                        is PurchasedAllBean -> {
                            c.courseType == 0
                        }
                        else -> false
                    }
                }.let {
                    // With reset false, the new entries are appended to the existing queue.
                    if (reset) {
                        playListData.playAudios.clear()
                    }
                    it.forEachIndexed { index, bean -> //精品课程
                        if (bean is PurchasedAllBean && bean.courseType == 0) {
                            val lessonBean = bean.toPlayMicroLessonBean()
                            playListData.playAudios.add(lessonBean)
                            // Remembers the converted copy so that indexOf finds the object
                            // actually stored in the queue.
                            if (bean == audio) {
                                cAudio = lessonBean
                            }
                        } else {
                            playListData.playAudios.add(bean as IAudio)
                        }
                    }
                }

            } else {
                if (reset) {
                    playListData.playAudios.clear()
                }
                // The unfiltered path adds the elements unchanged, so PurchasedAllBean entries are
                // not converted here.
                playListData.playAudios.addAll(audios as List<IAudio>)
            }
        }

        // The converted copy is used when there is one, otherwise the given audio. The index is
        // saved only when a current audio was given.
        if (audio != null || cAudio != null) {
            cAudio ?: run {
                cAudio = audio as IAudio?
            }
            playListData.playingIndex = playListData.indexOf(cAudio)
            prepare()
            savePlayIndex()
        }
        // The queue is saved whenever it is rebuilt.
        savePlayList()
        return true
    }

    /**
     * Returns false for an empty queue; otherwise an out-of-range index is reset to 0, so with 3
     * entries both 5 and -1 become 0.
     */
    fun prepare(): Boolean {
        val playListData = playList
        if (playListData.playAudios.isEmpty()) {
            return false
        }
        if (playListData.playingIndex < 0 || playListData.playAudios.size <= playListData.playingIndex) {
            playListData.playingIndex = 0
        }
        return true
    }

    /**
     * Checks only that the queue is not empty, not the position or the mode.
     */
    fun hasLast(): Boolean {
        return !playList.isEmpty()
    }

    fun getPlayMode(): PlayMode {
        return playMode
    }

    fun setPlayMode(playMode: PlayMode) {
        this.playMode = playMode
    }

    /**
     * Outside shuffle, index 0 of 4 entries wraps to 3. The new index is not saved here.
     */
    fun last(): IAudio? {
        val playListData = playList

        when (playMode) {
            PlayMode.SINGLE, PlayMode.LOOP, PlayMode.LIST -> {
                // wrap around to the last audio when moving back from the first one
                val index = playListData.playingIndex - 1
                playListData.playingIndex = if (index < 0) playListData.audioSize - 1 else index
            }
            PlayMode.SHUFFLE -> playListData.playingIndex = randomPlayIndex()
        }
        return playListData.currentAudio
    }

    /**
     * Only LIST mode after a track completes on the last entry reports no next: with 3 entries at
     * index 2, fromComplete true gives false, while a manual skip gives true.
     */
    fun hasNext(fromComplete: Boolean): Boolean {
        val playListData = playList
        return if (playListData.isEmpty()) {
            false
        } else !fromComplete || playMode != PlayMode.LIST || playListData.playingIndex + 1 < playListData.audioSize

        // When in the list loop mode and current play position is the last,
        // the play finished, has not a next audio.
    }

    /**
     * Outside shuffle, index 2 of 3 entries wraps to 0. The new index is not saved here.
     */
    fun next(): IAudio? {
        val playListData = playList
        when (playMode) {
            PlayMode.SINGLE, PlayMode.LOOP, PlayMode.LIST -> {
                // wrap around to the first audio after the last one
                val index = playListData.playingIndex + 1
                playListData.playingIndex = if (index >= playListData.audioSize) 0 else index
            }
            PlayMode.SHUFFLE -> playListData.playingIndex = randomPlayIndex()
        }

        return playListData.currentAudio
    }

    /**
     * Draws again until the result differs from the current index when there are at least two
     * entries; with one entry it returns 0.
     */
    private fun randomPlayIndex(): Int {
        val playListData = playList

        val index = Random().nextInt(playListData.audioSize)
        if (playListData.audioSize > 1 && index == playListData.playingIndex) {
            return randomPlayIndex()
        }
        return index
    }

    fun savePlayList() {
        // Serializes all of playAudios to JSON and passes it through DesUtil.encrypt with the same
        // key string that loadCachePlaylist decrypts with. On reload, the "cid" check picks each
        // bean class.
        val encryptPlaylist = DesUtil.encrypt(JSON.toJSONString(playList.playAudios), "PLAYLIST_DES_KEY")
        "cache_key".getSharedPreference().edit {
            putString(PLAYLIST_KEY, encryptPlaylist)
        }
    }

    fun savePlayIndex() {
        "cache_key".getSharedPreference().edit {
            putInt(PLAYINDEX_KEY, playList.playingIndex)
        }
    }

    fun isShowPlayBottomBar(): Boolean {
        return showPlayBottomBar
    }

    fun savePlayBottombarState(show: Boolean) {
        // Updates memory and preferences together, so isShowPlayBottomBar agrees with the stored
        // value.
        showPlayBottomBar = show
        "cache_key".getSharedPreference().edit {
            putBoolean(PLAYBOTTOMBAR_SHOW_KEY, show)
        }
    }

    fun getLastPlayTime(): Int {
        return lastPlayTime
    }

    fun saveLastPlayTime(time: Int) {
        // Updates memory and preferences together; the value is restored in loadCachePlaylist.
        lastPlayTime = time
        "cache_key".getSharedPreference().edit {
            putInt(PLAYLASTTIME_KEY, lastPlayTime)
        }
    }

    /**
     * Removes only the stored queue; the saved index, flag and play time remain. The new PlayList
     * also drops playListId, so the next setPlayListAudios rebuilds the queue.
     */
    fun clearPlayList() {
        "cache_key".getSharedPreference().edit {
            remove(PLAYLIST_KEY)
            cachedPlayList = PlayList()
        }
    }

    fun hasPlayListIndex(index: Int): Boolean {
        val playListData = playList
        if (playListData.isEmpty()) {
            return false
        }

        // Valid indices run from 0 to audioSize - 1.
        return index >= 0 && index < playListData.audioSize
    }

    fun getPlayIndexAudio(): IAudio? {
        // prepare runs first, so the index is reset if out of range, and null is returned for an
        // empty queue.
        return if (prepare()) {
            playList.currentAudio
        } else null
    }

}
