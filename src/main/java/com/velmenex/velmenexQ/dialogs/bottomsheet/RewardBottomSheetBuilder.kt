/*
 * Shows reward amounts in a three-column grid bottom sheet, lets the user pick one and hands the
 * pick to a listener. Construction starts the list request; its success callback refills the
 * shared datas list, preselects the first entry if nothing is selected, and refreshes the adapter.
 * A tap stores the tapped bean in checkRewardBean and redraws the grid. The reward button
 * dismisses the sheet and passes the selection on. Dismissing the sheet cancels the request by its
 * tag.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.graphics.Color
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.qmuiteam.qmui.util.QMUIResHelper
import com.vise.xsnow.http.ViseHttp
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.business.play.bean.RewardBean
import com.velmenex.velmenexQ.dialogs.view.KRewardCheckBox

class RewardBottomSheetBuilder(context: Context) :
    KBottomRecyclerSheetBuilder<RewardBottomSheetBuilder>(context) {

    private var listener: onRewardListener? = null

    /**
     * Tag returned by the list request, kept so the dismiss listener can cancel that request.
     */
    private var requestTag: String? = null

    /**
     * Backing list for the adapter; the success callback clears and refills it in place, then
     * notifies the adapter.
     */
    internal val datas = arrayListOf<RewardBean>()
    internal var checkRewardBean: RewardBean? = null

    private val adapter by lazy {
        object : CommonAdapter<RewardBean>(context, R.layout.item_reward, datas) {
            override fun convert(holder: ViewHolder, data: RewardBean, position: Int) {
                val checkBox = holder.getView(R.id.checkbox) as KRewardCheckBox
                // A row counts as selected when its id equals the selected bean's id; both text
                // colors below follow this flag.
                val check = data.id == checkRewardBean?.let { it.id } ?: false
                checkBox.setChecked(check)

                (holder.getView(R.id.tv_reward) as TextView).apply {
                    this.text = data.price
                    setTextColor(
                        if (check) QMUIResHelper.getAttrColor(context, R.attr.k_config_color_tw)
                        else QMUIResHelper.getAttrColor(context, R.attr.k_config_color_t1)
                    )
                }
                holder.setTextColor(
                    R.id.tv_wtb,
                    if (check) Color.parseColor("#b2ffffff")
                    else QMUIResHelper.getAttrColor(context, R.attr.k_config_color_t3)
                )
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // Redraws every cell so the previously selected cell loses its checked state.
                    checkRewardBean = datas[position]
                    notifyDataSetChanged()
                }
            })
        }
    }

    init {
        // The request starts before the adapter is attached; its results reach the grid through
        // notifyDataSetChanged in the callback.
        getRewardList()
        setLayoutManager(GridLayoutManager(context, 3))
        setAdapter(this.adapter)
        setOnBottomDialogDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                requestTag?.let {
                    ViseHttp.cancelTag(it)
                }
            }
        })
    }

    override fun onCreteContentView(dialog: KBottomSheet?, view: View?) {
        super.onCreteContentView(dialog, view)
        val otherView = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_sheet_recyler_reward, null)
        otherView.findViewById<View>(R.id.btn_reward)?.setOnClickListener {
            dialog?.dismiss()
            // The sheet closes even with no selection, for example while the list is still
            // loading; the listener is then skipped.
            if (checkRewardBean == null) return@setOnClickListener
            listener?.reward(checkRewardBean!!)
        }
        mContentLayout.addView(otherView)

    }

    private fun getRewardList() {
        requestTag = RestClient.getInstance().listRewardAmount(object : KCallback<String>() {
            override fun onSuccess(t: ApiResult<String>?) {
                // The old entries are cleared whatever the parse returns, so a null or empty array
                // leaves the grid empty.
                val datas = JSON.parseArray(t!!.data, RewardBean::class.java)
                this@RewardBottomSheetBuilder.datas.clear()
                if (datas != null && !datas.isEmpty()) {
                    this@RewardBottomSheetBuilder.datas.addAll(datas)
                    // An existing selection is kept; otherwise, with three amounts returned, the
                    // first of them becomes selected.
                    if (checkRewardBean == null) {
                        checkRewardBean = this@RewardBottomSheetBuilder.datas[0]
                    }
                }
                adapter.notifyDataSetChanged()
            }

            override fun onFail(code: Int, error: String?) {
            }

        })
    }


    /**
     * Returns this so the call can be chained with the other builder setters.
     */
    fun setRewardListener(listener: onRewardListener): RewardBottomSheetBuilder {
        this.listener = listener
        return this
    }

    interface onRewardListener {
        fun reward(rewardBean: RewardBean)
    }
}
