/*
 * Shows the user's cart as a swipe-to-delete list of lessons, lets them tick items, totals the
 * ticked prices and pays for them. Loading fills the shared datas list, which the adapter renders.
 * Every change to an item's isSelect flag is followed by updateSelectUI, which recounts the total
 * and the select-all box from that same list. Deleting goes through remove, which edits the list
 * only after the server succeeds and then syncs the stored cart count. Checkout joins the ticked
 * ids into a comma string for PayManager, whose onPayState callback confirms success and reloads
 * the cart.
 */
package com.velmenex.velmenexQ.business.pay

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.ui.widget.adapter.BaseSwipMenuAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.ui.widget.refreshlayout.KPullRefreshLayout
import com.quavimex.android.ui.widget.shadow.ShadowLayout
import com.quavimex.android.utils.AndroidVersionUtil
import com.qmuiteam.qmui.util.QMUIResHelper
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.activitys.MainActivity
import com.velmenex.velmenexQ.analysis.ZhuGeAnalysis
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KActivity
import com.velmenex.velmenexQ.base.KRecyclerFragment
import com.velmenex.velmenexQ.base.extension.addNomalItemDecoration
import com.velmenex.velmenexQ.base.extension.getColorSpannableString
import com.velmenex.velmenexQ.base.widget.EmptyView
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import com.velmenex.velmenexQ.dialogs.KDialog
import com.velmenex.velmenexQ.dialogs.bottomsheet.PayBottomSheetBuilder

class ShoppingCartFragment : KRecyclerFragment(), PayManager.onPayStateListener {


    /**
     * Cleared and refilled with the ticked ids on each checkOut; its emptiness decides whether the
     * pay sheet opens.
     */
    private val selectId = ArrayList<Int>()
    /**
     * Set to the comma-joined id string of the last checkout that had any ticked item.
     */
    private var ids = ""
    /**
     * Lazy so _mActivity is attached before use; passing this makes PayManager report back through
     * onPayState, and a host that is not a KActivity throws ClassCastException here.
     */
    private val payManager: PayManager by lazy {
        PayManager(_mActivity as KActivity, this)
    }

    /**
     * Filled in place by clear and addAll rather than replaced, and indexed by adapter position in
     * the click listeners.
     */
    var datas = ArrayList<PlayMicroLessonBean>()
    private val emptyview: EmptyView by lazy {
        EmptyView(_mActivity)
    }

    private val adapter: BaseSwipMenuAdapter<PlayMicroLessonBean> by lazy {
        val adapter = object : BaseSwipMenuAdapter<PlayMicroLessonBean>(_mActivity, R.layout.item_shopping_cart,
                R.layout.swipmenu_item_delete, datas) {

            override fun swipeConvert(holder: ViewHolder, item: PlayMicroLessonBean,
                                      position: Int) {

                holder.getView<SimpleDraweeView>(R.id.sdv_icon).setImageUriAndDefImage(
                        item.speech_img, R.drawable.iv_default_img)
                holder.setText(R.id.tv_name, item.title)
                holder.setText(R.id.tv_mo, item.operator + "  " + item.person_title)
                holder.setText(R.id.tv_time, "时长:" + AppUtil.secToTimeStr(item.speech_time.toInt()))
                holder.setText(R.id.tv_price,
                        getColorSpannableString(item.price + getString(R.string.wtb),
                                item.price.toString(),
                                QMUIResHelper.getAttrColor(_mActivity, R.attr.k_config_color_c3),
                                true))

                val iv_isSelect = holder.getView<View>(R.id.rl_selected)
                // The row's ticked look comes only from item.isSelect, so changing the flag needs
                // a notify call before it shows.
                iv_isSelect.setSelected(item.isSelect)

            }
        }
        // A tap flips only that item; updateSelectUI(false, false) keeps the other flags and just
        // recounts. Example: three items, two ticked, tapping the third gives count 3 equal to
        // size, so the select-all box turns on.
        adapter.setOnItemClickListener(object : SimpleOnItemClickListener() {
            override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                datas[position].let {
                    it.isSelect = !it.isSelect
                    adapter.notifyItemChanged(position)
                    updateSelectUI(false, false)
                }

            }
        })
        // The swipe menu's delete action passes the row position and the lesson id to remove.
        adapter.setOnMenuItemClickListener(object : BaseSwipMenuAdapter.OnMenuItemClickListener {
            override fun onMenuItemClick(position: Int, view: View, menuPosition: Int): Boolean {

                datas[position].let {
                    remove(position, it.id)
                }
                return false
            }
        })
        adapter
    }


    /**
     * Called by PayManager after an order attempt; a failed payment does nothing here, and the
     * reload starts at once rather than waiting for the dialog.
     */
    override fun onPayState(paysuccess: Boolean) {
        if (paysuccess) {
            KDialog.MessageDialogBuilder(_mActivity)
                    .setTitle("提示")
                    .setMessage("成功购买公开课")
                    .setActionText("确定") {
                        (_mActivity as MainActivity).skipPurchasedAll()
                    }
                    .show()

            onRefresh()
        }
    }

    @SuppressLint("NewApi")
    override fun init(savedInstanceState: Bundle?) {
        ZhuGeAnalysis.getInstance().onPageStart("我的->购物车")
        // Waits for the first layout with a non-zero size, removes the listener so this runs once,
        // then pushes the bar down by its own height so it stays off screen until the cart loads.
        requireView().findViewById<ShadowLayout>(R.id.layout_bottom_actionbar)?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val width = it.measuredWidth
                    val height = it.measuredHeight
                    if (width > 0 && height > 0) {
                        if (AndroidVersionUtil.HAS_SDKVERSION_16) {
                            it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            it.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }

                        it.translationY = it.height.toFloat()
                    }
                }

            })

        }

        initTopbar(R.string.shopping_cart)
        recyclerView?.addNomalItemDecoration()
        recyclerHelper.setEmptyViewAdapter(adapter, emptyview)
        // Passes the opposite of the box's current state with recalculation on, so every item's
        // flag is set, then redraws all rows since any of them may change.
        requireView().findViewById<ImageView>(R.id.iv_selected).setOnClickListener {
            updateSelectUI(true, !requireView().findViewById<ImageView>(R.id.iv_selected).isSelected)
            adapter.notifyDataSetChanged()
        }

        requireView().findViewById<ShadowLayout>(R.id.btn_pay).setOnClickListener {
            checkOut()
        }
        // First load; pull-to-refresh and a successful payment call the same method through
        // onRefresh.
        getCartList()

    }

    private fun getCartList() {
        addAutoCancelStacks(
                RestClient.getInstance().cartList(object : KCallback<String>() {
                    override fun onSuccess(data: ApiResult<String>?) {
                        // data!! throws if the result is null; a null parse result is skipped by
                        // let, and because datas is cleared first the list ends up empty.
                        val datalist = JSON.parseArray(data!!.data, PlayMicroLessonBean::class.java)

                        datas.clear()
                        datalist?.let {
                            datas.addAll(it)
                        }

                        // A non-empty cart slides the bottom bar up to its resting place over 300
                        // ms.
                        if (!datas.isEmpty()) {
                            requireView().findViewById<ShadowLayout>(
                                    R.id.layout_bottom_actionbar).animate().translationY(
                                    0f).setInterpolator(AccelerateDecelerateInterpolator()).setDuration(
                                    300).start()
                        } else {
                            setEmptyMessage(emptyview)
                        }
                        // Every freshly loaded item starts ticked, so the cart opens fully
                        // selected with the full total shown.
                        updateSelectUI(true, true)
                        adapter.notifyDataSetChanged()
                    }

                    override fun onFail(code: Int, message: String?) {
                        // On failure datas keeps its previous contents, only the empty view
                        // switches to the network-error state.
                        setEmptyFromNeterror(emptyview)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Runs after success or failure, so the refresh spinner always stops.
                        requireView().findViewById<KPullRefreshLayout>(R.id.refresh_layout)
                                .finishRefresh()
                    }
                }))
    }

    fun remove(pos: Int, ids: Int) {
        // Read now, while pos still matches the list shown at tap time.
        val item = datas[pos]
        addAutoCancelStacks(
                RestClient.getInstance().delCart(ids,
                        object : KCallback<JSONObject>() {
                            override fun onSuccess(data: ApiResult<JSONObject>?) {

                                // The row is removed only after the server confirms the delete,
                                // looked up again by the item tapped. A failed delete leaves the
                                // list unchanged.
                                val index = datas.indexOf(item)
                                if (index >= 0) adapter.remove(index)
                                // Deleting the last item slides the bottom bar back down by its
                                // height, as init hid it.
                                if (datas.isEmpty()) {
                                    setEmptyMessage(emptyview)
                                    requireView().findViewById<ShadowLayout>(
                                            R.id.layout_bottom_actionbar).animate().translationY(
                                            requireView().findViewById<ShadowLayout>(
                                                    R.id.layout_bottom_actionbar).height.toFloat()).setInterpolator(
                                            AccelerateDecelerateInterpolator()).setDuration(
                                            300).start()
                                }
                                updateSelectUI(false, false)
                                // Stores the remaining item count as the cart count and saves it.
                                with(userDataManager) {
                                    userData.shoppingCartCount = datas.size
                                    update()
                                }

                            }

                            // A failed delete shows nothing to the user.
                            override fun onFail(code: Int, message: String?) {
                            }


                        }))
    }

    /**
     *  更新UI

     * @param resutlCalculation 是否需要重新计算已选中数据 和 总价
     * @param checked    重新计算时设置的选中状态
     */
    fun updateSelectUI(resutlCalculation: Boolean, checked: Boolean) {
        // 总数
        val size = datas.size
        // 已选中数量
        var seletCount = 0
        // 总价
        var price = 0.0
        // Example with recalculation on and checked true: prices 9.9 and 20 give seletCount 2 and
        // price 29.9.
        for (i in 0 until size) {
            val shoppingCart = datas[i]
            if (resutlCalculation) {
                shoppingCart.isSelect = checked
            }
            if (shoppingCart.isSelect) {
                seletCount += 1
                price += shoppingCart.price.toDouble()
            }

        }
        requireView().findViewById<TextView>(R.id.tv_total).text = AppUtil.getRmbFormat(price.toString())
        // The box is on only when the list is non-empty and every item is ticked; an empty cart
        // leaves it off.
        requireView().findViewById<ImageView>(R.id.iv_selected).isSelected = size != 0 && seletCount == size
    }

    /**
     * 结算
     */
    private fun checkOut() {
        var coursedata = ""
        var price = 0.0
        selectId.clear()
        var i = 0
        // i counts ticked items so a comma goes only between ids; ticked ids 5 and 8 give "5,8".
        for (j in 0 until datas.size) {
            val shoppingCart = datas[j]
            if (shoppingCart.isSelect) {
                if (i != 0) {
                    coursedata += ','.toString()
                }
                coursedata += shoppingCart.id.toString()
                selectId.add(shoppingCart.id)
                i++
                price += shoppingCart.price.toDouble()
            }
        }

        // With nothing ticked no sheet opens and the button appears to do nothing.
        if (selectId.isEmpty().not()) {
            ids = coursedata
            val dialog = PayBottomSheetBuilder(_mActivity)
                    .setPayTypeListener(object : PayBottomSheetBuilder.onPayTypeListener {
                        override fun payType(money: Double, type: Int) {
                            // The order uses the total computed above and this method's
                            // coursedata; of the sheet's arguments only type is passed on.
                            payManager.toGenerateOrdersAndPay(
                                    true, price, 2,
                                    "已选中购物车的实务", coursedata, type)
                        }
                    }).setSubtitle("您将购买[已选中购物车的实务]购买后不支持退订、转让，请再次确认").build()
            dialog.show()
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the page timing started by onPageStart in init.
        ZhuGeAnalysis.getInstance().onPageEnd("我的->购物车")
    }

    /**
     * Reloading resets every selection, since getCartList ticks all items again.
     */
    override fun onRefresh() {
        getCartList()

    }

    /**
     * The cart arrives in one request, so there is no next page to load.
     */
    override fun onLoadMore() {
    }

    override fun getLayoutId() = R.layout.fragment_shopping_cart
}
