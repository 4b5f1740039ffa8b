/*
 * Holds the app-wide constants: lesson and web-page type codes, server and share base addresses,
 * storage keys, verification-code flags, date patterns, input-validation regexes, event type
 * names, the Realm file settings, page size and network timeouts. The share-page templates are
 * plain vals built by appending paths to ServerInstance.instance.shareUrl. They are computed when
 * the object is first initialized, so they keep the shareUrl value of that moment. They contain %s
 * placeholders that getShareUrl fills in. Const vals are inlined at call sites and do not trigger
 * that initialization.
 */
package com.free.hookup.dating.apps.wild.constant

import com.free.hookup.dating.apps.wild.ServerInstance
import com.velmenex.velmenexQ.R

object AppConstant {
    /**
     * Lesson kind codes 0 to 2, compared as plain ints.
     */
    const val TYPE_MIRCO_LESSON = 0
    const val TYPE_SERIES_LESSON = 1
    const val TYPE_LESSON = 2

    const val RELEASE_SHARE_URL = "https://www.app-share.example/"
    const val DEV_APP_SHARE_URL = "https://dev.app-share.example/"

    //线上地址
    const val RELEASE_SERVER_API_URL = "https://appapi.app-share.example/share/"

    const val DEBUG_SERVER_API_200 = "https://appdev.app-share.example/share/"

    //debug环境
    val DEBUG_SERVER_API_3_6 = "http://203.0.113.10:8081/share/"

    //debug环境
    const val DEBUG_SERVER_API_WX = "https://wx.app-share.example/share/"
    const val JSON_RESULT_KEY = "result"
    const val SPKEY_USER_DATA = "USER_DATA"
    const val USERPROFILE = "USERPROFILE"
    /**
     * Codes telling which flow a requested verification code serves. Values are 1, 2 and 4 to 7,
     * as the inline comments list.
     */
    const val REGISTER_CODE_FLAG = 1                //注册1-
    const val FINDPASSWORD_CODE_FLAG = 2            //找回密码2-
    const val VALIPHONE_CODE_FLAG = 4               //换新手机号4-
    const val CHANGEPHONE_CODE_FLAG = 5             //修改绑定的手机号5-
    const val UNBINDPHONE_CODE_FLAG = 6             //解绑手机号6-
    const val BINDPHONE_CODE_FLAG = 7               //绑定手机号7-
    /**
     * Pattern letters follow java.text.SimpleDateFormat: MM is month, mm is minute, HH is a
     * 24-hour hour, so 2 pm prints as 14:00.
     */
    const val HM_DATEFORMAT = "HH:mm"
    const val YMD_DATEFORMAT = "yyyy-MM-dd"
    const val YMD_DATEFORMAT2 = "MM/dd/yyyy"
    const val YMDHM_DATEFORMAT = "yyyy-MM-dd HH:mm"
    const val YMDHMS_DATEFORMAT = "yyyy-MM-dd HH:mm:ss"
    const val MDHM_DATEFORMAT = "MM-dd HH:mm"
    //最后一个版本号
    const val LAST_APPVERSION = "last_appversion"
    const val APPSP_CACHE = "appcache"
    //引导页面 播放页面引导课程 播放页面引导教材
    const val CACHE_SHOW_GUIDEPAGE_VERSIONCODE = "guidepage_versioncode"
    const val CACHE_SHOW_PLAYGUIDEPAGE_COURSE_VERSIONCODE = "playguidepage_course_versioncode"
    const val CACHE_SHOW_PLAYGUIDEPAGE_MCOURSE_VERSIONCODE = "playguidepage_mcourse_versioncode"

    const val PLAYER_SPEED_KEY = "playerspeed"

    const val CACHE_KEY = "cache_key"

    //微信APPID
    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    @JvmField
    val DEFAULT_IMG = R.drawable.iv_default_img
    @JvmField
    val DEFAULT_BANNER = R.drawable.iv_default_banner
    @JvmField
    val DEFAULT_AVATAR = R.drawable.iv_default_img
    const val SEARCH_TAGS_KEY = "search_tags_key"//搜索历史缓存
    /*1=男，2=女*/
    const val MALE = 1
    const val FEMALE = 2
    const val ACCOUNTTYPE_PHONE = 0
    const val ACCOUNTTYPE_WECHAT = 1
    //播放速度
    val PLAYER_SPEED_1 = 65537
    val PLAYER_SPEED_1_25 = 327684
    val PLAYER_SPEED_1_5 = 196610

    //课件地址 （微课ID）
    val COURSEWARE_URL = ServerInstance.instance.shareUrl+ "speech/%s/kejian"
    //分享课程地址 （课程ID）
    val shareCourseUrl = ServerInstance.instance.shareUrl + "course/%s"
    //分享微课地址 （课程ID）
    val shareVoiceUrl = ServerInstance.instance.shareUrl + "speech/%s"
    //分享试读地址（课程ID,theme_id）
    val shareCourseTryReadUrl = ServerInstance.instance.shareUrl + "course/%s/content/%s"
    //web用户协议
    val agreementUrl = ServerInstance.instance.shareUrl + "agreement.html"
    //web隐私协议
    val privateUrl = ServerInstance.instance.shareUrl + "privacy.html"
    //bugShake网页
    val bugoutUrl = ServerInstance.instance.shareUrl + "help/what_is_bugShake.html"
    //充值激活网页
    val rechargeguideUrl = ServerInstance.instance.shareUrl + "help/rechargeguide.html"
    //绑定微信
    val weixinUrl = ServerInstance.instance.shareUrl + "weixin"
    //支付宝
    val PAY_ALI = 2
    //微信支付
    val PAY_WECHAT = 1
    //余额支付
    val PAY_BALANCE = 3

    /**
     * Codes choosing which kind of page the web screen shows. WEB_TYPE_CUSTOM_URL only needs the
     * target address.
     */
    val WEB_TYPE_TRY_READ = 1
    val WEB_TYPE_LESSON_MQK = 3	//购买页面
    val WEB_TYPE_LESSON_MESSAGE = 4	//课程说明
    val WEB_TYPE_COURSEWARE_MICROLESSON = 5	//微课课件WEB
    val WEB_TYPE_COURSEWARE_LESSON = 6	//课程课件WEB
    val WEB_TYPE_CUSTOM_URL = 7 //h5页面，只需要传入需要访问的url即可

    //账号类型
    val WTAccountTypePhone = 1
    val WTAccountTypeEmail = 2
    val WTAccountTypeQQ = 3
    val WTAccountTypeWeChat = 4
    val WTAccountTypeSina = 5

    /**
     * Fills the %s slots of a template in order through String.format, which uses the default
     * locale. For example, getShareUrl(shareCourseTryReadUrl, 12, 3) gives shareUrl +
     * "course/12/content/3". Too few arguments throw MissingFormatArgumentException, and extra
     * ones are ignored.
     */
    fun getShareUrl(format: String, vararg parms: Any): String = String.format(format, *parms)

    /**
     * Each pattern accepts 1 to N characters drawn from CJK ideographs, ASCII letters (plus digits
     * and underscore for nicknames), or a mix. N is 38 for nicknames, 10 for trades and 60 for
     * companies.
     */
    const val nickname_regex = "^([\\u4e00-\\u9fa5]{1,38})|[a-zA-Z_0-9]{1,38}|[\\u4E00-\\u9FA5A-Za-z0-9_]{1,38}$"
    const val trade_regex = "^([\\u4e00-\\u9fa5]{1,10})|[a-zA-Z]{1,10}|[\\u4E00-\\u9FA5A-Za-z]{1,10}$"
    const val company_regex = "^([\\u4e00-\\u9fa5]{1,60})|[a-zA-Z]{1,60}|[\\u4E00-\\u9FA5A-Za-z]{1,60}$"
    /**
     * Passwords must be 6 to 16 ASCII letters or digits, so "abc12" (5 characters) fails and
     * "abc_123" fails on the underscore.
     */
    const val passwrod_regex = "^[0-9a-zA-Z]{6,16}$"       //6-16位数字或英文

    /**
     * Realm needs the schema version raised whenever the stored model changes. Otherwise opening
     * the existing file fails.
     */
    const val REALM_NAME = "velmenex.realm"
    const val REALM_VERSION = 2L

    //事件类型
    const val EventType_refresh = "refresh_type"
    /**
     * Event names act as keys to tell broadcast events apart, so each string must stay unique.
     */
    const val EventType_WeChatPay_Result = "wechat_payresult_type"
    const val EventType_DownloadUpdate = "downloadupdate_type"
    const val EventType_ReLogin = "relogin_type"
    const val EventTypePay_Result = "payresult_type"
    const val EventType_LeavingMessage = "leavingmessage_type"
    const val EventType_PushMessage = "pushmessage_type"
    const val EventType_PlayStatus_Change = "playstatus_change_type"

    //xiaomi推送
    const val MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID"
    const val MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY"

    //分页加载的每次最大请求数量
    const val MAX_PAGESIZE = 20
    /**
     * Timeouts are Longs. The time unit is chosen where they are applied.
     */
    val DEFAULT_CONNECT_TIMEOUT = 15L
    val DEFAULT_READ_TIMEOUT = 30L
    val DEFAULT_WRITE_TIMEOUT = 15L
}
