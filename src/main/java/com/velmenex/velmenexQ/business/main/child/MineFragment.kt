/*
 * Builds the account screen: a header with avatar, name and sign, shortcut buttons, a VIP row and
 * a fixed six-entry menu list. init registers the fragment on the event bus, wires the click
 * handlers, attaches the menu adapter and then fills the views through updateUI. updateUI runs
 * again on every LoginEvent and after the activity's user refresh in onSupportVisible, which also
 * fetches VIP info when logged in. The data list is state shared between updateUI, which writes
 * badge counts into its first four entries, and the adapter, which reads them back in convert. The
 * bus registration made in init is undone in onDestroyView.
 */
package com.velmenex.velmenexQ.business.main.child

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.quavimex.android.app.UserDataManager
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.ui.widget.badge.BadgeView
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.ResponseListener
import com.velmenex.velmenexQ.busevent.LoginEvent
import com.velmenex.velmenexQ.business.account.MessagesFragment
import com.velmenex.velmenexQ.business.account.MyCollectionFragment
import com.velmenex.velmenexQ.business.account.NoticesFragment
import com.velmenex.velmenexQ.business.bind.AccountBindFragment
import com.velmenex.velmenexQ.business.download.DownloadManagementFragment
import com.velmenex.velmenexQ.business.feedback.FeedbackFragment
import com.velmenex.velmenexQ.business.main.bean.MineMenuBean
import com.velmenex.velmenexQ.business.pay.BalanceFragment
import com.velmenex.velmenexQ.business.pay.PayRecordFragment
import com.velmenex.velmenexQ.business.pay.ShoppingCartFragment
import com.velmenex.velmenexQ.business.profile.EditProfileFragment
import com.velmenex.velmenexQ.business.setting.SettingFragment
import com.velmenex.velmenexQ.business.vip.VipFragment
import com.velmenex.velmenexQ.business.vip.VipManager
import com.velmenex.velmenexQ.business.vip.bean.VipInfoBean
import com.velmenex.velmenexQ.utils.TimeUtils
import java.util.Date
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : KFragment() {

    /**
     * 菜单数据
     */
    val data: ArrayList<MineMenuBean> = arrayListOf(
        MineMenuBean(R.drawable.favs1, R.string.my_collection, 0),
        MineMenuBean(R.drawable.info, R.string.my_message, 0),
        MineMenuBean(R.drawable.message, R.string.my_notification, 0),
        MineMenuBean(R.drawable.help, R.string.help_feedback, 0),
        MineMenuBean(R.drawable.band, R.string.accountbounded, 0),
        MineMenuBean(R.drawable.setting, R.string.setting, 0)
    )

    /**
     * 菜单适配器
     */
    private val menuAdapter by lazy {
        // Created lazily on first access, which is initMenu during init, so _mActivity must
        // already be set by then; it wraps the same data list that updateUI changes.
        object : CommonAdapter<MineMenuBean>(
            _mActivity,
            R.layout.item_mine_menu,
            data
        ) {
            override fun convert(holder: ViewHolder, t: MineMenuBean, position: Int) {
                holder.setImageResource(R.id.iv_icon, t.icon)
                holder.setText(R.id.tv_text, t.title)
                // Shows the entry's msg count as a badge; entries 4 and 5 always show 0 because
                // updateUI only writes indexes 0 to 3.
                holder.getView<BadgeView>(R.id.btv_msg).setBadgeNumber(t.msg)
            }
        }.apply {
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    // Positions follow the order of data, so reordering or inserting menu entries
                    // means changing these branches too; entries 3 and 5 open without the
                    // canLoginAction check.
                    when (position) {
                        0 -> {
                            //我的收藏
                            if (AppUtil.canLoginAction(_mActivity))
                                supportActivity.start(MyCollectionFragment())
                        }
                        1 -> {
                            //我的信息
                            if (AppUtil.canLoginAction(_mActivity))
                                supportActivity.start(MessagesFragment())

                        }
                        2 -> {
                            //我的通知
                            if (AppUtil.canLoginAction(_mActivity))
                                supportActivity.start(NoticesFragment())
                        }
                        3 -> {
                            //帮助与反馈
                            supportActivity.start(FeedbackFragment())
                        }
                        4 -> {
                            //账号绑定
                            if (AppUtil.canLoginAction(_mActivity))
                                supportActivity.start(AccountBindFragment())
                        }
                        5 -> {
                            //设置
                            supportActivity.start(SettingFragment())
                        }
                    }

                }
            })

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun init(savedInstanceState: Bundle?) {
        // Registration must happen before any LoginEvent should be received; onLoginEvent is only
        // called while registered.
        BusManager.getBus().register(this)
        initEvent()
        initMenu()
        // Runs after initMenu so that notifyDataSetChanged reaches an adapter already attached to
        // the list.
        updateUI()
    }



    /**
     * 初始化事件
     */
    private fun initEvent() {
        loginHead.setOnClickListener {
            if (AppUtil.canLoginAction(_mActivity))
                supportActivity.start(EditProfileFragment())
        }
        vipLay.setOnClickListener {
            supportActivity.start(VipFragment())
        }
        //点击头部区域
        sl_header.setOnClickListener {
            //跳转到编辑资料界面
            if (AppUtil.canLoginAction(_mActivity))
                supportActivity.start(EditProfileFragment())
        }

        //点击购物车
        btn_cart.setOnClickListener {
            if (AppUtil.canLoginAction(_mActivity))
                supportActivity.start(ShoppingCartFragment())
        }

        //点击支付记录
        btn_payrecord.setOnClickListener {
            if (AppUtil.canLoginAction(_mActivity))
                supportActivity.start(PayRecordFragment())
        }

        //点击余额
        btn_balance.setOnClickListener {
            if (AppUtil.canLoginAction(_mActivity))
                supportActivity.start(BalanceFragment())
        }

        //点击下载管理
        btn_download.setOnClickListener {
            if (AppUtil.canLoginAction(_mActivity))
                supportActivity.start(DownloadManagementFragment())
        }

    }

    /**
     * 初始化菜单栏
     */
    private fun initMenu() {
        recycler.layoutManager = LinearLayoutManager(_mActivity)
        recycler.adapter = menuAdapter
    }

    /**
     * 更新界面的数据
     */
    fun updateUI() {
        // Returns early when the fragment's view is not available, since updateUI is also called
        // from the event bus and from the refresh callback, which may run when the layout is gone.
        if (sdv_avatar == null) return
        with(userDataManager) {
            if (this.isLogin()) {

                sdv_avatar.setImageUriAndDefImage(
                    this.userData.head_img,
                    R.drawable.iv_default_img
                )
                tv_name.text = this.userData.nickname
                tv_sign.text = this.userData.sign

                // When logged in, entry 0 always shows no badge, and entry 3 shows
                // myUnReadReplyCount.
                data[0].msg = 0
                data[1].msg = this.userData.myMessageCount
                data[2].msg = this.userData.notice
                data[3].msg = this.userData.myUnReadReplyCount

                btv_cart_msg.setBadgeNumber(this.userData.shoppingCartCount)
            } else {
                // An empty URI with the default drawable resets the avatar after logout.
                sdv_avatar.setImageUriAndDefImage("", R.drawable.iv_default_img)
                tv_name.text = "未登录"
                tv_sign.text = "登录发现更多"
                data[0].msg = 0
                data[1].msg = 0
                data[2].msg = 0
                data[3].msg = 0
                btv_cart_msg.setBadgeNumber(0)
            }
        }
        // Needed so convert rebinds every row and picks up the msg values just written.
        menuAdapter.notifyDataSetChanged()
    }


    // Handler found by the bus on this registered instance; any login event refreshes the whole
    // screen.
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        updateUI()
    }

    /**
     * 界面显示的时候刷新用户的个人信息
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        (_mActivity as MainActivity).refreshUserInfo({
            updateUI()
            val userInfo = UserDataManager.getInstance()
            if (userInfo.isLogin()) {
                VipManager.refreshVipInfo(object : ResponseListener<VipInfoBean>() {
                    override fun onFail(code: Int, message: String?) {

                    }

                    override fun onSuccess(t: VipInfoBean?) {
                        // The VIP request answers asynchronously, so the views may be gone by the
                        // time it returns.
                        if (vipStatus == null) return
                        // The expiry text is only built when a result arrived and
                        // VipManager.isVipVisible() is true; otherwise the open-VIP string is
                        // shown.
                        if (t != null && VipManager.isVipVisible()) {
                            val end_time = t.end_time
                            val dayStr = TimeUtils.millis2String(
                                TimeUtils.string2Millis(end_time),
                                TimeUtils.getSimpleDateFormat("yyyy年MM月dd日")
                            )
                            // Remaining days are measured from the current time to end_time, and
                            // shown beside the date formatted with the pattern above.
                            val lastDay = TimeUtils.getTimeDistance(Date(), TimeUtils.string2Date(end_time))
                            "梧桐学霸会员 ${dayStr}到期（还剩${lastDay}天）".apply {
                                vipStatus.text = this
                            }
                            vipFlag.visibility = View.VISIBLE
                        } else {
                            vipStatus.text = getString(R.string.me_vip_open)
                        }
                    }
                })
            } else if (vipStatus != null) {
                vipStatus.text = getString(R.string.me_vip_open)
            }
        })
    }

    // Unregistering here stops bus events from calling updateUI once the view is destroyed.
    override fun onDestroyView() {
        BusManager.getBus().unregister(this)
        super.onDestroyView()
    }
}
