/*
 * A centered, white, vertical LinearLayout that inflates an empty-state layout and switches
 * between a loading spinner and an icon, message and action state. It starts in the loading state.
 * setEmptyMessage stops the spinner and fades in the icon, and also the message and action when
 * their texts are non-empty. The bind area is shown and hidden separately, and showLoadding hides
 * it again.
 */
package com.velmenex.velmenexQ.base.widget

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavimex.android.extension.setVisible
import com.quavimex.android.ui.widget.scalewidget.KRoundButton
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.velmenex.velmenexQ.R

class EmptyView @JvmOverloads constructor(context: Context,attrs: AttributeSet?=null,defStyleAttr: Int = 0) : LinearLayout(context,attrs,defStyleAttr) {


    private var mContentView: View? = null
    private var mIcon:ImageView? = null
    private var mMessage:TextView? = null
    private var mLoadding: QMUILoadingView? = null
    private var mAction:View? = null
    private var mActionText:KRoundButton? = null

    private var layoutBind:View? = null
    private var btnBind:View? = null

    init {

        setOrientation(LinearLayout.VERTICAL)
        setBackgroundResource(R.color.white)
        setGravity(Gravity.CENTER)

        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // With this as the root, inflate attaches the layout and returns this view itself, so the
        // MATCH_PARENT params below apply to the EmptyView.
        mContentView = LinearLayout.inflate(context, R.layout.layout_emptyview,this)
        mContentView?.layoutParams = params
        mIcon = findViewById(R.id.iv_pic)
        mMessage = findViewById(R.id.tv_message)
        mLoadding = findViewById(R.id.loadding)
        mAction = findViewById(R.id.action)
        mActionText = findViewById(R.id.action_text)

        layoutBind = findViewById(R.id.layout_bind)
        btnBind = findViewById(R.id.btn_bind)
        // Every new instance starts with the spinner running and all other parts hidden.
        showLoadding()

    }

    fun hideLoadding(){
        // Hides the whole view rather than only the spinner, and the spinner is not stopped here.
        setVisible(false)
    }

    fun showLoadding(){
        setVisible(true)

        mLoadding?.apply {
            setVisible(true)
            start()
        }

        mMessage?.setVisible(false)
        mAction?.setVisible(false)
        mIcon?.setVisible(false)

        layoutBind?.setVisible(false)
    }

    fun showBindView(fuc:()->Unit){
        // Each call replaces the previous listener, so only the latest callback runs on click.
        btnBind?.setOnClickListener {
            fuc()
        }
        layoutBind?.setVisible(true)
    }

    fun hideBindView(){
        layoutBind?.setVisible(false)
    }

    fun setEmptyMessage(@DrawableRes idres:Int, message:String = "", actionMessage:String = "", fuc:(()->Unit)?=null){
        setVisible(true)

        mLoadding?.apply {
            setVisible(false)
            stop()
        }

        // 仅在隐藏状态时淡入显示
        mIcon?.apply {
            // The fade runs over 500 ms from alpha 0 and only when the icon is GONE, so repeated
            // calls on an already visible icon do not restart it.
            if (visibility == View.GONE) {
                alpha = 0f
                setImageResource(idres)
                setVisible(true)
                ViewCompat.animate(this).setDuration(500).alpha(1f).start()
            }
        }

        mMessage?.apply {
            // An empty message never reveals the view, though its text is still assigned below.
            if (message.isNotEmpty() && visibility == View.GONE) {
                alpha = 0f
                setVisible(true)
                ViewCompat.animate(this).setDuration(500).alpha(1f).start()
            }
            text = message
        }

        mActionText?.setText(actionMessage)
        mAction?.apply {
            if (actionMessage.isNotEmpty() && visibility == View.GONE) {
                alpha = 0f
                setVisible(true)
                ViewCompat.animate(this).setDuration(500).alpha(1f).start()
            }
            // The listener is reattached on every call. With a null fuc, a click does nothing.
            setOnClickListener { fuc?.invoke() }
        }
    }

    fun setEmptyMessage(@DrawableRes idres:Int, @StringRes messageId:Int=0, @StringRes actionMessageId:Int=0, fuc:(()->Unit)?=null){
        // A resource id of 0 means no text. For example, messageId = 0 gives "", which keeps the
        // message view from being revealed.
        val message = if (messageId == 0) "" else resources.getString(messageId)
        val actionMessage = if (actionMessageId == 0) "" else resources.getString(actionMessageId)

        setEmptyMessage(idres,message, actionMessage,fuc)
    }
}
