/*
 * Builds a bottom sheet that lets the user pick a payment method for a given amount and reports
 * the choice through onPayTypeListener. The builder setters store flags that the lazy adapter
 * reads only once, when onBeforeCreateView first touches it, so payMoney, onlyBanlancePay and
 * recharge must be called before the sheet is created. The flags decide both the grid width and
 * which entries appear, and a tap maps the cell position to an AppConstant pay type before closing
 * the dialog.
 */
package com.velmenex.velmenexQ.dialogs.bottomsheet

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setPaddingTop
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.velmenex.velmenexQ.R

/**
 * 支付选择
 */

class PayBottomSheetBuilder(context: Context) : KBottomRecyclerSheetBuilder<PayBottomSheetBuilder>(context) {
    private var money: Double = 0.0
    private var onlyBanlancePay: Boolean = false
    private var recharge: Boolean = false

    fun payMoney(money: Double): PayBottomSheetBuilder {
        this.money = money
        return this
    }

    //仅仅能够通过余额支付
    fun onlyBanlancePay(onlyBanlancePay: Boolean): PayBottomSheetBuilder {
        this.onlyBanlancePay = onlyBanlancePay;
        return this
    }

    fun recharge(recharge: Boolean): PayBottomSheetBuilder {
        this.recharge = recharge;
        return this
    }

    /**
     * 重新定义受否可以通过余额
     */
    private val adapter by lazy {
        // The two fixed entries come first so that positions 0 and 1 line up with the click
        // mapping; the balance entry is appended at position 2 only when not recharging.
        val items = arrayListOf<Map<String, Any>>(
                mapOf("title" to "支付宝", "icon" to R.drawable.alipay),
               mapOf("title" to "微信", "icon" to R.drawable.wepay)
        )
        if (!recharge) {
            items.add(mapOf("title" to "余额", "icon" to R.drawable.balance_pay))
        }
        if (onlyBanlancePay) {
            // In balance-only mode the list becomes three identical balance cells; convert hides
            // the title of all but position 1, and a tap on any of them pays from balance.
            items.clear()
            items.add(mapOf("title" to "余额", "icon" to R.drawable.balance_pay))
            items.add(mapOf("title" to "余额", "icon" to R.drawable.balance_pay))
            items.add(mapOf("title" to "余额", "icon" to R.drawable.balance_pay))
        }
        object : CommonAdapter<Map<String, Any>>(context, R.layout.item_bottomsheet_scaletextview, items) {
            override fun convert(holder: ViewHolder, data: Map<String, Any>, position: Int) {
                val tv = holder.getView<TextView>(R.id.tv_title)
                if (onlyBanlancePay) {
                    if (position == 1) {
                        tv.visibility = View.VISIBLE
                    } else
                        tv.visibility = View.INVISIBLE
                }
                tv.setPaddingTop(0)

                tv.text = data["title"].toString()
                // The icon is stored as Any in the map, so the drawable id is recovered by parsing
                // its string form.
                tv.setCompoundDrawablesWithIntrinsicBounds(0, Integer.parseInt(data["icon"].toString()), 0, 0)
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    mDialog.dismiss()
                    // Example: with recharge false there are three entries and tapping position 2
                    // yields PAY_BALANCE; with recharge true only positions 0 and 1 exist.
                    val type = when (position) {
                        0 -> {
                            AppConstant.PAY_ALI
                        }
                        1 -> {
                            AppConstant.PAY_WECHAT
                        }
                        else -> {//余额
                            AppConstant.PAY_BALANCE
                        }
                    }
                    if (onlyBanlancePay) {
                        listener?.payType(money,AppConstant.PAY_BALANCE)
                    } else
                        listener?.payType(money,type)

                }
            })
        }
    }


    private var listener: onPayTypeListener? = null

    fun setPayTypeListener(listener: onPayTypeListener): PayBottomSheetBuilder {
        this.listener = listener
        return this
    }

    interface onPayTypeListener {
       fun payType(money: Double,type: Int)
    }

    override fun onBeforeCreateView(dialog: KBottomSheet?) {
        super.onBeforeCreateView(dialog)
        // Recharge mode uses two columns for the two remaining entries; otherwise three columns
        // hold the three cells.
        setLayoutManager(GridLayoutManager(context, if (recharge) 2 else 3))
        setAdapter(this.adapter)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.layout_base_bottom_sheet
    }


}
