/*
 * Runs a feedback screen where the user writes a message, confirms a contact phone and attaches up
 * to four pictures, then sends them together through RestClient.addFeedback. The picture strip is
 * a horizontal RecyclerView over datas, a list of file paths that ends with the ADD_TAG sentinel
 * while fewer than four pictures are attached. When canLoginAction allows it, tapping a cell
 * records selectPosition and opens the upload bottom sheet, whose result comes back through
 * onUpdatePhoto and overwrites that slot. The phone field is filled by getPhone at start and again
 * on each LoginEvent from the bus, which init registers for and onDestroyView unregisters. A badge
 * on the top bar's right button shows the unread reply count whenever the screen becomes visible.
 */
package com.velmenex.velmenexQ.business.feedback

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.view.SimpleDraweeView
import com.free.hookup.dating.apps.wild.constant.AppConstant
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.extension.setVisible
import com.quavimex.android.imagepicker.decoration.GridSpacingItemDecoration
import com.quavimex.android.imagepicker.entity.LocalMedia
import com.quavimex.android.ui.widget.adapter.CommonAdapter
import com.quavimex.android.ui.widget.adapter.base.ViewHolder
import com.quavimex.android.ui.widget.adapter.listener.SimpleOnItemClickListener
import com.quavimex.android.ui.widget.badge.BadgeView
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.event.Subscribe
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.UpdatePhotosManager
import com.velmenex.velmenexQ.base.extension.checkTelPhone
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.busevent.LoginEvent
import com.velmenex.velmenexQ.business.play.PlayWebFragment
import com.velmenex.velmenexQ.dialogs.bottomsheet.KBottomSheet
import com.velmenex.velmenexQ.dialogs.bottomsheet.UploadImageBottomSheetBuilder

import kotlinx.android.synthetic.main.fragment_feedback.*

import java.io.File
import java.util.ArrayList

class FeedbackFragment :
    KFragment(),
    UpdatePhotosManager.UpdatePhotoInterceptor {
    /**
     * Created in initTopbar, so it stays null until then; it is set to 1 there, to 999 at the end
     * of init, and to myUnReadReplyCount in onSupportVisible.
     */
    private var feedbackBadge: BadgeView? = null
    companion object {
        // list entry that stands for the "add picture" button
        private const val ADD_TAG = "Add"
    }
    /**
     * Index of the last tapped cell in datas, which onUpdatePhoto overwrites with the chosen
     * picture's upload path.
     */
    private var selectPosition: Int = 0
    /**
     * Example: datas is [Add] and cell 0 is tapped; after picking, slot 0 holds the path, so the
     * list is [p1], and the sentinel is appended to give [p1, Add].
     */
    override fun onUpdatePhoto(pics: List<LocalMedia>) {
        //现在只有一张图
        datas.set(selectPosition, pics.get(0).uploadPath)
        // The sentinel is appended only while there are under four entries and the last is not
        // already the sentinel; picking p4 at index 3 of [p1, p2, p3, Add] gives [p1, p2, p3, p4]
        // with no add cell.
        if (datas.size < 4 && datas.get(datas.size - 1) != ADD_TAG) {
            datas.add(ADD_TAG)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The adapter is built over this same list object, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private var datas: ArrayList<String> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    /**
     * Built on first use; passing this as the interceptor routes picked pictures to onUpdatePhoto.
     */
    val selectPicDialog: KBottomSheet by lazy {
        UploadImageBottomSheetBuilder(_mActivity)
            .setUpdatePhotoInterceptor(this)
            .build()
    }

    val adapter: CommonAdapter<String> by lazy {
        object : CommonAdapter<String>(activity, R.layout.item_feedback_image, datas) {

            override fun convert(viewHolder: ViewHolder, item: String, position: Int) {
                val sdvPic = viewHolder.getView<SimpleDraweeView>(R.id.sdv_pic)
                val btnDel = viewHolder.getView<View>(R.id.btn_del)
                val btnAdd = viewHolder.getView<View>(R.id.btn_add)
                // Each cell shows either a picture with its delete button or only the add button,
                // chosen by whether the item is the sentinel.
                sdvPic.setVisible(item != ADD_TAG)
                btnDel.setVisible(item != ADD_TAG)
                btnAdd.setVisible(item == ADD_TAG)
                // Deleting from a full list [p1, p2, p3, p4] at index 2 leaves [p1, p2, p4]; its
                // last entry is not the sentinel, so the add cell comes back.
                btnDel.setOnClickListener {
                    datas.removeAt(position)
                    if (datas.get(datas.size - 1) != ADD_TAG) {
                        datas.add(ADD_TAG)
                    }
                    adapter.notifyDataSetChanged()
                }
                if (item != ADD_TAG) {
                    sdvPic.setImageUriAndDefImage(
                        "file://" + item,
                        R.drawable.iv_default_img,
                        120
                    )
                }
            }
        }.apply {
            // Every cell, picture or add button, opens the picker for its index, so picking on an
            // existing picture replaces it.
            setOnItemClickListener(object : SimpleOnItemClickListener() {
                override fun onItemClick(view: View, holder: ViewHolder, position: Int) {
                    if (AppUtil.canLoginAction(_mActivity)) {
                        selectPosition = position
                        // The isShowing check keeps a second tap from showing the sheet again
                        // while it is open.
                        if (!selectPicDialog.isShowing) {
                            selectPicDialog.show()
                        }
                    }
                }
            })
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        BusManager.getBus().register(this);
        initTopbar()
        // Lays the cells out in one horizontal row with 12dp spacing between them.
        recycler.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycler.addItemDecoration(
            GridSpacingItemDecoration(
                4, QMUIDisplayHelper.dp2px(
                    _mActivity, 12
                ), false
            )
        )
        // The list starts with only the add cell, which must be present before the adapter is
        // attached.
        datas.add(ADD_TAG)
        recycler.adapter = adapter
        initEvents()
        getPhone()
        feedbackBadge?.setBadgeNumber(999)
    }

    /**
     * Refreshes the badge from the stored unread reply count each time this screen becomes
     * visible, for example when returning from the feedback list.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        feedbackBadge?.let {
            it.setBadgeNumber(userDataManager.userData.myUnReadReplyCount)
        }
    }

    private fun initEvents() {
        btn_wechat.setOnClickListener {
            start(PlayWebFragment.newInstance(AppConstant.weixinUrl, AppConstant.WEB_TYPE_CUSTOM_URL))
        }
        btn_submit.setOnClickListener {
            if (AppUtil.canLoginAction(_mActivity)) {
                addFeedback()
            }

        }
        etFeedback.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows how many of 200 characters remain; 35 typed characters give 165.
                tv_maxnum.text = (200-etFeedback.text.length).toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    /**
     * On success, uses contactPhone from the response and falls back to the stored user phone when
     * it is null or empty; on failure, shows the message and uses the stored phone.
     */
    private fun getPhone() {
        addAutoCancelStacks(RestClient.getInstance()
            .getPhone(object : KCallback<JSONObject>() {
                override fun onSuccess(data: ApiResult<JSONObject>?) {
                    var phone: String? = data!!.data?.getString("contactPhone")
                    if (phone.isNullOrEmpty()) {
                        phone = userDataManager.userData.phone
                    }
                    et_phone.setText(phone)
                }

                override fun onFail(code: Int, message: String?) {
                    toastMessage(this@FeedbackFragment, message)
                    et_phone.setText(userDataManager.userData.phone)
                }
            }))
    }

    /**
     * Validation comes before any network work: an empty message, or a phone that checkTelPhone
     * rejects, shows a tip and returns before the loading dialog appears.
     */
    private fun addFeedback() {
        var content = etFeedback.text.toString()
        if (content.isEmpty()) {
            toastMessage(this, R.string.feedback_tip)
            return
        }
        var phone = et_phone.text.toString()
        if(!phone.checkTelPhone()){
            toastMessage(this, R.string.cphone_tip)
            return
        }
        showLoadingDialog()
        val files = arrayListOf<File>()
        // The ADD_TAG sentinel is not a file, so it is skipped; the pictures are sent in list
        // order.
        for (path in datas) {
            if (path != ADD_TAG) {
                files.add(File(path))
            }
        }
        addAutoCancelStacks(RestClient.getInstance()
            .addFeedback(content, phone, files, object : KCallback<String>() {
                override fun onSuccess(data: ApiResult<String>?) {
                    start(FeedbackSuccessFragment.newInstance(data!!.data))
                }

                override fun onFail(code: Int, message: String?) {
                    toastMessage(this@FeedbackFragment, message)
                }

                // The loading dialog shown before the request is closed here, in onComplete,
                // rather than in onSuccess or onFail.
                override fun onComplete() {
                    super.onComplete()
                    dismissLoadingDialog()
                }
            }))
    }

    override fun onDestroyView() {
        // Pairs with the register call in init.
        BusManager.getBus().unregister(this);
        super.onDestroyView()
    }

    /**
     * After a login, reloads the phone so the field shows the data of the account now signed in.
     */
    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        getPhone()
    }

    private fun initTopbar() {
        topbar?.apply {
            setTitle(R.string.help_feedback).setTypeface(Typeface.DEFAULT_BOLD)
            setBackgroundDividerEnabled(true)
            addLeftBackImageButton().setOnClickListener {
                finish()
            }


            // The text button fills this FrameLayout, and the badge, added second, sits on top of
            // it at the right edge.
            var rightContainer = FrameLayout(_mActivity)
            var btn = QMUIAlphaButton(_mActivity).apply {
                setBackgroundResource(0)
                minWidth = 0
                minHeight = 0
                minimumWidth = 0
                minimumHeight = 0
                val padding = QMUIDisplayHelper.dp2px(_mActivity, 12)
                setPadding(padding, 0, padding, 0)
                setTextColor(ContextCompat.getColor(_mActivity, R.color.color_main))
                setTextSize(16f)
                gravity = Gravity.CENTER
                setText(R.string.feedbacklist)
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Opening the feedback list needs the same login check as submitting.
                setOnClickListener {
                    if (AppUtil.canLoginAction(_mActivity)) {
                        start(FeedbackListFragment())
                    }

                }
            }
            feedbackBadge = BadgeView(_mActivity)
            var layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.RIGHT
            feedbackBadge!!.layoutParams = layoutParams
            rightContainer.addView(btn)
            rightContainer.addView(feedbackBadge)
            feedbackBadge!!.setBadgeNumber(1)


            // Takes the top bar's image-button layout params and widens them to wrap content so
            // the text button fits.
            var rightButtonLayoutParams = generateTopBarImageButtonLayoutParams().apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            addRightView(rightContainer, QMUIViewHelper.generateViewId(), rightButtonLayoutParams)
        }
    }
}
