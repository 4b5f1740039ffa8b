/*
 * A dialog whose window is as wide as the screen; a builder subclass adds its content to a root
 * view. Dialog has no getters for its cancelable and touch-outside flags, so this class keeps its
 * own copies, and cancelOutSide checks them when a tap lands beside the box. MessageDialogBuilder
 * shows a message with one action. SendEmailDialogBuilder reads an e-mail address, asks RestClient
 * to send material there and reports the outcome by toast.
 */
package com.velmenex.velmenexQ.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.quavimex.android.utils.ToastUtil
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.extension.checkEmail

/**
 * The app's centred dialog, built by a KDialogBuilder. Its window spans the screen width, so a tap
 * beside the dialog box reaches cancelOutSide(); taps above or below it are outside the window.
 */
class KDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /**
     * Both start true and change only through the two overrides below.
     */
    private var cancelable = true
    private var cancelOnTouchOutside = true

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is full width and as tall as its content, whatever width the theme gives.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelable = flag
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        cancelOnTouchOutside = cancel
        // Turning touch-outside cancel on also makes the dialog cancelable. For example,
        // setCancelable(false) followed by setCanceledOnTouchOutside(true) leaves both flags true.
        if (cancel) cancelable = true
    }

    /** A tap outside the dialog box: cancels when the dialog allows that. */
    fun cancelOutSide() {
        // Both flags must hold. setCanceledOnTouchOutside(true) followed by setCancelable(false)
        // leaves cancelable false, so the tap is ignored.
        if (cancelable && cancelOnTouchOutside) cancel()
    }

    /** Title, optional icon, a message and one action button. */
    class MessageDialogBuilder(context: Context) : KDialogBuilder<MessageDialogBuilder>(context) {
        private var message: String? = null

        fun setMessage(message: String?): MessageDialogBuilder {
            this.message = message
            return this
        }

        fun setMessage(@StringRes resId: Int): MessageDialogBuilder = setMessage(baseContext.getString(resId))

        /**
         * Wraps a Kotlin lambda in a View.OnClickListener for the base builder's setActionText.
         */
        fun setActionText(text: String, action: () -> Unit): MessageDialogBuilder =
                setActionText(text, View.OnClickListener { action() })

        override fun onCreateContent(dialog: KDialog, root: ViewGroup, context: Context) {
            // A null or empty message adds no view.
            if (!message.isNullOrEmpty()) root.addView(messageView(context, message!!))
        }
    }

    /** Asks for an e-mail address and has the server send the material of objId (type: 1 speech, 2 courseware, 3 law firm) there. */
    class SendEmailDialogBuilder(context: Context) : KDialogBuilder<SendEmailDialogBuilder>(context) {
        private var objId = 0
        private var type = 0
        private var message: String? = null
        private var emailView: EditText? = null

        /**
         * The title and the send action are set at construction, so every dialog of this kind has
         * them without further calls.
         */
        init {
            setTitle("发送资料到邮箱")
            setActionText("发送", View.OnClickListener { send() })
        }

        fun setObjId(objId: Int): SendEmailDialogBuilder {
            this.objId = objId
            return this
        }

        fun setType(type: Int): SendEmailDialogBuilder {
            this.type = type
            return this
        }

        fun setMessage(message: String?): SendEmailDialogBuilder {
            this.message = message
            return this
        }

        override fun onCreateContent(dialog: KDialog, root: ViewGroup, context: Context) {
            if (!message.isNullOrEmpty()) root.addView(messageView(context, message!!))
            // 20dp in pixels: the field gets it as side margins and half of it as top margin. At
            // density 2 that is 40px at the sides and 20px on top.
            val padding = QMUIDisplayHelper.dp2px(context, 20)
            emailView = EditText(context).apply {
                hint = "请输入邮箱地址"
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                setSingleLine()
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply { setMargins(padding, padding / 2, padding, 0) }
            }
            // emailView is kept so that send can read it when the action button is tapped.
            root.addView(emailView)
        }

        private fun send() {
            // Spaces around the address are trimmed, and before onCreateContent has run the
            // address reads as an empty string.
            val email = emailView?.text?.toString()?.trim().orEmpty()
            // A rejected address only shows a toast, and nothing is sent.
            if (!email.checkEmail()) {
                ToastUtil.showToast(baseContext, "请输入正确的邮箱地址")
                return
            }
            // The request carries the address with the objId and type set on the builder, or 0 for
            // either one never set.
            RestClient.instance.sendEmail(email, objId, type, object : KCallback<String>() {
                override fun onSuccess(data: ApiResult<String>?) {
                    ToastUtil.showToast(baseContext, "发送成功，请查收邮件")
                }

                override fun onFail(errcode: Int, errmsg: String?) {
                    // The server's message is shown as it comes.
                    ToastUtil.showToast(baseContext, errmsg)
                }
            })
        }
    }

    companion object {
        /**
         * Shared by both builders so that message text looks the same: 15sp, centred, colour from
         * the theme attribute, 20dp padding at the sides and 10dp on top.
         */
        private fun messageView(context: Context, message: String) = TextView(context).apply {
            text = message
            textSize = 15f
            gravity = Gravity.CENTER
            setTextColor(QMUIResHelper.getAttrColor(context, R.attr.k_config_color_t2))
            val padding = QMUIDisplayHelper.dp2px(context, 20)
            setPadding(padding, QMUIDisplayHelper.dp2px(context, 10), padding, 0)
        }
    }
}
