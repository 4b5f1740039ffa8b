/*
 * Shows a membership screen: it loads the membership levels into a horizontal list and then, for a
 * user logged in at startup, fetches that user's own membership to choose between the held-level
 * panel and the buy panel. Tapping a level selects it, shows its description and activates the
 * open button. The button passes a login check and then starts ordering and paying through
 * PayManager, which reports back through onPayState. The level request must finish before the
 * membership request, because setMyVipInfo matches the user's membership id against datas.
 */
package com.velmenex.velmenexQ.business.vip

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.view.View
import com.alibaba.fastjson.JSON
import com.quavimex.android.app.UserDataManager
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.utils.ToastUtil
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.business.pay.PayManager
import com.velmenex.velmenexQ.business.vip.bean.VipInfoBean
import com.velmenex.velmenexQ.business.vip.bean.VipLevelBean
import android.support.v7.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_vip.*

/**
 * 会员中心
 */
class VipActivity : KActivity(), PayManager.onPayStateListener {


    // Read once in init and never updated afterwards. It decides whether getMyVip runs and whether
    // setMyVipInfo can show the held-level panel.
    private var isLogin: Boolean = false

    // Built on first use, with this activity as both the context and the pay-result listener.
    private val payManager by lazy { PayManager(this, this) }


    // Set in setMyVipInfo to the entry in datas whose id matches the user's membership.
    private var myVipType: VipLevelBean? = null
    // Null until a row is tapped, and buyVip refuses with a toast while it is null. The adapter
    // also reads it to draw the check mark.
    var selectVipType: VipLevelBean? = null

    private var myVipInfoBean: VipInfoBean? = null
    // The same list instance is handed to the adapter, so getVipLevel refills it in place instead
    // of replacing it.
    internal var datas = ArrayList<VipLevelBean>()

    private var requestTag = ""
    private var requestTagLevel = ""

    /**
     * 支付结果回调，成功时提示
     */
    override fun onPayState(paysuccess: Boolean) {
        // The loading dialog is dismissed on both outcomes, but only success shows a message.
        dismissLoadingDialog()
        if (paysuccess) {
            ToastUtil.showToast(this@VipActivity, "会员购买成功")
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_vip

    override fun init(savedInstanceState: Bundle?) {

        isLogin = UserDataManager.getInstance().isLogin

        initTopbar(R.string.vip_me_vip)
        // The indicator stays visible until the request chain ends: getVipLevel hides it when
        // logged out, and getMyVip hides it otherwise.
        emptyView.showLoadding()
        if (vipTypeList != null) {

            val mLayoutManager = LinearLayoutManager(this)
            mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            vipTypeList.layoutManager = mLayoutManager
            vipTypeList.isFocusable = false
            vipTypeList.adapter = adapter
        }


        // getMyVip is only started from this request's success callback, so datas is already
        // filled when membership ids are matched.
        getVipLevel()


        openNow.setOnClickListener {
            if (AppUtil.canLoginAction(this@VipActivity)) {
                buyVip()
            }
        }

    }


    fun buyVip() {

        if (selectVipType == null) {
            ToastUtil.showToast(this@VipActivity, resources.getString(R.string.vip_need_buy))
            return
        }

        // The !! calls rely on the null check above.
        payManager.toGenerateOrdersAndPay(selectVipType!!.price, 5, selectVipType!!.title, selectVipType!!.id.toString(), 3);
    }

    private val adapter by lazy {
        object : CommonAdapter<VipLevelBean>(this@VipActivity, R.layout.item_vip_type, datas) {
            override fun convert(holder: ViewHolder, data: VipLevelBean, position: Int) {
                holder.setText(R.id.tv_card_type_name, data.title);
                // Each row sets the check mark explicitly, so a recycled row does not keep an
                // earlier state.
                if (data.equals(selectVipType)) {
                    holder.getView<ImageView>(R.id.ivVipSelect).visibility = View.VISIBLE
                } else {
                    holder.getView<ImageView>(R.id.ivVipSelect).visibility = View.GONE
                }

                // A tap stores the level, shows its member_desc and redraws every row so the mark
                // moves to it.
                holder.getConvertView().setOnClickListener {
                    selectVipType = data
                    vipdesc.text = this@VipActivity.selectVipType!!.member_desc
                    notifyDataSetChanged();
                    openNow.setBackgroundResource(R.drawable.vip_open_vip_active)
                }
            }
        };
    };


    fun setMyVipInfo(data: VipInfoBean?) {

        // When logged out, the buy panel is shown whatever data holds.
        if (isLogin) {
            //用户数据
            val userdata = UserDataManager.getInstance().userData

            userName1.text = userdata.nickname;
            loginName.text = userdata.nickname
            if (!TextUtils.isEmpty(userdata.sign)) {
                desc.text = userdata.sign
            } else {
                desc.text = "没有签名"
            }

            // If no entry in datas has a matching id, the held panel is shown without its name and
            // time being set.
            if (data != null) {
                hasVipLay.visibility = View.VISIBLE;
                noVipLay.visibility = View.GONE;

                for (datum: VipLevelBean in datas) {
                    if (datum.id == data.id) {
                        myVipType = datum
                        vipTypeName.text = myVipType?.title
                        vipTime.text = "使用时间：${myVipInfoBean?.start_time}~${myVipInfoBean?.end_time}"
                        break
                    }
                }


            } else {//没有vip，显示购买按钮面板
                hasVipLay.visibility = View.GONE;
                noVipLay.visibility = View.VISIBLE;
            }

        } else {
            hasVipLay.visibility = View.GONE;
            noVipLay.visibility = View.VISIBLE;
        }

    }


    fun getMyVip() {

        requestTag = RestClient.getInstance().getVipInfo(object : KCallback<String>() {
            override fun onSuccess(data: ApiResult<String>?) {
                emptyView.hideLoadding()

                // A null result throws inside the callback instead of going to onFail.
                if (data == null) throw NullPointerException()

                val vipStr = data.jsondata.getString("result");

                // The raw string is saved even when it is empty.
                VipManager.saveVipInfo(vipStr)

                // An empty string leaves myVipInfoBean unchanged, so on first load it stays null
                // and the buy panel appears.
                if (isLogin && !TextUtils.isEmpty(vipStr)) {
                    myVipInfoBean = JSON.parseObject(vipStr, VipInfoBean::class.java)
                }


                setMyVipInfo(myVipInfoBean)

            }

            override fun onFail(code: Int, message: String?) {
                emptyView.hideLoadding()
                ToastUtil.showToast(baseContext, message)
            }
        })

    }


    fun getVipLevel() {
        requestTagLevel = RestClient.getInstance().getVipLevel(object : KCallback<String>() {
            override fun onSuccess(data: ApiResult<String>?) {

                if (data == null) throw NullPointerException()

                // parseArray can return null; datas is then left empty and the adapter is not
                // notified.
                var vipLevels = JSON.parseArray(data.jsondata.getString("result"), VipLevelBean::class.java)


                // Clearing first keeps a repeated load from duplicating entries.
                datas.clear()

                if (vipLevels != null) {
                    datas.addAll(vipLevels)

                    adapter.notifyDataSetChanged();
                }


                //已经登录的就请求我的信息
                if (isLogin) {
                    getMyVip()
                } else {
                    //未登录
                    emptyView.hideLoadding()
                }


            }

            // On failure, getMyVip is never called, so neither membership panel is set up.
            override fun onFail(code: Int, message: String?) {
                emptyView.hideLoadding()
                ToastUtil.showToast(baseContext, message)
            }
        })

    }


}
