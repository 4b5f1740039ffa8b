/*
 * Shows a confirmation screen with a tip text passed in through the arguments and a button that
 * opens FeedbackListFragment. newInstance stores the tip under FEEDBACKSUCCESSKEY. onCreate reads
 * it back and keeps the empty string when the key is absent. init then writes it into the layout's
 * text view.
 */
package com.velmenex.velmenexQ.business.feedback

import android.os.Bundle
import android.widget.TextView
import com.quavimex.android.ui.widget.shadow.ShadowLayout
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.base.KFragment

class FeedbackSuccessFragment : KFragment() {

    private var tip = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            tip = it.getString(FEEDBACKSUCCESSKEY, tip)
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        initTopbar(R.string.help_feedback)

        view!!.findViewById<TextView>(R.id.tv_feedbacktip).text = tip

        view!!.findViewById<ShadowLayout>(R.id.btn_feedbacklist).setOnClickListener {
            start(FeedbackListFragment())
        }
    }

    override fun getLayoutId() = R.layout.fragment_feedback_success

    companion object {
        const val FEEDBACKSUCCESSKEY = "FeedbackSuccessKey"

        fun newInstance(tip: String) =
            FeedbackSuccessFragment().apply {
                arguments = Bundle().apply {
                    putString(FEEDBACKSUCCESSKEY, tip)
                }
            }
    }
}
