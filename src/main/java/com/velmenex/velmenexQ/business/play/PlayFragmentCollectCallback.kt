/*
 * Applies the result of a favourite or unfavourite request to the play screen. On success it
 * changes the shared counter by one, writes the new state and count into the micro-lesson or
 * lesson bean selected by micro, and updates the button and the text of its first child; on
 * failure it shows the message as a toast. The button is enabled again in onComplete.
 */
package com.velmenex.velmenexQ.business.play

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.base.extension.toInt
import com.velmenex.velmenexQ.base.extension.toastMessage
import kotlin.jvm.internal.Ref

class PlayFragmentCollectCallback(
    private val playFragment: PlayFragment,
    private val btnCollection: View,
    private val collect: Boolean,
    private val number: Ref.IntRef,
    private val micro: Boolean
) : KCallback<JSONObject>() {
    override fun onComplete() {
        super.onComplete()
        // The button is enabled again here rather than in onSuccess or onFail.
        btnCollection.isEnabled = true
    }

    override fun onFail(code: Int, message: String?) {
        playFragment.toastMessage(message)
    }

    override fun onSuccess(data: ApiResult<JSONObject>?) {
        if (collect) {
            number.element++
        } else {
            number.element--
        }
        // Clamped at zero: unfavouriting when the count is 0 gives -1, which is reset to 0.
        if (number.element < 0) {
            number.element = 0
        }

        if (micro) {
            // The micro-lesson count is stored in count and the lesson count in collectCount; the
            // chosen bean must be non-null.
            playFragment.mPlayMicroLessonBean!!.resultCollect = collect.toInt()
            playFragment.mPlayMicroLessonBean!!.count = number.element
        } else {
            playFragment.mPlayLessonBean!!.resultCollect = collect.toInt()
            playFragment.mPlayLessonBean!!.collectCount = number.element
        }
        btnCollection.isSelected = collect
        // The button must be a ViewGroup whose first child is a TextView; a count of 0 shows the
        // fixed label instead of a number.
        val textView = (btnCollection as ViewGroup).getChildAt(0) as TextView
        textView.isSelected = collect
        textView.text = if (number.element > 0) number.element.toString() else "收藏"
    }
}
