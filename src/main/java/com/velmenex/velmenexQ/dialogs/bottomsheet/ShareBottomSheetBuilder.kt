/*
 * Shows four fixed share targets in a four-column grid bottom sheet and shares preset parameters
 * through ShareSDK. Each cell is a map holding a title and a drawable resource id, drawn as text
 * with the icon above it. A tap dismisses the sheet and maps the position to a platform. If that
 * platform's client check fails, it shows a toast and stops; otherwise it calls share. Parameters
 * must be set through setShareParams before a tap, because share does nothing while they are null.
 * The outcome is reported by toasts.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.utils.ToastUtil
import com.velmenex.velmenexQ.R

import timber.log.Timber

class ShareBottomSheetBuilder(context: Context) :
    KBottomRecyclerSheetBuilder<ShareBottomSheetBuilder>(context) {

    private val adapter by lazy {
        // Item order fixes the positions used in the click handler: 0 and 1 are the Wechat
        // targets, 2 and 3 the QQ and QZone ones.
        object : CommonAdapter<Map<String, Any>>(
            context,
            R.layout.item_bottomsheet_scaletextview, arrayListOf<Map<String, Any>>(
                mapOf("title" to "微信好友", "icon" to R.drawable.weixin),
                mapOf("title" to "朋友圈", "icon" to R.drawable.circle),
                mapOf("title" to "QQ好友", "icon" to R.drawable.qq),
                mapOf("title" to "QQ空间", "icon" to R.drawable.qq_space)
            )
        ) {
            override fun convert(holder: ViewHolder, data: Map<String, Any>, position: Int) {
                (holder.getView(R.id.tv_share) as TextView).apply {
                    this.text = data["title"].toString()
                    // The icon is stored as Any, so it goes through toString and toInt to become a
                    // resource id again; passing it in the top slot places the icon above the
                    // title.
                    setCompoundDrawablesWithIntrinsicBounds(0, data["icon"].toString().toInt(), 0, 0)
                }
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // The sheet closes before the client check, so it is gone even when the share
                    // then stops with a toast.
                    mDialog.dismiss()
                    val platform: Platform?
                    when (position) {
                        0 -> {
                            platform = ShareSDK.getPlatform(Wechat.NAME)
                            // When isClientValid is false, a toast is shown and the handler
                            // returns, so share is never called for this tap.
                            if (!platform!!.isClientValid) {
                                ToastUtil.showToast(context, "请安装微信客户端")
                                return
                            }
                        }
                        1 -> {
                            platform = ShareSDK.getPlatform(WechatMoments.NAME)
                            if (!platform!!.isClientValid) {
                                ToastUtil.showToast(context, "请安装微信客户端")
                                return
                            }
                        }
                        2 -> {
                            platform = ShareSDK.getPlatform(QQ.NAME)
                            if (!platform!!.isClientValid) {
                                ToastUtil.showToast(context, "请安装QQ客户端")
                                return
                            }
                        }
                        3 -> {
                            platform = ShareSDK.getPlatform(QZone.NAME)
                            if (!platform!!.isClientValid) {
                                ToastUtil.showToast(context, "请安装QQ或者QQ空间客户端")
                                return
                            }
                        }
                        else -> {
                            // Only positions outside 0 to 3 reach this branch, and the four fixed
                            // items give no such position; share ignores a null platform.
                            platform = null
                        }
                    }
                    share(platform)
                }
            })
        }
    }

    init {
        setLayoutManager(GridLayoutManager(context, 4))
        setAdapter(this.adapter)
    }

    /**
     * Stays null until setShareParams is called; while null, a tap on a valid client's cell only
     * closes the sheet.
     */
    private var shareParams: Platform.ShareParams? = null

    fun setShareParams(sp: Platform.ShareParams): ShareBottomSheetBuilder {
        shareParams = sp
        return this
    }

    internal fun share(platform: Platform?) {
        if (shareParams == null || platform == null) return
        // A new listener is set on the platform each time, before the share call below, replacing
        // any listener set earlier on that object.
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                Timber.d("shareDialog ====>onComplete")
                ToastUtil.showToast(context, "分享成功")
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                Timber.e(throwable)
                ToastUtil.showToast(context, "分享失败")
            }

            override fun onCancel(platform: Platform, i: Int) {
                Timber.d("shareDialog ====>onCancel")
                ToastUtil.showToast(context, "取消分享")
            }
        }
        // The outcome arrives through the listener above, which logs it and shows a toast for
        // success, error or cancel.
        platform.share(shareParams)
    }
}
