/*
 * Shows a screen where the user writes a message about a lesson and submits it. `newInstance`
 * stores the lesson in the fragment arguments, and `onCreate` reads it back. `init` makes the top
 * bar's right-hand text call `leavingMessage`. That method checks the text, sends it with the
 * lesson's `cid`, and on success posts a `LeavingMessageBean` on the bus before closing the
 * screen.
 */
package com.velmenex.velmenexQ.business.play

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.busevent.LeavingMessageBean
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean

class LeavingMessageFragment : KFragment() {

    override fun getLayoutId(): Int
        = R.layout.fragment_leaving_message


    private var lessonBean: PlayLessonBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arg = arguments
        if (arg != null) {

            // The safe cast leaves `lessonBean` null if the stored value is missing or of another
            // type, and `leavingMessage` then fails at `lessonBean!!`. So the fragment should only
            // be created through `newInstance`.
            lessonBean = arg.getSerializable(PLAYLESSONBEAN_KEY) as? PlayLessonBean
        }
    }

    override fun init(savedInstanceState: Bundle?) {

        initTopbarAndRightText(R.string.leaving_message, R.string.subimt, { this@LeavingMessageFragment.leavingMessage() })
    }


    private fun leavingMessage() {

        val editText = view!!.findViewById<EditText>(R.id.et_message)
        val message = editText.text.toString().trim()

        // The text is trimmed first, so input made only of whitespace counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(message)) {

            toastMessage("留言内容不能为空")
            return
        }

        val sub = RestClient
                .getInstance()
                .addMessage(lessonBean!!.cid, message, object : KCallback<String>() {
                    override fun onSuccess(stringApiResult: ApiResult<String>?) {
                        // The server returns the new message id as a string
                        BusManager.getBus().post(LeavingMessageBean(stringApiResult!!.data.toInt(), message))
                        finish()
                    }

                    override fun onFail(code: Int, msg: String?) {
                        // On failure the screen stays open with the typed text kept, so the user
                        // can submit again.
                        toastMessage(msg)
                    }
                })
        addAutoCancelStacks(sub)

    }

    companion object {

        /**
         * Both `newInstance` and `onCreate` use this key, which keeps writing and reading the
         * lesson in step.
         */
        const val PLAYLESSONBEAN_KEY = "playlessonbean"

        fun newInstance(lessonBean: PlayLessonBean): LeavingMessageFragment {
            val fragment = LeavingMessageFragment()
            val args = Bundle()
            args.putSerializable(PLAYLESSONBEAN_KEY, lessonBean)
            fragment.arguments = args
            return fragment
        }
    }
}
