/*
 * Shows the user's balance and a fixed list of recharge tiers, and starts a payment when a tier's
 * button is tapped. init wires up the back button and list, shows the cached balance, builds the
 * adapter's header and footer, then requests the live balance. Tapping a tier opens a pay-type
 * bottom sheet, and the chosen type goes to the lazily created PayManager. When a payment ends,
 * onPayState requests the balance again, which updates the label and the stored user data.
 */
package com.velmenex.velmenexQ.business.pay

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.extension.getClickSpannableString
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.business.account.bean.RechargeBean
import com.velmenex.velmenexQ.business.play.PlayWebFragment
import com.velmenex.velmenexQ.dialogs.bottomsheet.PayBottomSheetBuilder

import java.text.DecimalFormat

class BalanceFragment : KFragment(), PayManager.onPayStateListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_balance
    }

    /**
     * Created on first use, after the fragment is attached and _mActivity is set, and configured
     * with setRecharge(true) before any order can be placed.
     */
    val payManager by lazy {
        PayManager(_mActivity as KActivity, this).apply {
            setRecharge(true)
        }
    }

    /**
     * The five tiers are built locally, and binding reads only charge_sum. Because it is a Float,
     * the 68f tier displays as "¥ 68.0".
     */
    private val adapter by lazy {
        object : CommonAdapter<RechargeBean>(
            _mActivity, R.layout.item_balance, arrayListOf(
                RechargeBean(0, 6f, ""),
                RechargeBean(0, 18f, ""),
                RechargeBean(0, 68f, ""),
                RechargeBean(0, 128f, ""),
                RechargeBean(0, 698f, ""),
            )
        ) {
            override fun convert(holder: ViewHolder, t: RechargeBean, position: Int) {
                holder.setText(R.id.tv_amount, "¥ ${t.charge_sum}")
                holder.setText(R.id.tv_desc, "(${t.charge_sum}梧桐币)")
                // The listener is set again on every bind and captures that row's t, so a recycled
                // row always pays for the tier it currently shows.
                holder.getView<View>(R.id.btn_recharge).setOnClickListener {
                    PayBottomSheetBuilder(_mActivity)
                        .recharge(true)
                        .setPayTypeListener(object : PayBottomSheetBuilder.onPayTypeListener {
                            // The sheet's money argument is ignored. The order amount is the
                            // tapped tier's charge_sum as a Double, and only the sheet's type is
                            // passed through.
                            override fun payType(money: Double, type: Int) {
                                payManager.toGenerateOrdersAndPay(
                                    t.charge_sum.toDouble(), 0, "梧桐币充值", null,type
                                )
                            }
                        })
                        .setSubtitle("梧桐币充值")
                        .build().show()
                }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        requireView().findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener {
            finish()
        }

        requireView().findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(_mActivity)


        }

        val balance = userDataManager.userData.balance
        requireView().findViewById<TextView>(R.id.tv_balance).apply {
            // "0.00" always gives two decimals, so "12.5" displays as "12.50".
            text = DecimalFormat("0.00").format(balance.toDouble())
        }


        getRechargeAmountList()
        getBalance()


    }

    private fun getBalance() {
        addAutoCancelStacks(RestClient.getInstance().getBalance(object : KCallback<String>() {
            override fun onFail(code: Int, message: String?) {
                this@BalanceFragment.toastMessage(message)
            }

            override fun onSuccess(data: ApiResult<String>?) {
                // Success assumes a non-null result. The same string is shown and written back
                // into userData before update() is called.
                val balance = data!!.data
                requireView().findViewById<TextView>(R.id.tv_balance).apply {
                    text = DecimalFormat("0.00").format(balance.toDouble())
                }
                userDataManager.userData!!.balance = balance
                userDataManager.update()
            }
        }))
    }

    /**
     * Called on both success and failure, and the balance is refetched either way.
     */
    override fun onPayState(paySuccess: Boolean) {
        getBalance()
    }

    /**
     * Makes no request. It builds the header and footer and then attaches the adapter, so both are
     * added before the RecyclerView first binds.
     */
    private fun getRechargeAmountList() {
        val head = TextView(_mActivity).apply {
            setTextColor(
                QMUIResHelper.getAttrColor(
                    _mActivity,
                    R.attr.k_config_color_t2
                )
            )
            setPadding(0, QMUIDisplayHelper.dp2px(_mActivity, 18), 0, 0)
            textSize = 16f
            text = "梧桐币充值"
        }
        adapter.addHeaderView(head)

        val textView =
            QMUISpanTouchFixTextView(_mActivity).apply {
                setTextColor(
                    QMUIResHelper.getAttrColor(
                        _mActivity,
                        R.attr.k_config_color_t3
                    )
                )
                val padding = QMUIDisplayHelper.dp2px(_mActivity, 11)
                setLineSpacing(0f, 1.5f)
                setPadding(0, padding, 0, padding)

                // Without this movement method, taps on the clickable span below would not trigger
                // it.
                setMovementMethodDefault()
                val string = getString(R.string.recharge_tips)
                // Marks the given phrase inside recharge_tips with two colours. Tapping it opens
                // PlayWebFragment on AppConstant.weixinUrl as a custom-URL page.
                val clickSpannableString = string.getClickSpannableString(
                    "「联系微信客服」",
                    Color.parseColor("#4A90E2"),
                    Color.parseColor("#7F4A90E2")
                ) {
                    start(
                        PlayWebFragment.newInstance(
                            AppConstant.weixinUrl,
                            AppConstant.WEB_TYPE_CUSTOM_URL
                        )
                    )
                }
                text = clickSpannableString
                textSize = 14f
            }
        adapter.addFooterView(textView)

        requireView().findViewById<RecyclerView>(R.id.recycler).apply {
            // Qualified because inside apply, a bare adapter would refer to the RecyclerView's own
            // property and assign it to itself.
            adapter = this@BalanceFragment.adapter


        }

    }


}
