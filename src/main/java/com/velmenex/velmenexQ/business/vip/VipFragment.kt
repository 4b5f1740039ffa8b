/*
 * Shows the VIP membership screen: it loads the membership tiers into a horizontal card list, then
 * loads the user's own VIP record and shows either the member panel or the not-a-member panel.
 * getVipLevel runs first and fills datas. Only when it succeeds and the user is logged in does it
 * call getMyVip, so tier ids can later be matched against the record. Tapping a card stores it in
 * selectVipType, which buyVip turns into a balance-only payment sheet. A successful payment
 * reaches onPayState, which reloads the VIP record.
 */
package com.velmenex.velmenexQ.business.vip

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.app.UserDataManager
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.utils.ToastUtil
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.business.pay.PayManager
import com.velmenex.velmenexQ.business.vip.bean.VipInfoBean
import com.velmenex.velmenexQ.business.vip.bean.VipLevelBean
import com.velmenex.velmenexQ.dialogs.bottomsheet.PayBottomSheetBuilder
import com.velmenex.velmenexQ.utils.TimeUtils

import kotlinx.android.synthetic.main.activity_vip.*

class VipFragment : KFragment(), PayManager.onPayStateListener {
    // Read once in init and not updated elsewhere in this class, so a login made after the screen
    // opens does not change it.
    private var isLogin = false
    // Callback from PayManager once payment finishes; it hides the loading dialog, and on success
    // shows a toast and refetches the VIP record so the panels update.
    override fun onPayState(paysuccess: Boolean) {
        dismissLoadingDialog()
        if (paysuccess) {
            ToastUtil.showToast(context, "会员购买成功")
            getMyVip()
        }
    }

    // Lazy because _mActivity is only usable once the fragment is attached; this fragment is
    // passed in as the pay-state listener.
    private val payManager: PayManager by lazy {
        PayManager(_mActivity as KActivity, this)
    }

    // Backing list shared with the adapter; getVipLevel replaces its contents in place so the
    // adapter keeps the same reference.
    var datas = ArrayList<VipLevelBean>()
    private var requestTag = ""
    private var requestTagLevel = ""
    // Tier the user last tapped; null until a card is tapped, and buyVip refuses to proceed while
    // it is null.
    var selectVipType: VipLevelBean? = null;
    private var myVipType: VipLevelBean? = null;
    private var myVipInfoBean: VipInfoBean? = null;
    override fun getLayoutId(): Int {

        return R.layout.activity_vip
    }

    // Shows the loading view before any request; getVipLevel or getMyVip hides it once the chain
    // finishes or fails.
    override fun init(savedInstanceState: Bundle?) {
        isLogin = UserDataManager.getInstance().isLogin()

        initTopbar(R.string.vip_me_vip)
        emptyView.showLoadding()
        // The adapter is shared with datas, so cards appear only after getVipLevel fills the list
        // and calls notifyDataSetChanged.
        vipTypeList?.let {
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            it.layoutManager = manager
            it.isFocusable = false
            it.adapter = adapter
        }
        getVipLevel()
        openNow.setOnClickListener {
            // The buy flow runs only when canLoginAction returns true.
            if (AppUtil.canLoginAction(_mActivity)) {
                buyVip()
            }
        }
        noVipLay.setOnClickListener {
            AppUtil.canLoginAction(_mActivity)
        }


    }

    // Binds each tier card: image with a default fallback, title, day count and price; the tick
    // icon marks the card equal to selectVipType.
    private val adapter: CommonAdapter<VipLevelBean> by lazy {
        object : CommonAdapter<VipLevelBean>(context, R.layout.item_vip_type, datas) {

            override fun convert(holder: ViewHolder, data: VipLevelBean, position: Int) {
                val crardVipType =
                    holder.getView<SimpleDraweeView>(R.id.cardImage)
                crardVipType.setImageUriAndDefImage(data.member_image, R.drawable.vip_month_card)
                holder.setText(R.id.tv_card_type_name, data.title)
                val day = String.format("%s天", data.days)
                holder.setText(R.id.tv_remainday, day)
                val price = String.format("¥%s梧桐币", data.price)
                holder.setText(R.id.tv_buy, price)
                if (data == selectVipType) {
                    holder.getView<ImageView>(R.id.ivVipSelect).visibility = View.VISIBLE

                } else {
                    holder.getView<ImageView>(R.id.ivVipSelect).visibility = View.GONE
                }
                // Tapping stores the tier, shows its description and rebinds all cards so only the
                // new selection shows the tick. It also switches the button to its active
                // background, with a renew label if the user is already a visible VIP and an open
                // label otherwise.
                holder.convertView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        selectVipType = data
                        vipdesc.text = selectVipType!!.member_desc
                        notifyDataSetChanged()
                        openNow.setBackgroundResource(R.drawable.vip_open_vip_active)
                        if (VipManager.isVipVisible()) {
                            openNow.text = "立即续费"
                        } else {
                            openNow.text = "立即开通"

                        }
                    }
                })
            }

        }
    }

    // Shows a balance-only payment sheet whose subtitle names the selected tier; the order is
    // created only when the user picks a pay type in the sheet.
    fun buyVip() {

        if (selectVipType == null) {
            ToastUtil.showToast(context, resources.getString(R.string.vip_need_buy))
            return
        }
        val sheetBuilder = PayBottomSheetBuilder(_mActivity)
            .setPayTypeListener(object : PayBottomSheetBuilder.onPayTypeListener {
                override fun payType(banlance: Double, payType: Int) {
                    // Sends the selected tier's price, title and id as a string, plus the fixed
                    // values 5 and 3, which are passed through unchanged.
                    payManager.toGenerateOrdersAndPay(
                        selectVipType!!.price,
                        5,
                        selectVipType!!.title,
                        selectVipType!!.id.toString(),
                        3
                    )
                }

            }).onlyBanlancePay(true)
        sheetBuilder.setSubtitle("您将购买${selectVipType!!.title}，购买后不支持退订、转让，请再次确认").build()
            .show()
    }


    // The member panel is shown only when the user is logged in, a record exists and VipManager
    // reports the VIP as visible. Otherwise the not-a-member panel is shown.
    fun setMyVipInfo(vipm: VipInfoBean?) {
        if (isLogin) {
            val userInfo = UserDataManager.getInstance().getUserData()
            userName1.text = userInfo.nickname

            loginName.text = userInfo.nickname
            head.setImageUriAndDefImage(userInfo.head_img, R.drawable.vip_head_n)

            if (!TextUtils.isEmpty(userInfo.sign)) {
                desc.text = userInfo.sign
                desc1.text = userInfo.sign
            } else {
                desc.text = "没有签名"
                desc1.text = "没有签名"
            }
            if (vipm != null && VipManager.isVipVisible()) {
                hasVipLay.visibility = View.VISIBLE
                noVipLay.visibility = View.GONE
                // Finds the tier whose id equals the record's memberTypeId; if none matches, the
                // member panel stays visible but the tier name and dates are not updated.
                for (bean in datas) {
                    if (bean.id == vipm.memberTypeId) {
                        myVipType = bean
                        vipTypeName.text = myVipType?.title
                        // Both timestamps are read from myVipInfoBean, parsed to millis and
                        // reformatted as yyyy/MM/dd for the start~end range.
                        val start = TimeUtils.millis2String(
                            TimeUtils.string2Millis(myVipInfoBean?.start_time),
                            TimeUtils.getSimpleDateFormat("yyyy/MM/dd")
                        )
                        val end = TimeUtils.millis2String(
                            TimeUtils.string2Millis(myVipInfoBean?.end_time),
                            TimeUtils.getSimpleDateFormat("yyyy/MM/dd")
                        )
                        vipTime.text = "使用时间：$start~$end"
                        break;
                    }
                }
            } else {
                hasVipLay.visibility = View.GONE
                noVipLay.visibility = View.VISIBLE

            }
        } else {
            hasVipLay.visibility = View.GONE
            noVipLay.visibility = View.VISIBLE

        }
    }

    // Fetches the current user's VIP record; called after the tier list loads and again after a
    // successful payment.
    fun getMyVip() {
        requestTag = RestClient.getInstance().getVipInfo(object : KCallback<String>() {
            override fun onSuccess(data: ApiResult<String>?) {
                // The callback can arrive after the fragment's view is destroyed; the synthetic
                // view references need a live view, so it returns early.
                if (view == null) return
                emptyView.hideLoadding()
                val result = data!!.jsondata.getString("result")
                // The raw result is handed to VipManager even when empty or logged out; it is
                // parsed into myVipInfoBean only for a logged-in user with a non-empty result.
                VipManager.saveVipInfo(result)
                if (isLogin && !TextUtils.isEmpty(result)) {
                    myVipInfoBean = JSON.parseObject(result, VipInfoBean::class.java)
                }
                setMyVipInfo(myVipInfoBean)
            }

            override fun onFail(code: Int, message: String?) {
                if (view == null) return
                emptyView.hideLoadding()
                ToastUtil.showToast(context, message)

            }

        })
    }

    fun getVipLevel() {
        requestTagLevel = RestClient.getInstance().getVipLevel(object : KCallback<String>() {
            override fun onSuccess(data: ApiResult<String>?) {
                if (view == null) return
                val result = data!!.jsondata.getString("result")
                val beans: List<VipLevelBean>? =
                    JSON.parseArray(result, VipLevelBean::class.java)
                // The list is cleared before the null check, so a result that parses to null
                // leaves it empty without a notifyDataSetChanged call.
                datas.clear()
                if (beans != null) {
                    datas.addAll(beans)
                    adapter.notifyDataSetChanged()
                }
                // getMyVip is chained here so tier ids exist in datas before setMyVipInfo matches
                // against them; logged-out users just stop loading.
                if (isLogin) {
                    getMyVip()
                } else {
                    emptyView.hideLoadding()
                }

            }

            override fun onFail(code: Int, message: String?) {
                if (view == null) return
                emptyView.hideLoadding()
                ToastUtil.showToast(context, message)
            }
        })
    }

}
