/*
 * Edits the signed-in user's profile. initData fills the fields from the stored user data.
 * Bottom-sheet pickers and an avatar upload sheet write their choices straight back into those
 * views. On save, updateUserInfo reads every view back and compares it with the stored data; if
 * anything differs it validates and posts the changes. On success it re-parses the returned user
 * data, broadcasts a refresh event and closes. The address picker relies on province, city and
 * area lists that a background job builds from an asset file; those lists become usable once that
 * job sets the init flag.
 */
package com.velmenex.velmenexQ.business.profile

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.contrarywind.view.WheelView
import com.facebook.drawee.view.SimpleDraweeView
import com.quavimex.android.bean.profile.ParseUserDataUtil
import com.quavimex.android.extension.setImageUriAndDefImage
import com.quavimex.android.imagepicker.entity.LocalMedia
import com.vise.xsnow.event.BusManager
import com.vise.xsnow.http.mode.ApiResult
import com.velmenex.velmenexQ.R
import com.velmenex.velmenexQ.api.KCallback
import com.velmenex.velmenexQ.api.RestClient
import com.velmenex.velmenexQ.base.KFragment
import com.velmenex.velmenexQ.base.UpdatePhotosManager
import com.velmenex.velmenexQ.base.extension.getTimestamp
import com.velmenex.velmenexQ.base.extension.toastMessage
import com.velmenex.velmenexQ.busevent.RefreshUserEvent
import com.velmenex.velmenexQ.business.profile.bean.JsonBean
import com.velmenex.velmenexQ.business.profile.util.GetJsonDataUtil
import com.velmenex.velmenexQ.dialogs.bottomsheet.AddressPickerViewBuilder
import com.velmenex.velmenexQ.dialogs.bottomsheet.KBottomSheet
import com.velmenex.velmenexQ.dialogs.bottomsheet.SinglePickerViewBuilder
import com.velmenex.velmenexQ.dialogs.bottomsheet.TimePickerViewBuilder
import com.velmenex.velmenexQ.dialogs.bottomsheet.UploadImageBottomSheetBuilder
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class EditProfileFragment : KFragment() , UpdatePhotosManager.UpdatePhotoInterceptor{


    /**
     * Set to true on the main thread only after the three option lists are fully built. Until then
     * selectAddress ignores taps, so the picker is never built from half-filled lists.
     */
    private var init = false
    /**
     * options1Items, options2Items and options3Items are parallel by index: options2Items[i] holds
     * the city names of province i, and options3Items[i][j] holds the areas of city j in that
     * province. They are filled on an io thread and read on the main thread after init.
     */
    private val options1Items = ArrayList<JsonBean>()
    private val options2Items= mutableListOf<MutableList<String>>()
    private val options3Items = mutableListOf<MutableList<MutableList<String>>>()
    /**
     * The three dialogs are built lazily on first use and then reused. Later opens show the same
     * instance with the initial date and range fixed at first build.
     */
    private var birthdayPickDialog:KBottomSheet?= null
    private var enterTimePickDialog:KBottomSheet?= null
    private var addressPickDialog:KBottomSheet?= null

    /**
     * Set in initData, either from the stored yyyy-MM-dd string or from a default. Used only as
     * the starting date when a time picker is first built.
     */
    private var selectbirthdaydate: Calendar? = null
    private var selecteentrytimedate: Calendar? = null


    /**
     * Holds the asset-loading subscription so onDestroyView can dispose it.
     */
    private var  mDisposable: Disposable ?= null

    override fun getLayoutId(): Int = R.layout.fragment_edit_profile


    /**
     * An empty value means no new avatar. A non-empty value counts as a change in updateUserInfo
     * and adds the file to the upload.
     */
    private var newAvatarPath = ""
    override fun onUpdatePhoto(pics: List<LocalMedia>) {
        newAvatarPath = (pics[0]).uploadPath
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_avatar).setImageUriAndDefImage("file://$newAvatarPath", R.drawable.iv_default_img)
    }

    /**
     * The right-hand Save button calls updateUserInfo. initJsonData is started before the other
     * steps so the address lists can load while the fields are filled.
     */
    override fun init(savedInstanceState: Bundle?) {
        initTopbarAndRightText(R.string.edit,R.string.save,{updateUserInfo()})
        initJsonData()
        initData()
        initEvent()
    }

    /**
     * Copies stored values into the views. sex 1 shows the man string, 2 the woman string, and
     * anything else the secret string; updateUserInfo maps these back to 1, 2 and 0.
     */
    private fun initData(){
        val userbean = userDataManager.userData

        requireView().findViewById<SimpleDraweeView>(R.id.sdv_avatar).setImageUriAndDefImage(userbean.head_img,R.drawable.iv_default_img)
        if (1 == userbean.sex){
            requireView().findViewById<TextView>(R.id.tv_gender).setText(R.string.gender_man)
        }else if (2 == userbean.sex){
            requireView().findViewById<TextView>(R.id.tv_gender).setText(R.string.gender_woman)
        }else{
            requireView().findViewById<TextView>(R.id.tv_gender).setText(R.string.gender_secret)
        }
        requireView().findViewById<EditText>(R.id.et_nickname).setText(userbean.nickname)
        requireView().findViewById<EditText>(R.id.et_signature).setText(userbean.sign)

        requireView().findViewById<EditText>(R.id.et_trade).setText(userbean.trade)
        requireView().findViewById<EditText>(R.id.et_company).setText(userbean.company)

        requireView().findViewById<TextView>(R.id.tv_address).setText(userbean.address)


        requireView().findViewById<TextView>(R.id.tv_birthday).setText(userbean.date_of_birth)
        requireView().findViewById<TextView>(R.id.tv_travel_time).setText(userbean.entry_time)
        requireView().findViewById<TextView>(R.id.tv_education).setText(userbean.education)

        // With no stored birthday, the picker starts at today with the year lowered by 25. A
        // stored value that is not in yyyy-MM-dd form makes parse throw a ParseException.
        selectbirthdaydate = Calendar.getInstance()
        if(userbean.date_of_birth.isNullOrEmpty()){
            selectbirthdaydate?.time = Date()
            selectbirthdaydate?.set(Calendar.YEAR, selectbirthdaydate?.get(Calendar.YEAR)!! - 25)
        }else{
            selectbirthdaydate?.time = SimpleDateFormat("yyyy-MM-dd").parse(userbean.date_of_birth)
        }

        // Same rule for entry time, with a default of today minus 5 years.
        selecteentrytimedate = Calendar.getInstance()
        if(userbean.entry_time.isNullOrEmpty()){
            selecteentrytimedate?.time = Date()
            selecteentrytimedate?.set(Calendar.YEAR, selecteentrytimedate?.get(Calendar.YEAR)!! - 5)
        }else{
            selecteentrytimedate?.time = SimpleDateFormat("yyyy-MM-dd").parse(userbean.entry_time)
        }


    }

    /**
     * The avatar sheet is built with cropping and this fragment as its interceptor, so the chosen
     * image arrives in onUpdatePhoto.
     */
    private fun initEvent(){

        requireView().findViewById<TextView>(R.id.tv_gender).setOnClickListener { selectGender() }
        requireView().findViewById<TextView>(R.id.tv_address).setOnClickListener { selectAddress() }
        requireView().findViewById<TextView>(R.id.tv_travel_time).setOnClickListener { selectEnterTime() }
        requireView().findViewById<TextView>(R.id.tv_education).setOnClickListener { selectEducation() }
        requireView().findViewById<TextView>(R.id.tv_birthday).setOnClickListener { selectBirthday() }
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_avatar).setOnClickListener {
            UploadImageBottomSheetBuilder(_mActivity)
                .cropPic(true)
                .setUpdatePhotoInterceptor(this)
                .build().show()
        }
    }


    private fun initJsonData(){

        // just("") only triggers one emission. The map does all the work on an io thread and emits
        // true, which is delivered on the main thread to set init.
        mDisposable  =  Flowable.just("").subscribeOn(Schedulers.io())
            .map {

                val data = GetJsonDataUtil().getJson(_mActivity, "province.json")//获取assets目录下的json文件数据
                options1Items.clear()

                options1Items.addAll(JSON.parseArray(data, JsonBean::class.java))
                val size = options1Items.size
                // Example: a province whose first city has areas [a, b] and whose second city has
                // null areas adds [c1, c2] to options2Items and [[a, b], [""]] to options3Items.
                for (i in 0 until size ){//遍历省份

                    val cityList = ArrayList<String>()//该省的城市列表（第二级）
                    val province_AreaList = mutableListOf<MutableList<String>>()//该省的所有地区列表（第三极）

                    val cityList_size = options1Items[i].city.size

                    for (j in 0 until cityList_size) {//遍历该省份的所有城市
                        val cityName = options1Items[i].city[j].name
                        cityList.add(cityName)//添加城市
                        val city_AreaList = ArrayList<String>()//该城市的所有地区列表
                        val city_area = options1Items[i].city[j].area
                        //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                        if (city_area != null) {
                            if (city_area.size == 0) {
                                city_AreaList.add("")
                            } else {
                                city_AreaList.addAll(city_area)
                            }
                        } else {
                            city_AreaList.add("")
                        }
                        province_AreaList.add(city_AreaList)//添加该省所有地区数据
                    }
                    /**
                     * 添加城市数据
                     */

                    options2Items.add(cityList)

                    /**
                     * 添加地区数据
                     */
                    options3Items.add(province_AreaList)
                }
                return@map true
            }.unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                init = it
            }
    }

    /**
     * The chosen indexes are looked up in the three lists to form "province-city-area". A city
     * with only the empty-area placeholder yields text ending in "-", such as "P-C-".
     */
    private fun selectAddress(){

        if(init){

            if(addressPickDialog == null){
                addressPickDialog = AddressPickerViewBuilder(_mActivity).setOptionsSelectListener(object : AddressPickerViewBuilder.onOptionsSelectListener{
                    override fun onOptionsSelect(options1: Int, option2: Int, options3: Int) {
                        requireView().findViewById<TextView>(R.id.tv_address).setText("${options1Items[options1].name}-${options2Items[options1][option2]}-${options3Items[options1][option2][options3]}")
                    }

                }).setPicker(options1Items, options2Items, options3Items).build()

            }

            addressPickDialog?.let {

                // The isShowing check keeps a quick second tap from showing the same dialog again.
                if (!it.isShowing) {
                    it.show()
                }
            }
        }
    }
    /**
     * A new picker is built on every tap, preselected with the current text, and the chosen item's
     * string is written back. updateUserInfo maps that text to 1 or 2 only when it equals the
     * gender_man or gender_woman string; any other text becomes 0.
     */
    private fun selectGender(){
        SinglePickerViewBuilder(_mActivity).setDatas(resources.getStringArray(R.array.gender_arrays).toMutableList())
            .setData(requireView().findViewById<TextView>(R.id.tv_gender).text.toString())
            .setSelectWheelViewValueListener(object : SinglePickerViewBuilder.onSelectWheelViewValueListener{
                override fun selectValue(view: WheelView?, item: Any, currentItem: Int) {

                    requireView().findViewById<TextView>(R.id.tv_gender).setText(item.toString())
                }
            })
            .build().show()
    }

    /**
     * Education is kept and sent as the displayed text itself, with no code mapping.
     */
    private fun selectEducation(){
        SinglePickerViewBuilder(_mActivity).setDatas(resources.getStringArray(R.array.education_arrays).toMutableList())
            .setData(requireView().findViewById<TextView>(R.id.tv_education).text.toString())
            .setSelectWheelViewValueListener(object : SinglePickerViewBuilder.onSelectWheelViewValueListener{
                override fun selectValue(view: WheelView?, item: Any, currentItem: Int) {

                    requireView().findViewById<TextView>(R.id.tv_education).setText(item.toString())
                }
            })
            .build().show()
    }




    /**
     * The selectable range ends now and starts with Calendar.set(year - 100, 1, 1). Calendar
     * months are zero-based, so that start is February 1st, 100 years back.
     */
    private fun selectBirthday(){

        if(birthdayPickDialog == null){
            val endDate = Calendar.getInstance()
            endDate.time = Date()


            val startDate  = Calendar.getInstance()
            startDate.set(endDate.get(Calendar.YEAR) - 100,1,1)
            birthdayPickDialog = TimePickerViewBuilder(_mActivity)
                .setDate(selectbirthdaydate)
                .setRangDate(startDate,endDate)
                .setSelectTimeListener(object : TimePickerViewBuilder.onSelectTimeListener{
                    override fun onSelected(date: Date) {
                        // Formatted as yyyy-MM-dd, the same pattern initData parses, so a saved
                        // value reloads without error.
                        requireView().findViewById<TextView>(R.id.tv_birthday).setText(date.getTimestamp("yyyy-MM-dd"))
                    }
                })
                .build()
        }


        birthdayPickDialog?.let {

            if (!it.isShowing) {
                it.show()
            }
        }


    }

    /**
     * Mirrors selectBirthday with the same range rule, but writes into the entry-time view and
     * starts from selecteentrytimedate.
     */
    private fun selectEnterTime(){
        if(enterTimePickDialog == null){
            val endDate = Calendar.getInstance()
            endDate.time = Date()


            val startDate  = Calendar.getInstance()
            startDate.set(endDate.get(Calendar.YEAR) - 100,1,1)
            enterTimePickDialog = TimePickerViewBuilder(_mActivity)
                .setDate(selecteentrytimedate)
                .setRangDate(startDate,endDate)
                .setSelectTimeListener(object : TimePickerViewBuilder.onSelectTimeListener{
                    override fun onSelected(date: Date) {
                        requireView().findViewById<TextView>(R.id.tv_travel_time).setText(date.getTimestamp("yyyy-MM-dd"))
                    }
                })
                .build()
        }



        enterTimePickDialog?.let {

            if (!it.isShowing) {
                it.show()
            }
        }
    }






    /**
     * Reads every field and compares it with the stored user data. If nothing differs and no new
     * avatar was picked, the screen just closes without a request.
     */
    private fun updateUserInfo(){


        val nicknameStr = requireView().findViewById<EditText>(R.id.et_nickname).text.toString()
        val signatureStr = requireView().findViewById<EditText>(R.id.et_signature).text.toString()
        val gender = requireView().findViewById<TextView>(R.id.tv_gender).text.toString()

        val genderIn = when (gender) {
            getString(R.string.gender_man) -> 1
            getString(R.string.gender_woman) -> 2
            else -> 0
        }

        val birth = requireView().findViewById<TextView>(R.id.tv_birthday).text.toString()
        val education = requireView().findViewById<TextView>(R.id.tv_education).text.toString()
        val trade = requireView().findViewById<EditText>(R.id.et_trade).text.toString()

        val travelTime = requireView().findViewById<TextView>(R.id.tv_travel_time).text.toString()
        val company = requireView().findViewById<EditText>(R.id.et_company).text.toString()
        val tvAddress = requireView().findViewById<TextView>(R.id.tv_address).text.toString()

        val changeAvatar = newAvatarPath.isNotEmpty()
        val preUserbean = userDataManager.userData

        if(
            preUserbean.nickname != nicknameStr
            || preUserbean.sign != signatureStr
            || preUserbean.sex != genderIn
            || preUserbean.date_of_birth != birth
            || preUserbean.education != education
            || preUserbean.trade != trade
            || preUserbean.entry_time != travelTime
            || preUserbean.company != company
            || preUserbean.address != tvAddress
            || changeAvatar
        ) {
             // Masks the middle four of eleven digits, so 13812345678 becomes 138****5678. A
             // nickname equal to this masked account skips the format check, which the '*'
             // characters would otherwise fail.
             val phoneTemp = preUserbean.account.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")

            if(nicknameStr != phoneTemp){
               val regex = """^([\u4e00-\u9fa5]{1,38})|[a-zA-Z_0-9]{1,38}|[\u4E00-\u9FA5A-Za-z0-9_]{1,38}$""".toRegex()
               if(!regex.matches(nicknameStr)){
                   toastMessage(getString(R.string.nickname_format,1,38))
                   return
               }
            }

            // Trade is optional. When present it must be 1 to 10 characters from the same CJK
            // range or ASCII letters; digits and spaces are rejected.
            if(!TextUtils.isEmpty(trade)){
                val regex = """^([\u4e00-\u9fa5]{1,10})|[a-zA-Z]{1,10}|[\u4E00-\u9FA5A-Za-z]{1,10}$""".toRegex()
                if(!regex.matches(trade)){
                    toastMessage(getString(R.string.trade_format,1,10))
                    return
                }


            }

            // Company follows the trade rule with a limit of 60 characters. Each failed check
            // shows a toast and returns before any loading dialog or request.
            if(!TextUtils.isEmpty(company)){
                val regex = """^([\u4e00-\u9fa5]{1,60})|[a-zA-Z]{1,60}|[\u4E00-\u9FA5A-Za-z]{1,60}$""".toRegex()
                if(!regex.matches(company)){
                    toastMessage(getString(R.string.company_format,1,60))
                    return
                }

            }




            // The loading dialog is dismissed in the callback's onComplete.
            showLoadingDialog()
            // sex is sent as the numeric code, and the other values as the raw view text,
            // including empty strings.
            val params =  hashMapOf<String, Any>(
                "entryTime" to travelTime,
                "dateOfBirth" to birth,
                "education" to education,
                "nickname" to  nicknameStr,
                "signature" to signatureStr,
                "sex" to genderIn,
                "trade" to trade,
                "company"  to company,
                "address"  to  tvAddress
            )
            // head_img is added only when a new avatar was chosen, and as a File rather than a
            // string.
            if (changeAvatar) {
                params["head_img"] = File(newAvatarPath)
            }
            addAutoCancelStacks(
                RestClient.getInstance().updateUsernfo(params, object : KCallback<String>() {

                    override fun onComplete() {
                        super.onComplete()
                        dismissLoadingDialog()
                    }


                    // Only the message is shown; the screen and the edited fields stay as they are
                    // for another try.
                    override fun onFail(code: Int, message: String?) {
                        toastMessage(message)
                    }

                    // data!! throws if the result is null. The returned jsondata is parsed into
                    // the user data before RefreshUserEvent is posted, and the screen then closes.
                    override fun onSuccess(data: ApiResult<String>?) {
                        ParseUserDataUtil.parseUserData(_mActivity, data!!.jsondata)

                        BusManager.getBus().post(RefreshUserEvent())

                        toastMessage(R.string.modify_s)
                        finish()


                    }


                })
            )
        }else{
            this.finish()
        }


    }



    /**
     * Disposing the load keeps its subscriber from setting init after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
       mDisposable?.dispose()
    }
}
