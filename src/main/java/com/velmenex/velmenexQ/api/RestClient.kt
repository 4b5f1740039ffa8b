/*
 * Builds and sends every POST call the app makes to its backend through ViseHttp, with one public
 * method per endpoint. Each method fills a string map, or a multipart body, with that endpoint's
 * form fields. It then hands the data to request, requestAndHeaders or requestWithBody. These tag
 * the call, register a KApiCallbackSubscriber with ApiManager under that tag, map the raw string
 * reply through ApiResultFunc or ApiResultCacheFunc using the callback's classType, and subscribe.
 * Every public method returns the tag, all calls share one instance and therefore one request
 * counter, and a few list calls turn on caching for their first page only.
 */
package com.velmenex.velmenexQ.api

import android.annotation.SuppressLint
import android.os.Build
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quavimex.android.utils.MD5Util
import com.vise.xsnow.http.ViseHttp
import com.vise.xsnow.http.core.ApiManager
import com.vise.xsnow.http.mode.CacheMode
import com.velmenex.velmenexQ.base.AppUtil
import com.velmenex.velmenexQ.base.extension.toInt
import com.velmenex.velmenexQ.business.play.bean.LessonIntroduceBean
import com.velmenex.velmenexQ.business.play.bean.PlayLessonBean
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean
import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.LazyThreadSafetyMode
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 网络请求 基于vise
 */
class RestClient {
    companion object {
        /**
         * Built on first access under a lock, so two threads asking at the same moment still get
         * one RestClient. That single object owns the requestCount that keeps every tag distinct.
         */
        val instance: RestClient by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED) { RestClient() }
        // Kotlin callers use getInstance(); its JVM name keeps it apart from the property getter.
        @JvmName("obtainInstance") fun getInstance() = instance
        /**
         * Read once from android.os.Build when the companion is initialised, so the values stay
         * fixed for the life of the process.
         */
        val brand = Build.BRAND//手机品牌
        val model = Build.MODEL//手机型号

        /**
         * URL：用户接口
         */

        /**
         * 登录请求 操作[user/login]
         */
        const val URL_USER_LOGIN = "user/login"
        /**
         * 微信登录请求 操作[user/threeLogin]
         */
        const val URL_USER_THREELOGIN = "user/threeLogin"

        /**
         * 注册请求 操作[user/register]
         */
        const val URL_USER_REGISTER = "user/register"
        /**
         * 验证码请求 操作[user/beforeReg]
         */
        const val URL_USER_BEFOREREG = "user/beforeReg"
        /**
         * 找回密码 操作[user/findPass]
         */
        const val URL_USER_FINDPASS = "user/findPass"
        /**
         * 基本信息 操作[user/updateMyInfo]
         */
        const val URL_USER_UPDATEMYINFO = "user/updateMyInfo"
        /**
         * 修改密码 操作[user/modifyPass]
         */
        const val URL_USER_MODIFYPASS = "user/modifyPass"
        /**
         * 消息列表 操作[user/getNotice]
         */
        const val URL_USER_GETNOTICE = "user/getNotice"
        /**
         * 标记用户消息 操作[user/getNoticeTypeInfo]
         */
        const val URL_USER_GETNOTICETYPEINFO = "user/getNoticeTypeInfo"
        /**
         * 刷新用户信息 操作[v6/user/refresh]
         */
        const val URL_USER_REFRESH = "v6/user/refresh"
        /**
         * 绑定手机 操作[v6/account/bindingMobile]
         */
        const val URL_ACCOUNT_BINDINGMOBILE = "v6/account/bindingMobile"
        /**
         * 解绑手机 操作[v2/account/unbindingMobile]
         */
        const val URL_ACCOUNT_UNBINDINGMOBILE = "v2/account/unbindingMobile"
        /**
         * 绑定微信 操作[v6/account/bindingWechat]
         */
        const val URL_ACCOUNT_BINDINGWECHAT = "v6/account/bindingWechat"
        /**
         * 解绑微信 操作[v2/account/unbindingWechat]
         */
        const val URL_ACCOUNT_UNBINDINGWECHAT = "v2/account/unbindingWechat"

        /**
         * URL：发现接口
         */
        /**
         * 分类列表 操作[v3/discovery/querySpeechType]
         */
        const val URL_DISCOVERY_QUERYSPEECHTYPES = "v3/discovery/querySpeechType"

        /**
         * Paged speech list for one category. querySpeechByType posts tid, pageNum and pageSize to
         * it and never caches the reply.
         */
        const val URL_DISCOVERY_QUERYSPEECHBYTYPE = "v7/discovery/querySpeechByType"
        /**
         * 获取彩蛋文案 操作[v3/discovery/describe]
         */
        const val URL_DISCOVERY_DESCRIBE = "v3/discovery/describe"

        /**
         * URL：搜索接口
         */
        /**
         * 热门搜索 操作[v6/search/hotSearch]
         */
        const val URL_SEARCH_HOTSEARCH = "v6/search/hotSearch"

        /**
         * URL：发现模块接口
         */
        /**
         * 首页-顶部推荐语 操作[v6/speech/queryHomeData]
         */
        const val URL_SPEECH_QUERYHOMEDATA = "v6/speech/queryHomeData"
        /**
         *获取课程详情 操作[course/queryCourseInfo]
         */
        const val URL_COURSE_QUERYCOURSEINFO = "course/queryCourseInfo"
        /**
         * 讲题 操作[course/courseContentPage]
         */
        const val URL_COURSE_COURSECONTENTPAGE = "course/courseContentPage"
        /**
         * 免费试读列表 操作[course/getFreeRead]
         */
        const val URL_COURSE_GETFREEREAD = "course/getFreeRead"
        /**
         * 免费试听列表 操作[v6/speech/queryFreeSpeech]
         */
        const val URL_SPEECH_QUERYFREESPEECH = "v6/speech/queryFreeSpeech"
        /**
         *获取我的消息列表 操作[v3/message/getMyMessageList]
         */
        const val URL_MESSAGE_GETMYMESSAGELIST = "v3/message/getMyMessageList"
        /**
         * 轮播显示内容 操作[v3/reward/listRewardAmount]
         */
        const val URL_REWARD_LISTREWARDAMOUNT = "v3/reward/listRewardAmount"
        /**
         * 课程探底 操作[v3/course/queryCourseProbation]
         */
        const val URL_COURSE_QUERYCOURSEPROBATION = "v3/course/queryCourseProbation"
        /**
         * 获取课程列表 操作[v6/course/queryCourseList]
         */
        const val URL_COURSE_QUERYCOURSELIST = "v6/course/queryCourseList"
        /**
         * 获取系列课列表 操作[v6/course/querySeriesCourseList]
         */
        const val URL_COURSE_QUERYSERIESCOURSELIST = "v6/course/querySeriesCourseList"
        /**
         * 课程查询列表 操作[v3/course/queryCourseData]
         */
        const val URL_COURSE_QUERYCOURSEDATA = "v3/course/queryCourseData"

        /**
         * 检查更新 操作[appversion/checkUpdate]
         */
        const val URL_APPVERSION_CHECKUPDATE = "appversion/checkUpdate"
        const val URL_APPVERSION_GETMYMESSAGELIST = "appversion/checkUpdate"
        /**
         * 反馈列表接口 操作[v6/feedback/feedbackList]
         */
        const val URL_FEEDBACK_FEEDBACKLIST = "v6/feedback/feedbackList"
        /**
         * 获取联系方式 操作[v6/feedback/getContactPhone]
         */
        const val URL_FEEDBACK_GETCONTACTPHONE = "v6/feedback/getContactPhone"
        /**
         * 发送反馈信息 操作[v6/feedback/addFeedBack]
         */
        const val URL_FEEDBACK_ADDFEEDBACK = "v6/feedback/addFeedBack"
        /**
         * 获取录课音频 操作[course/getCourseUrl]
         */
        const val URL_COURSE_GETCOURSEURL = "course/getCourseUrl"

        /**
         * 找律所列表 操作[v4/lawFirm/list]
         */
        const val URL_LAWFIRM_LIST = "v4/lawFirm/list"
        /**
         * 所有课程，包括：音频课、直播课、文件、文字相关课 操作[v4/lawFirm/getCurriculumList]
         */
        const val URL_LAWFIRM_GETCURRICULUMLIST = "v4/lawFirm/getCurriculumList"
        /**
         * 所有系列课程列表 操作[v4/lawFirm/getSeriesCourseList]
         */
        const val URL_LAWFIRM_GETSERIESCOURSELIST = "v4/lawFirm/getSeriesCourseList"
        /**
         *所有讲题列表 操作[v4/lawFirm/getSpeechList]
         */
        const val URL_LAWFIRM_GETSPEECHLIST = "v4/lawFirm/getSpeechList"
        /**
         *获取律所详情 操作[v4/lawFirm/get]
         */
        const val URL_LAWFIRM_GET = "v4/lawFirm/get"

        /**
         * URL：视频课、文字课、音频课 播放界面的接口
         */
        /**
         * 课程详情 操作[fore/v2/courseContent/get]
         */
        const val URL_COURSECONTENTGET = "fore/v2/courseContent/get"
        /**
         * 课程详情 操作[v3/course/getCourseContentInfo]
         */
        const val URL_COURSE_GETCOURSECONTENTINFO = "v3/course/getCourseContentInfo"

        /**
         *
         * 我的课程 操作[v4/userPay/purchaseCourseList]
         */
        const val URL_USERPAY_PURCHASECOURSELIST = "v4/userPay/purchaseCourseList"
        /**
         *
         * 我的课程 操作[v4/userPay/purchaseSeriesCourseList]
         */
        const val URL_USERPAY_PURCHASESERIESCOURSELIST = "v4/userPay/purchaseSeriesCourseList"
        /**
         * 我的音频课 操作[userPay/purchaseSpeechList]
         */
        const val URL_USERPAY_PURCHASESPEECHLIST = "userPay/purchaseSpeechList"
        /**
         * 我的全部 操作[v6/userPay/purchaseAllList]
         */
        const val URL_USERPAY_PURCHASEALLLIST = "v6/userPay/purchaseAllList"
        /**
         * 查询自己余额 操作[userPay/getMyBalance]
         */
        const val URL_USERPAY_GETMYBALANCE = "userPay/getMyBalance"
        /**
         * 用户支付 操作[userPay/userPay]
         */
        const val URL_USERPAY_USERPAY = "userPay/userPay"
        /**
         * 已经购买的课程，包括：音频课、直播课、文件、文字相关课 操作[userPay/alreadyBoughtList]
         */
        const val URL_USERPAY_ALREADYBOUGHTLIST = "userPay/alreadyBoughtList"
        /**
         * 根据请求参数检测应该何种方式提交订单 操作[v2/cart/checkOut]
         */
        const val URL_CART_LIST = "v2/cart/checkOut"

        /**
         * 获取用户订单信息 操作[userPay/modifyOrder]
         */
        const val URL_USERPAY_MODIFYORDER = "userPay/modifyOrder"
        /**
         * 充值记录 操作[userPay/rechargeList]
         */
        const val URL_USERPAY_RECHARGELIST = "userPay/rechargeList"
        /**
         * 我的打赏记录 操作[v3/userPay/myRewardList]
         */
        const val URL_USERPAY_MYREWARDLIST = "v3/userPay/myRewardList"
        /**
         * 我的课程收藏列表 操作[v3/collect/getCollectCourseContent]
         */
        const val URL_COLLECT_GETCOLLECTCOURSECONTENT = "v3/collect/getCollectCourseContent"

        /**
         * 讲题收藏列表 操作[v6/collect/getCollect]
         */
        const val URL_COLLECT_GETCOLLECT = "v6/collect/getCollect"
        /**
         * 收藏课程 操作[collect/collect]
         */
        const val URL_COLLECT_COLLECT = "collect/collect"
        /**
         * 取消收藏课程 操作[collect/delCollect]
         */
        const val URL_COLLECT_DELCOLLECT = "collect/delCollect"

        /**
         * 加入购物车 操作[v2/cart/add]
         */
        const val URL_CART_ADD = "v2/cart/add"

        /**
         * 删除订单 操作[v2/cart/del]
         */
        const val URL_CART_DEL = "v2/cart/del"

        /**
         * 获取购物车列表 操作[v2/cart/cartList]
         */
        const val URL_CART_CARTLIST = "v2/cart/cartList"

        /**
         * 获取课程列表 操作[speech/getSpeechList]
         */
        const val URL_SPEECH_GETSPEECHLIST = "speech/getSpeechList"
        /**
         * 讲题查询列表 操作[v2/speech/querySpeechData]
         */
        const val URL_SPEECH_QUERYSPEECHDATA = "v2/speech/querySpeechData"
        /**
         *  获取讲题类型 操作[v3/speech/getSpeechType]
         */
        const val URL_SPEECH_GETSPEECHTYPE = "v3/speech/getSpeechType"

        /**
         *  获取讲题类型下的讲题列表 操作[v2/speech/queryTypeSpeechData]
         */
        const val URL_SPEECH_QUERYTYPESPEECHDATA = "v2/speech/queryTypeSpeechData"

        /**
         * 讲题-详情 操作[v3/speech/querySpeechInfo]
         */
        const val URL_SPEECH_QUERYSPEECHINFO = "v3/speech/querySpeechInfo"
        /**
         * 讲题-评论区-点赞 操作[speech/applaudSpeech]
         */
        const val URL_SPEECH_APPLAUDSPEECH = "speech/applaudSpeech"
        /**
         * 讲题-评论区-发表评论 操作[v2/message/addMessage]
         */
        const val URL_MESSAGE_ADDMESSAGE = "v2/message/addMessage"
        /**
         *评论和看法点赞 操作[v2/message/addApplaud]
         */
        const val URL_MESSAGE_ADDAPPLAUD = "v2/message/addApplaud"
        /**
         *评论和看法取消点赞 操作[v2/message/cancelMessage]
         */
        const val URL_MESSAGE_CANCELMESSAGE = "v2/message/cancelMessage"
        /**
         *删除评论 操作[v2/message/delMessage]
         */
        const val URL_MESSAGE_DELMESSAGE = "v2/message/delMessage"
        /**
         * QUESTION点赞 操作[question/applaud]
         */
        const val URL_QUESTION_APPLAUD = "question/applaud"
        /**
         * QUESTION取消点赞 操作[question/cancelAgree]
         */
        const val URL_QUESTION_CANCELAGREE = "question/cancelAgree"

        /**
         * 设备埋点 操作[v3/statistical/addStatical]
         */
        const val URL_STATISTICAL_ADDSTATICAL = "v3/statistical/addStatical"

        /**
         * These private endpoints sit in the companion, so only RestClient's own methods reach
         * them. The methods that use them are getRechargeList, sendEmail, getVipInfo, getVipLevel,
         * buyVip, awardStart and awardEnd.
         */
        private var URL_RECHARGE_GETRECHARGELIST = "v7/recharge/getRechargeList"

        private var URL_EMAIL_SENDEMAIL = "v3/email/sendEmail"

        private var URL_VIP_GETVIPINFO = "v7/member/getMemberInfo"

        private var URL_VIP_GETVIPLEVEL = "v7/member/getMemberLevel"
        private val URL_VIP_BUY = URL_USERPAY_USERPAY

        private var URL_AWARD_AWARDSTART = "v7/award/awardStart"

        private var URL_AWARD_AWARDEND = "v7/award/awardEnd"
    }

    /**
     * Shortcut for form fields with no extra headers. A null mode means a plain network call, and
     * any CacheMode switches requestAndHeaders onto its cache path.
     */
    private fun <T> request(suffixUrl: String, parames: Map<String, String>?, mode: CacheMode?, callBack: KCallback<T>): String {
        return requestAndHeaders(suffixUrl, parames, null, mode, callBack)
    }

    /**
     * Core of every form request. The returned tag is both the ViseHttp request tag and the key
     * under which the subscriber is stored in ApiManager, so a caller holding the tag refers to
     * exactly this call. Null parames or headers are passed straight to addParams and addHeaders.
     */
    private fun <T> requestAndHeaders(suffixUrl: String, parames: Map<String, String>?, headers: Map<String, String>?, mode: CacheMode?, callBack: KCallback<T>): String {
        // A fresh tag is built before anything else, so the request, the subscriber and the
        // ApiManager entry all carry the same value.
        val requestTag = getRequestTag(suffixUrl)
        val postRequest = ViseHttp.POST(suffixUrl)
                .addParams(parames)
                .addHeaders(headers)
                .tag(requestTag)
        // The subscriber holds the same tag and the caller's KCallback. It receives whatever the
        // mapping step below produces.
        val apiCallbackSubscriber = KApiCallbackSubscriber(requestTag, callBack)
        // Registration happens before subscribe is called, so the ApiManager entry already exists
        // when the call is started.
        ApiManager.get().add(requestTag, apiCallbackSubscriber)
        // Picks the network-only path or the cached path. For example, login passes null and takes
        // the first branch, while queryHomeData passes CACHE_AND_REMOTE and takes the else branch.
        when (mode) {
            null -> {
                // The body is requested as a raw String and converted by ApiResultFunc. It is
                // given callBack.classType because the generic T is erased at run time and cannot
                // name the target type itself.
                postRequest.request(String::class.java)
                        .map(ApiResultFunc<T>(callBack.classType))//返回数据在这里做处理
                        .subscribe(apiCallbackSubscriber)
            }
            else -> {
                // The key comes from the path and the parameter map, so the same endpoint with a
                // different page or id gets its own cache entry.
                val cacheKey = getCacheKey(suffixUrl, parames)
                // The subscriber is told the same key the request uses below, so both sides refer
                // to one cache entry.
                apiCallbackSubscriber.setCacheKey(cacheKey)
                // Local caching, the mode and the key are all set on the request before
                // cacheRequest is called. cacheRequest is the call that starts the cached request.
                postRequest.setLocalCache(true)
                postRequest.cacheMode(mode)
                postRequest.cacheKey(cacheKey)
                // The cached path maps through ApiResultCacheFunc instead of ApiResultFunc, again
                // passing callBack.classType.
                postRequest.cacheRequest(String::class.java)
                        .map(ApiResultCacheFunc<T>(callBack.classType))//缓存返回数据在这里做处理
                        .subscribe(apiCallbackSubscriber)
            }
        }
        // This tag goes back through the public method to its caller.
        return requestTag
    }

    /**
     * Variant for prebuilt bodies such as multipart uploads. It has no parameter map, no headers
     * and no cache path, only the network branch of requestAndHeaders.
     */
    private fun <T> requestWithBody(suffixUrl: String, requestBody: RequestBody, callBack: KCallback<T>): String {
        // Uses the same tagging and ApiManager registration as requestAndHeaders, in the same
        // order, so tags from both paths behave alike.
        val requestTag = getRequestTag(suffixUrl)
        val postRequest = ViseHttp.POST(suffixUrl)
                .setRequestBody(requestBody)
                .tag(requestTag)
        val apiCallbackSubscriber = KApiCallbackSubscriber(requestTag, callBack)
        ApiManager.get().add(requestTag, apiCallbackSubscriber)
        postRequest.request(String::class.java)
                .map(ApiResultFunc<T>(callBack.classType))//返回数据在这里做处理
                .subscribe(apiCallbackSubscriber)
        return requestTag
    }

    /**
     * With no parameters the key is just the path. With parameters, the path gets an underscore
     * and the map's hashCode. Map.hashCode sums the entry hashes, so insertion order does not
     * matter: pageNum=1 and pageSize=10 give the same key in either order, while pageNum=2 gives a
     * different one. An empty map is not null, so it still gets a suffix.
     */
    private fun getCacheKey(suffixUrl: String, parames: Map<String, String>?): String {
        return parames?.let {
            "${suffixUrl}_${parames.hashCode()}"
        } ?: suffixUrl
    }

    /**
     * Shared by every call through the single instance. incrementAndGet is atomic, so calls from
     * different threads never draw the same number.
     */
    private val requestCount = AtomicLong()

    /**
     * Joins the path, the wall-clock milliseconds and the counter with underscores. For example,
     * the fifth call overall, to user/login, gives user/login_<ms>_5. The counter keeps two calls
     * to one path in the same millisecond apart, and the prefix shows which endpoint a tag belongs
     * to.
     */
    private fun getRequestTag(suffixUrl: String): String {
        return "${suffixUrl}_${System.currentTimeMillis()}_${requestCount.incrementAndGet()}"
    }

    /**
     * 登录
     * @param username 手机号或者邮箱
     * @param password 密码
     * @return 返回登录请求的tag
     */
    fun login(username: String, password: String, callBack: KCallback<com.alibaba.fastjson.JSONObject>): String {
        // The account field takes the phone number or email exactly as given. Only the password is
        // transformed.
        val parames = mutableMapOf<String, String>()
        parames["account"] = username
        // The map only ever holds the output of MD5Util.get32MD5String, never the plain password.
        // register, findPassword, modifypass and bindingMobile pass their passwords through the
        // same function.
        val passMD5 = MD5Util.get32MD5String(password)
        parames["password"] = passMD5
        return request(URL_USER_LOGIN, parames, null, callBack)
    }

    /**
     * 微信登录
     * @param username 用户名称
     * @param usericon 头像
     * @param gender 性别
     * @param openid 微信id
     * @param uuid 注册设备唯一标识
     * @param callBack 回调
     * @return 返回登录请求的tag
     */
    @SuppressLint("CheckResult")
    fun wechatLogin(username: String, usericon: String, gender: String, openid: String, uuid: String, callBack: KCallback<JSONObject>): String {
        val parames = mutableMapOf<String, String>()
        // The third-party login sends its fields as given, with gender going out under sex and the
        // avatar under head_img, and the reply is never cached.
        parames["flag"] = "1"//1代表微信
        parames["nickname"] = username
        parames["head_img"] = usericon
        parames["sex"] = gender
        parames["openid"] = openid
        // address is always present, as an empty string, because this method takes no address
        // argument.
        parames["address"] = ""
        parames["uuid"] = uuid
        return request(URL_USER_THREELOGIN, parames, null, callBack)
    }

    /**
     * 注册
     * @param account 用户手机号/邮箱
     * @param password 新密码
     * @param code 验证码
     * @return 返回请求的tag
     */
    fun register(account: String, password: String, code: String, callBack: KCallback<JSONObject>): String {
        // Same account and password handling as login, plus the verification code under valiCode.
        val parames = mutableMapOf<String, String>()
        parames["account"] = account
        parames["valiCode"] = code
        val passMD5 = MD5Util.get32MD5String(password)
        parames["password"] = passMD5
        return request(URL_USER_REGISTER, parames, null, callBack)
    }

    /**
     * 注册时需要的验证码
     * @param account 手机号
     * @param flag 1:短信验证；0：邮件验证
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getVCode(account: String, flag: Int, callBack: KCallback<JSONObject>): String {
        val parames = mutableMapOf<String, String>()
        parames["account"] = account
        // flag is sent as its decimal string. Per the doc, 1 asks for SMS and 0 for email, and
        // nothing here rejects other values.
        parames["flag"] = flag.toString()
        return request(URL_USER_BEFOREREG, parames, null, callBack)
    }

    /**
     * 找回密码
     * @param account 用户手机号/邮箱
     * @param newpass 新密码
     * @param code 验证码
     * @return 返回请求的tag
     */
    fun findPassword(account: String, newpass: String, code: String, callBack: KCallback<JSONObject>): String {
        // The new password goes under newPass, hashed, while the code is sent unchanged as
        // valiCode.
        val parames = mutableMapOf<String, String>()
        parames["account"] = account
        val passMD5 = MD5Util.get32MD5String(newpass)
        parames["newPass"] = passMD5
        parames["valiCode"] = code
        return request(URL_USER_FINDPASS, parames, null, callBack)
    }


    /**
     * 刷新用户信息
     * @param userId 用户id
     * @return 返回请求的tag
     */
    fun refreshUserInfo(userId: String, callBack: KCallback<String>): String {
        // The callback type is String, so ApiResultFunc receives String's class as the target of
        // the mapping.
        val parames = mutableMapOf<String, String>()
        parames["userId"] = userId
        return request(URL_USER_REFRESH, parames, null, callBack)
    }

    /**
     * 发现界面分类列表
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun querySpeechType(callBack: KCallback<String>): String {
        // No parameters, so null reaches addParams. With mode null, every call goes to the
        // network.
        return request(URL_DISCOVERY_QUERYSPEECHTYPES, null, null, callBack)
    }

    /**
     * 获取分类下的讲题列表
     * @param tid 分类id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun querySpeechByType(tid: Int, pageNum: Int, pageSize: Int, callBack: KCallback<JSONObject>): String {
        // All three integers become decimal strings. For example, tid 4, page 1 and size 20 give
        // tid=4, pageNum=1 and pageSize=20.
        val parames = mutableMapOf<String, String>()
        parames["tid"] = tid.toString()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_DISCOVERY_QUERYSPEECHBYTYPE, parames, null, callBack)
    }

    /**
     * 获取账户的余额
     * @return 返回请求的tag
     */
    fun getBalance(callBack: KCallback<String>): String {
        // The balance is never cached, so each call asks the network again.
        return request(URL_USERPAY_GETMYBALANCE, null, null, callBack)
    }

    /**
     * 已购买的全部课程
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun purchaseAllList(pageNum: Int, pageSize: Int, callBack: KCallback<JSONObject>): String {
        // Only the two paging fields are sent, with no userId, unlike alreadyBoughtList.
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_USERPAY_PURCHASEALLLIST, parames, null, callBack)
    }

    /**
     * 已购买的音频课
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun getMicroLesson(pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        // Same paging shape as getSeriesLesson and getCoursesLesson below. Only the endpoint path
        // and the meaning of the reply differ.
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_USERPAY_PURCHASESPEECHLIST, parames, null, callBack)
    }

    /**
     * 已购买的系列课
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun getSeriesLesson(pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_USERPAY_PURCHASESERIESCOURSELIST, parames, null, callBack)
    }

    /**
     * 已购买的专栏课
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun getCoursesLesson(pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_USERPAY_PURCHASECOURSELIST, parames, null, callBack)
    }

    /**
     * 获取查询到的讲题列表
     * @param curSort 排序类型 【1:新发布2:热门3:按时间4:按热度】
     * @param userId 用户id
     * @param param 搜索的讲题名称
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun querySpeechData(curSort: String = "", userId: String = "", param: String, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        // userId and sort are optional, and an empty string leaves the key out of the map entirely
        // rather than sending a blank field. param is always sent, even when empty.
        val parames = mutableMapOf<String, String>()
        // Stays null (network only) unless a sort is given and this is the first page.
        var cacheMode: CacheMode? = null
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        parames["param"] = param
        if (userId.isNotEmpty()) {
            parames["userId"] = userId
        }
        // Worked cases: curSort "2" with pageNum 1 sends sort and uses CACHE_AND_REMOTE. curSort
        // "2" with pageNum 2 sends sort but does not cache. An empty curSort with pageNum 1 sends
        // no sort and does not cache.
        if (curSort.isNotEmpty()) {
            parames["sort"] = curSort
            if (pageNum == 1) //第一页使用缓存
                cacheMode = CacheMode.CACHE_AND_REMOTE
        }
        // The cache key covers the whole map, so first pages for different sorts, users or search
        // terms are stored as separate entries.
        return request(URL_SPEECH_QUERYSPEECHDATA, parames, cacheMode, callBack)
    }

    /**
     * 获取课程查询列表
     * @param param 搜索的关键字
     * @param isSeries true:系列课 false：专栏课
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun queryCourseData(param: String, isSeries: Boolean, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        // isSeries goes through the project's Boolean.toInt extension and then toString, so the
        // server receives a number string rather than true or false.
        parames["isSeries"] = isSeries.toInt().toString()
        parames["param"] = param
        return request(URL_COURSE_QUERYCOURSEDATA, parames, null, callBack)
    }

    /**
     * 讲题/首页推荐语
     * @param callBack 返回回调
     */
    @SuppressLint("CheckResult")
    fun queryHomeData(callBack: KCallback<JSONObject>): String {
        // Always cached and sent with no parameters, so the cache key is the bare path and every
        // call shares one entry.
        return request(URL_SPEECH_QUERYHOMEDATA, null, CacheMode.CACHE_AND_REMOTE, callBack)
    }

    /**
     * 获取全部专栏课
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun queryCourseList(pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        // Never cached, unlike the first page of the lawfirm and free-speech lists.
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_COURSE_QUERYCOURSELIST, parames, null, callBack)
    }

    /**
     * 获取全部系列课
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun querySeriesCourseList(pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_COURSE_QUERYSERIESCOURSELIST, parames, null, callBack)
    }

    /**
     * 获取热点搜索列表
     * @param callBack 返回回调
     */
    fun hotSearch(callBack: KCallback<JSONArray>): String {
        // The callback type is JSONArray, so classType tells the mapping step to produce an array.
        // With no parameters, the reply is cached under the bare path.
        return request(URL_SEARCH_HOTSEARCH, null, CacheMode.CACHE_AND_REMOTE, callBack)
    }

    /**
     * 获取免费试听列表
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 返回回调
     */
    fun queryFreeSpeech(pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        // Caching applies to page 1 only: pageNum 1 gives CACHE_AND_REMOTE, while pageNum 2 or
        // higher gives null, so later pages always come from the network.
        return request(URL_SPEECH_QUERYFREESPEECH, parames, if (pageNum == 1) CacheMode.CACHE_AND_REMOTE else null, callBack)
    }

    /**
     * 获取相关课程详情
     * @param id 课程id
     * @param callBack 返回回调
     */
    fun queryCourseInfo(id: Int, callBack: KCallback<LessonIntroduceBean>): String {
        // ApiResultFunc decodes the reply into LessonIntroduceBean, taken from the callback's
        // classType.
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        return request(URL_COURSE_QUERYCOURSEINFO, parames, null, callBack)
    }

    /**
     * 获取讲题类型
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getSpeechType(callBack: KCallback<String>): String {
        return request(URL_SPEECH_GETSPEECHTYPE, null, null, callBack)
    }

    /**
     * 获取讲题类型下的讲题列表
     * @param typeId 讲题类型id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun queryTypeSpeechData(typeId: Int, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        // The category id is sent as typeId here, whereas querySpeechByType sends it as tid. Each
        // endpoint gets its own field name.
        val parames = mutableMapOf<String, String>()
        parames["typeId"] = typeId.toString()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_SPEECH_QUERYTYPESPEECHDATA, parames, null, callBack)
    }

    /**
     * 课程目录和讲题
     * @param id 课程id
     * @param type 课程类型（3 专栏课 , 7系列课）
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun courseContentPage(id: Int, type: Int, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        // type is passed through unchecked. Per the doc, 3 selects column courses and 7 selects
        // series courses.
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        parames["type"] = type.toString()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_COURSE_COURSECONTENTPAGE, parames, null, callBack)
    }

    /**
     * 讲题详情也，评论和看法
     * @param id 讲题id
     * @param userId 用户id
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun querySpeechInfo(id: Int, userId: String, callBack: KCallback<PlayMicroLessonBean>): String {
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        // userId is always sent here, even when empty, unlike querySpeechData, which drops an
        // empty one.
        parames["userId"] = userId
        return request(URL_SPEECH_QUERYSPEECHINFO, parames, null, callBack)
    }

    /**
     * 专栏课详情也，评论和看法
     * @param id 课程id
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun queryCourse(id: Int, callBack: KCallback<PlayLessonBean>): String {
        // queryCourse and getCourseContentInfo both send only id and both decode into
        // PlayLessonBean. They differ only in the endpoint path.
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        return request(URL_COURSECONTENTGET, parames, null, callBack)
    }

    /**
     * 专栏课详情也，评论和看法
     * @param id 课程id
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getCourseContentInfo(id: Int, callBack: KCallback<PlayLessonBean>): String {
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        return request(URL_COURSE_GETCOURSECONTENTINFO, parames, null, callBack)
    }

    /**
     * 收藏
     * @param id 对应id
     * @param userId 用户id
     * @param microlesson 是不是音频课
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun collect(id: Int, userId: String, microlesson: Boolean, callBack: KCallback<JSONObject>): String {
        val parames = mutableMapOf<String, String>()
        parames["userId"] = userId
        // type and flag both follow the single microlesson flag. For example, id 12 as a
        // microlesson sends cid 12, type 3 and flag 1, and otherwise sends cid 12, type 7 and flag
        // 5.
        parames["type"] = if (microlesson) "3" else "7"
        // .我的课程列表 1 、我的讲题列表 2、 我的讲题评论列表 3 我的问题列表 4 、我的课程收藏列表 5、我的问题收藏列表 6 、我的案例收藏列表 7 、我的视频列表 8
        parames["cid"] = id.toString()
//1.课程回答 2.直播答疑回复 3.讲题 4.问题 5.案例',
        parames["flag"] = if (microlesson) "1" else "5"

        return request(URL_COLLECT_COLLECT, parames, null, callBack)
    }

    /**
     * 取消收藏
     * @param id 对应id
     * @param userId 用户id
     * @param microlesson 是不是音频课
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun delCollect(id: Int, userId: String, microlesson: Boolean, callBack: KCallback<JSONObject>): String {
        // Uses the same 3-or-7 type mapping as collect but sends no flag. The String overload
        // below lets the caller send any type value instead.
        val parames = mutableMapOf<String, String>()
        parames["cid"] = id.toString()
        parames["userId"] = userId
        parames["type"] = if (microlesson) "3" else "7"
        return request(URL_COLLECT_DELCOLLECT, parames, null, callBack)
    }

    /**
     * 取消收藏
     * @param id 对应id
     * @param userId 用户id
     * @param type 1、课程收藏 2、讲题收藏 3、讲题评论收藏 4、讲题评论回复收藏 5、短答收藏 6、直播答疑回复收藏 7、分享收藏 8、案例收藏
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun delCollect(id: Int, userId: String, type: String, callBack: KCallback<JSONObject>): String {
        // The type string goes out unchanged, so whatever the caller passes reaches the server as
        // is.
        val parames = mutableMapOf<String, String>()
        parames["cid"] = id.toString()
        parames["userId"] = userId
        parames["type"] = type
        return request(URL_COLLECT_DELCOLLECT, parames, null, callBack)
    }

    /**
     * 点赞
     * @param id 消息返回的id
     * @param userId 用户id
     * @param microlesson 是不是音频课
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun applaud(id: Int, userId: String, microlesson: Boolean, callBack: KCallback<JSONObject>): String {
        val parames = mutableMapOf<String, String>()
        // The id goes under answerId here but under id in cancelAgree. Both use type 4 for a
        // microlesson and 5 otherwise.
        parames["answerId"] = id.toString()
        parames["userId"] = userId
        parames["type"] = if (microlesson) "4" else "5"
        return request(URL_QUESTION_APPLAUD, parames, null, callBack)
    }

    /**
     * 取消点赞
     * @param id 消息返回的id
     * @param userId 用户id
     * @param microlesson 是不是音频课
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun cancelAgree(id: Int, userId: String, microlesson: Boolean, callBack: KCallback<JSONObject>): String {
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        parames["userId"] = userId
        parames["type"] = if (microlesson) "4" else "5"
        return request(URL_QUESTION_CANCELAGREE, parames, null, callBack)
    }

    /**
     * 获取律所列表
     * @param userId 用户id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getLawfirmList(userId: String, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        // Only the first page is cached. The cache key also covers userId, so each user's first
        // page is stored separately.
        val parames = mutableMapOf<String, String>()
        parames["userId"] = userId
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_LAWFIRM_LIST, parames, if (pageNum == 1) CacheMode.CACHE_AND_REMOTE else null, callBack)
    }

    /**
     * 获取律所详情
     * @param id 律所id
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun getLawfirmDetail(id: Int, callBack: KCallback<JSONObject>): String {
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        // Lawfirm detail is never cached, unlike the lawfirm list calls.
        return request(URL_LAWFIRM_GET, parames, null, callBack)
    }
    /**
     * 所有讲题列表
     * @param id 律所id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getLawfirmSpeechList(id: Int, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        // First page only is cached, and the key includes the lawfirm id, so each lawfirm's first
        // page has its own entry. getLawfirmSeriesCourseList and getLawfirmCurriculumList follow
        // the same rule.
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_LAWFIRM_GETSPEECHLIST, parames, if (pageNum == 1) CacheMode.CACHE_AND_REMOTE else null, callBack)
    }

    /**
     * 所有系列课程列表
     * @param id 律所id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getLawfirmSeriesCourseList(id: Int, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()

        return request(URL_LAWFIRM_GETSERIESCOURSELIST, parames, if (pageNum == 1) CacheMode.CACHE_AND_REMOTE else null, callBack)
    }

    /**
     * 所有课程列表，包括：音频课、直播课、文件、文字相关课
     * @param id 律所id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getLawfirmCurriculumList(id: Int, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_LAWFIRM_GETCURRICULUMLIST, parames, if (pageNum == 1) CacheMode.CACHE_AND_REMOTE else null, callBack)
    }

    /**
     * 轮播滚动内容
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun listRewardAmount(callBack: KCallback<String>): String {
        // Always cached with no parameters, so the key is the bare path.
        return request(URL_REWARD_LISTREWARDAMOUNT, null, CacheMode.CACHE_AND_REMOTE, callBack)
    }

    /**
     * 获取录课音频
     * @param cid 课程id
     * @param id 类型0所有 1音频课 2文字课
     * @param type 课程类型 3专栏课 7系列课
     * @param callBack 回调
     */
    fun getCourseUrl(cid: Int, id: Int, type: Int, callBack: KCallback<String>): String {
        // The three integers are sent as given. Per the doc, id picks the content kind (0 for all)
        // and type picks the course kind.
        val parames = mutableMapOf<String, String>()
        parames["cid"] = cid.toString()
        parames["id"] = id.toString()
        parames["type"] = type.toString()
        return request(URL_COURSE_GETCOURSEURL, parames, null, callBack)
    }

    /**
     * 加入购物车
     * @param id 课程id
     * @param callBack 回调
     */
    fun addCart(id: Int, callBack: KCallback<JSONObject>): String {
        // Cart changes use JSONObject callbacks and are never cached.
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        return request(URL_CART_ADD, parames, null, callBack)
    }

    /**
     * 移除购物车
     * @param id 课程id
     * @param callBack 回调
     */
    fun delCart(id: Int, callBack: KCallback<JSONObject>): String {
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        return request(URL_CART_DEL, parames, null, callBack)
    }

    /**
     * 进入购物车
     * @param callBack 回调
     */
    fun cartList(callBack: KCallback<String>): String {
        // No parameters, and no caching, so each call goes to the network.
        return request(URL_CART_CARTLIST, null, null, callBack)
    }


    /**
     * 根据请求参数检测应该何种方式提交订单
     * @param jsonparams 参数
     * @param callBack 回调
     */
    fun checkOut(jsonparams: Map<String, Any>, callBack: KCallback<JSONObject>): String {
        // The caller's map, which may hold non-string values, is turned into one string by
        // AppUtil.toGenerateDesDecryptStr. That string becomes the only form field, named data.
        val jsonStr = AppUtil.toGenerateDesDecryptStr(jsonparams)
        val params = HashMap<String, String>()
        params.put("data", jsonStr)
        // The same string is given to AppUtil.toGenerateHeader, so the headers come from exactly
        // the data that is sent. That pairing is why checkOut, modifyOrder and userPay go through
        // requestAndHeaders rather than request.
        return requestAndHeaders(URL_CART_LIST, params, AppUtil.toGenerateHeader(jsonStr), null, callBack)
    }

    /**
     * 获取用户订单信息
     * @param orderNo 订单号
     * @param callBack 回调
     */
    fun modifyOrder(orderNo: String, callBack: KCallback<JSONObject>): String {
        // orderNo is first wrapped in a map, so it goes through the same string conversion as
        // checkOut and userPay.
        val jsonparams = mutableMapOf<String, Any>()
        jsonparams["orderNo"] = orderNo
        val jsonStr = AppUtil.toGenerateDesDecryptStr(jsonparams)

        // The data field and the header are each built from AppUtil.toGenerateDesDecryptStr
        // applied to the same jsonparams map.
        return requestAndHeaders(URL_USERPAY_MODIFYORDER, mutableMapOf<String, String>("data" to AppUtil.toGenerateDesDecryptStr(jsonparams)), AppUtil.toGenerateHeader(jsonStr), null, callBack)
    }

    /**
     * 用户支付
     * @param jsonparams 参数
     * @param callBack 回调
     */
    fun userPay(jsonparams: Map<String, Any>, callBack: KCallback<JSONObject>): String {
        // Wrapped the same way as checkOut: one data field plus headers from the same string, and
        // never cached.
        val jsonStr = AppUtil.toGenerateDesDecryptStr(jsonparams)
        val params = HashMap<String, String>()
        params.put("data", jsonStr)
        return requestAndHeaders(URL_USERPAY_USERPAY, params, AppUtil.toGenerateHeader(jsonStr), null, callBack)
    }

    /**
     * 课程收藏列表
     * @param userId 用户id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getCollectCourseContent(userId: String, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        // type is fixed to 1 here and to 2 in getCollect, so the caller cannot choose it.
        parames["type"] = 1.toString()
        parames["userId"] = userId
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_COLLECT_GETCOLLECTCOURSECONTENT, parames, null, callBack)
    }

    /**
     * 讲题收藏列表
     * @param userId 用户id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getCollect(userId: String, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["type"] = 2.toString()
        parames["userId"] = userId
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_COLLECT_GETCOLLECT, parames, null, callBack)
    }
    /**
     * 消息列表
     * @param userId 用户id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getNotice(userId: String, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["userId"] = userId
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        // Only the first page is cached, and userId is part of the key, so users do not share an
        // entry.
        return request(URL_USER_GETNOTICE, parames, if (pageNum == 1) CacheMode.CACHE_AND_REMOTE else null, callBack)
    }

    /**
     * 根据类型获取消息
     * @param userId 用户id
     * @param type 0 系统信息 1我的课程 2我的讲题 3我的讲题评论 4我的问题 5我的课程收藏列表 6我的已购列表 7我的视频列表
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getNoticeTypeInfo(type: Int, userId: String, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        // type is sent as a decimal string. Unlike getNotice, no page of this list is cached.
        parames["type"] = type.toString()
        parames["userId"] = userId
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_USER_GETNOTICETYPEINFO, parames, null, callBack)
    }

    /**
     * 我的课程
     * @param userId 用户id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun alreadyBoughtList(userId: String, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        // userId and paging only, and never cached; rechargeList and myRewardList send the same
        // four fields to their own endpoints.
        val parames = mutableMapOf<String, String>()
        parames["userId"] = userId
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_USERPAY_ALREADYBOUGHTLIST, parames, null, callBack)
    }

    /**
     * 充值记录
     * @param userId 用户id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun rechargeList(userId: String, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["userId"] = userId
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_USERPAY_RECHARGELIST, parames, null, callBack)
    }

    /**
     *我的打赏记录
     * @param userId 用户id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun myRewardList(userId: String, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["userId"] = userId
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_USERPAY_MYREWARDLIST, parames, null, callBack)
    }

    /**
     * 修改密码
     * @param userId 用户token
     * @param oldpass 旧密码
     * @param newpass 新密码
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun modifypass(userId: String, oldpass: String, newpass: String, callBack: KCallback<String>): String {
        // Both passwords pass through MD5Util.get32MD5String on their own. Empty strings are
        // hashed too, since nothing here checks them.
        val parames = mutableMapOf<String, String>()
        parames["userId"] = userId
        val passMD5 = MD5Util.get32MD5String(oldpass)
        parames["oldPass"] = passMD5
        val newpassMD5 = MD5Util.get32MD5String(newpass)
        parames["newPass"] = newpassMD5
        return request(URL_USER_MODIFYPASS, parames, null, callBack)
    }

    /**
     * 绑定mobile
     * @param mobile 手机号
     * @param valiCode 验证码
     * @param password 密码
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun bindingMobile(mobile: String, valiCode: String, password: String, callBack: KCallback<JSONObject>): String {
        // The password is hashed as in login, while mobile and valiCode go out as given.
        val parames = mutableMapOf<String, String>()
        parames["mobile"] = mobile
        parames["valiCode"] = valiCode
        val passMD5 = MD5Util.get32MD5String(password)
        parames["password"] = passMD5
        return request(URL_ACCOUNT_BINDINGMOBILE, parames, null, callBack)
    }

    /**
     * 解绑mobile
     * @param mobile 手机号
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun unbindingMobile(mobile: String, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["mobile"] = mobile
        return request(URL_ACCOUNT_UNBINDINGMOBILE, parames, null, callBack)
    }

    /**
     * 绑定微信
     * @param uniqueCode 登录用户的id
     * @param nickname 微信昵称
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun bindingWechat(uniqueCode: String, nickname: String, callBack: KCallback<String>): String {
        // uniqueCode and the nickname are sent as given. unbindingWechat sends only uniqueCode.
        val parames = mutableMapOf<String, String>()
        parames["uniqueCode"] = uniqueCode
        parames["wechatNickname"] = nickname
        return request(URL_ACCOUNT_BINDINGWECHAT, parames, null, callBack)
    }

    /**
     * 解绑wechat
     * @param uniqueCode 登录用户的id
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun unbindingWechat(uniqueCode: String, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["uniqueCode"] = uniqueCode
        return request(URL_ACCOUNT_UNBINDINGWECHAT, parames, null, callBack)
    }

    /**
     * 我的消息列表
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getMyMessageList(pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_MESSAGE_GETMYMESSAGELIST, parames, null, callBack)
    }

    /**
     * 获取反馈列表
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun feedbackList(pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_FEEDBACK_FEEDBACKLIST, parames, null, callBack)
    }

    /**
     * 添加反馈信息
     * @param content 反馈内容
     * @param contact 联系方式
     * @param feedbackImgs 反馈内容图片
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun addFeedback(content: String, contact: String, feedbackImgs: List<File>, callBack: KCallback<String>): String {
        // Builds a form-data multipart body instead of a parameter map, so the call goes through
        // requestWithBody and is never cached.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("content", content)
                .addFormDataPart("contact", contact)
                .addFormDataPart("imgCount", feedbackImgs.size.toString())
        // imgCount is always sent. With no images it is 0 and the body holds only the three text
        // parts.
        if (feedbackImgs.isNotEmpty()) {
            // Parts are named by position: three files give feedbackImg0, feedbackImg1 and
            // feedbackImg2. Each part carries the file's own name and a body read from that File.
            for ((index, file) in feedbackImgs.withIndex()) {
                builder.addFormDataPart("feedbackImg$index"
                        , file.name
                        , RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), file))
            }
        }
        // The part order is fixed by the order of the calls above: content, contact, imgCount,
        // then the images in list order.
        val body = builder.build()
        return requestWithBody(URL_FEEDBACK_ADDFEEDBACK, body, callBack)
    }

    /**
     * 获取联系方式
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getPhone(callBack: KCallback<JSONObject>): String {
        return request(URL_FEEDBACK_GETCONTACTPHONE, null, null, callBack)
    }

    /**
     * 更新用户信息(post)
     * @param paramMap 参数表
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun updateUsernfo(paramMap: MutableMap<String, Any>, callBack: KCallback<String>): String {
        // Every File value becomes a part named head_img, whatever its key. Every other value
        // becomes a text part under its own key, using toString.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Parts follow the map's iteration order. For a map from mutableMapOf, that is insertion
        // order.
        for ((key, value) in paramMap) {
            // For example, a map of nickname to "nick" and avatar to a File a.jpg gives a text
            // part nickname=nick and a file part head_img named a.jpg.
            if (value is File) {
                builder.addFormDataPart("head_img"
                        , value.name
                        , RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), value))
            } else {
                builder.addFormDataPart(key, value.toString())
            }
        }
        val body = builder.build()
        return requestWithBody(URL_USER_UPDATEMYINFO, body, callBack)
    }

    /**
     * 添加评论或看法
     * @param cid:讲题id
     * @param message:内容
     * @param callBack
     */
    fun addMessage(cid: Int, message: String, callBack: KCallback<String>): String {
        // The course id goes under the key cId, with a capital I, and the message text is sent
        // unchanged.
        val parames = mutableMapOf<String, String>()
        parames["message"] = message
        parames["cId"] = cid.toString()
        return request(URL_MESSAGE_ADDMESSAGE, parames, null, callBack)
    }

    /**
     * 删除评论
     * @param callBack
     */
    fun delMessage(commentid: String, callBack: KCallback<JSONObject>): String {
// - @param mId:评论和看法id
        val parames = mutableMapOf<String, String>()
        // The comment id is sent under mId.
        parames["mId"] = commentid
        return request(URL_MESSAGE_DELMESSAGE, parames, null, callBack)
    }

    /**
     * 取消评论点赞
     * @param callBack
     */
    fun unLikeComment(commentid: String, callBack: KCallback<JSONObject>): String {
//     - @param id:评论id
        val parames = mutableMapOf<String, String>()
        // unLikeComment and addApplaud send the same single id field, so only the endpoint decides
        // whether the call likes or unlikes.
        parames["id"] = commentid
        return request(URL_MESSAGE_CANCELMESSAGE, parames, null, callBack)
    }

    /**
     * 评论点赞
     * @param callBack
     */
    fun addApplaud(commentid: String, callBack: KCallback<JSONObject>): String {
//     - @param id:评论id
        val parames = mutableMapOf<String, String>()
        parames["id"] = commentid
        return request(URL_MESSAGE_ADDAPPLAUD, parames, null, callBack)
    }

    /**
     * 获取免费试读列表
     * @param id 课程id
     * @param pageNum 页码
     * @param pageSize 页码数
     * @param callBack 回调
     * @return 返回请求的tag
     */
    fun getFreereadList(id: Int, pageNum: Int, pageSize: Int, callBack: KCallback<String>): String {
        // The free-read list is never cached, on any page.
        val parames = mutableMapOf<String, String>()
        parames["id"] = id.toString()
        parames["pageNum"] = pageNum.toString()
        parames["pageSize"] = pageSize.toString()
        return request(URL_COURSE_GETFREEREAD, parames, null, callBack)
    }

    /**
     * 检查更新
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun checkUpdate(callBack: KCallback<JSONObject>): String {
        // No parameters and no caching, so each update check goes to the network.
        return request(URL_APPVERSION_CHECKUPDATE, null, null, callBack)
    }

    /**
     * 设备埋点
     * @param objectId 请求参数
     * @param type 请求类型
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun addStatical(objectId: Int, type: Int, callBack: KCallback<JSONObject>): String {
        // Both integers are sent as decimal strings, and the reply is not cached.
        val parames = mutableMapOf<String, String>()
        parames["objectId"] = objectId.toString()
        parames["type"] = type.toString()
        return request(URL_STATISTICAL_ADDSTATICAL, parames, null, callBack)
    }

    /**
     * 获取充值记录
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getRechargeList(callBack: KCallback<String>): String {
        // With no parameters, the reply is cached under the bare path. Unlike rechargeList, it
        // takes no paging or userId.
        return request(URL_RECHARGE_GETRECHARGELIST, null, CacheMode.CACHE_AND_REMOTE, callBack)
    }

    /**
     * 申请索取资料
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun sendEmail(emailAddress: String, objectId: Int, type: Int, callBack: KCallback<String>): String {
//     - @param emailAddress 邮箱地址
//     - @param type 资料来源：1是讲题、2是老师课件、3是律所
        val parames = mutableMapOf<String, String>()
        // objectId goes out under id, and emailAddress is sent as given.
        parames["id"] = objectId.toString()
        parames["type"] = type.toString()
        parames["emailAddress"] = emailAddress
        return request(URL_EMAIL_SENDEMAIL, parames, null, callBack)
    }

    /**
     * 获取VIP信息
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getVipInfo(callBack: KCallback<String>): String {
        // An empty map, not null, is passed. With mode null no cache key is made, so the
        // difference only reaches addParams.
        val parames = mutableMapOf<String, String>()
        return request(URL_VIP_GETVIPINFO, parames, null, callBack)
    }

    /**
     * 获取VIP价格等级
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun getVipLevel(callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        return request(URL_VIP_GETVIPLEVEL, parames, null, callBack)
    }

    /**
     * 购买VIP课程
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun buyVip(callBack: KCallback<String>): String {
        val parames = mutableMapOf<String, String>()
        return request(URL_VIP_GETVIPLEVEL, parames, null, callBack)
    }

    /**
     * 打赏开始
     * @param type 打赏类型 0 音频课 3  专栏课 7 系列课
     * @param courseId 课程id
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun awardStart(type: Int, courseId: Int, callBack: KCallback<String>): String {
        // type and courseId are sent as decimal strings. Per the doc, type 0, 3 or 7 picks the
        // course kind.
        val parames = mutableMapOf<String, String>()
        parames["type"] = type.toString()
        parames["courseId"] = courseId.toString()
        return request(URL_AWARD_AWARDSTART, parames, null, callBack)
    }

    /**
     * 打赏结束
     * @param type 打赏类型 0 音频课 3  专栏课 7 系列课
     * @param courseId 课程id
     * @param callBack 回调
     * @return 返回请求的tag
     */
    @SuppressLint("CheckResult")
    fun awardEnd(type: Int, courseId: Int, callBack: KCallback<String>): String {
        // Sends the same two fields as awardStart, to the end endpoint, so a start and its end
        // carry matching values when called with the same arguments.
        val parames = mutableMapOf<String, String>()
        parames["type"] = type.toString()
        parames["courseId"] = courseId.toString()
        return request(URL_AWARD_AWARDEND, parames, null, callBack)
    }
}
