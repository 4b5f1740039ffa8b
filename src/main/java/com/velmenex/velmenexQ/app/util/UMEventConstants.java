package com.velmenex.velmenexQ.app.util;

/**
 * Each constant's string value, not its Java name, is what callers pass on as the event key. Two
 * constants may share a screen but must never share a value, or their events merge into one.
 * Values are compared as exact, case-sensitive strings, so editing one (even only its case) turns
 * it into a new key, and events recorded under the old value stay under the old value. Several
 * values deliberately use the spelling "eriesCourse"; keep it as written wherever an existing key
 * is matched. The numbered lists in the doc comments name the extra fields each event carries;
 * nothing in this class enforces them.
 */
public class UMEventConstants {

    //业务埋点

    /*视频播放  kPractice_Detail_play
    */
    public static final String KPRACTICE_DETAIL_PLAY = "kPractice_Detail_play";
    /**
     * 进入消费记录
     * kUser_ExpenseCalendar
     * 预留字段: 1.暂无
     */
    public static final String KUSER_EXPENSECALENDAR = "kUser_ExpenseCalendar";
    /**
     * 进入微信支付界面  kUser_Balance_Recharge
     * 预留字段:
     * 1.暂无
     */
    public static final String KUSER_BALANCE_RECHARGE = "kUser_Balance_Recharge";

    /**
     * 个人中心—个人账户-微信账户绑定弹框点击确认  kUser_Personalaccount_WechatBinding_Determine
     * 1. weixinCode 微信授权码  2.telephone 电话号码  3.type 类型
     */
    public static final String KUSER_PERSONALACCOUNT_WECHATBINDING_DETERMINE
            = "kUser_Personalaccount_WechatBinding_Determine";
    /**
     * 个人中心—个人账户-点击微信账户绑定 kUser_Personalaccount_WechatBinding
     * 1.weixinCode 微信授权码 2.inviteCode 邀请码
     */
    public static final String KUSER_PERSONALACCOUNT_WECHATBINDING = "kUser_Personalaccount_WechatBinding";
    /**
     * 个人中心—个人账户-手机绑定弹框点击确定 kUser_Personalaccount_phoneBinding_Determine
     * 1.telephone 手机号码 2. code 验证码 3. inviteCode 邀请码
     */
    public static final String KUSER_PERSONALACCOUNT_PHONEBINDING_DETERMINE
            = "kUser_Personalaccount_phoneBinding_Determine";
    /**
     * 个人中心—个人账户-点击手机绑定  kUser_Personalaccount_phoneBinding
     * 1.telephone 电话号码 2code 验证码  3.inviteCode 邀请码
     */
    public static final String KUSER_PERSONALACCOUNT_PHONEBINDING = "kUser_Personalaccount_phoneBinding";
    /**
     * 个人中心——个人账户 kUser_Personalaccount 1. inviteCode 邀请码
     */
    public static final String KUSER_PERSONALACCOUNT = "kUser_Personalaccount";
    /**
     * “系列课程”—列表item进入详情 eriesCourse_ListItem
     * 1.classID  课程ID 课程ID 2.className  课程名称 3.fromwhere  来源(只有标签页传)
     */
    public static final String ERIESCOURSE_LISTITEM = "eriesCourse_ListItem";
    /**
     * 主页系列课程点击+看全部  Homepage_eriesCourseAll
     * 1. inviteCode 邀请码
     */
    public static final String HOMEPAGE_ERIESCOURSEALL = "Homepage_eriesCourseAll";
    /**
     * HomepageSeries_Lessons_ListItem
     * 1.		eventLabel  进入课程ID 2inviteCode 邀请码
     */
    public static final String HOMEPAGESERIES_LESSONS_LISTITEM = "HomepageSeries_Lessons_ListItem";
    /**
     * 主页系列课程 HomepageSeries_Training_ListItem
     * 1.eventLabel  进入专辑ID 2.inviteCode 邀请码
     */
    public static final String HOMEPAGESERIES_TRAINING_LISTITEM = "HomepageSeries_Training_ListItem";
    /**
     * 主页系列课程 HomepageSeries_BoutiqueQusetion_ListItem
     * 1.eventLabel  进入id
     * 2.inviteCode 邀请码
     */
    public static final String HOMEPAGESERIES_BOUTIQUEQUSETION_LISTITEM = "HomepageSeries_BoutiqueQusetion_ListItem";

    /**
     * 付费课程列表item点击
     * PURCHASE_ERIESCOURSE_LISTITEM
     * 预留字段：
     * 1.classID（int）->课程ID
     * 2.className（NSString）->课程标题
     * 3.fromwhere（NSString）标签页面名称
     */
    public static final String PURCHASE_ERIESCOURSE_LISTITEM = "Purchase_eriesCourse_ListItem";
    /**
     * 付费课程点击列表tab
     * PURCHASE_ERIESCOURSE
     * 预留字段
     */
    public static final String PURCHASE_ERIESCOURSE = "Purchase_eriesCourse";

    /**
     * 付费专辑点击列表item
     * PURCHASE_TRAINING_LISTITEM
     * 预留字段：
     * 1.trainingID（Int）  ->专辑ID
     * 2.trainingName（nsstring）->专辑名称
     */
    public static final String PURCHASE_TRAINING_LISTITEM = "Purchase_Training_ListItem";
    /**
     * 付费专辑点击列表tab
     * PURCHASE_TRAINING
     * 预留字段
     */
    public static final String PURCHASE_TRAINING = "Purchase_Training";
    /**
     * 付费实践页点击列表tab
     * PURCHASE_PRACTICE
     * 预留字段
     */
    public static final String PURCHASE_PRACTICE = "Purchase_Practice";
    /**
     * 主页课程页面点击列表item
     * HOMEPAGE_PRACTICE_LISTITEM
     * 1.nameID（int）->实践ID
     * 2.name（NSString）->实践名称
     */
    public static final String HOMEPAGE_PRACTICE_LISTITEM = "Homepage_Practice_ListItem";
    /**
     * 主页课程页面点击课程排行榜（新）title视图
     * HOMEPAGE_PRACTICE
     * 无预留字段
     */
    public static final String HOMEPAGE_PRACTICE = "Homepage_Practice";
    /**
     * 主页课程页面点击课程排行榜（新）header+视图
     * HOMEPAGE_PRACTICEALL
     * 无预留字段
     */
    public static final String HOMEPAGE_PRACTICEALL = "Homepage_PracticeAll";
    /**
     * 主页课程页面点击课程排行榜（新）视图item
     * HOMEPAGE_PROFESSIONALORGANIZATIONS_LISTITEM
     * 1.nameID（int）-》专业机构ID
     * 2.name（NSString）-》专业机构名称
     */
    public static final String HOMEPAGE_PROFESSIONALORGANIZATIONS_LISTITEM = "Homepage_ProfessionalOrganizations_ListItem";
    /**
     * 主页课程页面点击课程排行榜（专业）+视图
     * HOMEPAGE_PROFESSIONALORGANIZATIONSALL
     * 无预留字段
     */
    public static final String HOMEPAGE_PROFESSIONALORGANIZATIONSALL = "Homepage_ProfessionalOrganizationsAll";
    /**
     * 主页课程页面点击课程排行榜（新）视图item
     * HOMEPAGE_POPULARTRAINING
     * 预留字段：
     * 1.trainingID（int）->机构ID
     * 2.trainingName（NSString）->机构名称

     */
    public static final String HOMEPAGE_POPULARTRAINING = "Homepage_PopularTraining";
    /**
     * 主页课程页面点击课程排行榜（新）+视图
     * HOMEPAGE_POPULARTRAININGALL
     * 无预留字段
     */
    public static final String HOMEPAGE_POPULARTRAININGALL = "Homepage_PopularTrainingAll";

    /**
     * 系列课程详情 分享 微信 ERIESCOURSE_DETAIL_SHARE_WECHAT
     * 1.courseName 课程名称 2.courseId 课程Id
     */
    public static final String ERIESCOURSE_DETAIL_SHARE_WECHAT = "eriesCourse_Detail_Share_Wechat";
    /**
     * ERIESCOURSE_DETAIL_SHARE_WECHATCIRCLE
     * 1.courseName 课程名称 2.courseId 课程Id
     */
    public static final String ERIESCOURSE_DETAIL_SHARE_WECHATCIRCLE = "eriesCourse_Detail_Share_WechatCircle";

    /**
     * ERIESCOURSE_DETAIL_SHARE
     * 1.courseName 课程名称    2.courseId 课程Id
     */
    public static final String ERIESCOURSE_DETAIL_SHARE = "eriesCourse_Detail_Share";
    /**
     * 系列课程详情 点击写留言以问章节 ERIESCOURSE_DETAIL_WRITEMESSAGES
     * 1.courseName 课程名称    2.courseId 课程Id
     */
    public static final String ERIESCOURSE_DETAIL_WRITEMESSAGES = "eriesCourse_Detail_Writemessages";

    /**
     * The value ends in lower-case "message", unlike "Writemessages" just above. The two are
     * separate keys and must stay distinct strings.
     */
    public static final String ERIESCOURSE_DETAIL_MESSAGE = "eriesCourse_Detail_message";
    /**
     * 系列课程详情 点击学术会员 ERIESCOURSE_DETAIL_ACADEMICPROBATION
     * 1.courseName 课程名称        2.courseId 课程Id
     */
    public static final String ERIESCOURSE_DETAIL_ACADEMICPROBATION = "eriesCourse_Detail_AcademicProbation";
    /**
     * 点击积分支付 ERIESCOURSE_DETAIL_PAY_BALANCEPAY
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String ERIESCOURSE_DETAIL_PAY_BALANCEPAY = "eriesCourse_Detail_Pay_Balancepay";
    /**
     * eriesCourse_Detail_Pay_Alipay
     * 1. courseName 课程名称        2.courseId 课程Id
     */
    public static final String ERIESCOURSE_DETAIL_PAY_ALIPAY = "eriesCourse_Detail_Pay_Alipay";
    /**
     * 点击微信支付  ERIESCOURSE_DETAIL_PAY_WECHATPAY
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String ERIESCOURSE_DETAIL_PAY_WECHATPAY = "eriesCourse_Detail_Pay_WeChatpay";
    /**
     * 点击支付 ERIESCOURSE_DETAIL_PAY
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String ERIESCOURSE_DETAIL_PAY = "eriesCourse_Detail_Pay";
    /**
     * 系列课程详情进入分享页eriesCourse_Detail
     * eventLabel-># 课程ID
     * inviteCode -> 邀请码
     */
    public static final String ERIESCOURSE_DETAIL = "eriesCourse_Detail";
    /**
     * 点击去结算按钮 -> KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART_SETTLEMENT
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART_SETTLEMENT = "kPractice_PayDetails_Join_ShoppingCart_Settlement";

    /**
     * 点击支宝支付 ->KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART_SETTLEMENT_ALIPAY
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART_SETTLEMENT_ALIPAY = "kPractice_PayDetails_Join_ShoppingCart_Settlement_Alipay";
    /**
     * 结算积分支付 ->KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART_SETTLEMENT_BALANCEPAY
     */
    public static final String KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART_SETTLEMENT_BALANCEPAY = "kPractice_PayDetails_Join_ShoppingCart_Settlement_Balancepay";
    /**
     * 结算微信支付 ->KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART_SETTLEMENT_WECHATPAY
     */
    public static final String KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART_SETTLEMENT_WECHATPAY = "kPractice_PayDetails_Join_ShoppingCart_Settlement_WeChatpay";
    /**
     * 关于无同   KUSER_SETTING_ABOUT
     * 预留字段 1.只针对跳转
     */
    public static final String KUSER_SETTING_ABOUT = "kUser_Setting_About";
    /**
     * KUSER_CUSTOMER
     * 预留字段 1.只针对跳转
     */
    public static final String KUSER_CUSTOMER = "kUser_Customer";
    /**
     * PPT KPRACTICE_DETAIL_PPT  预留字段 1.courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String KPRACTICE_DETAIL_PPT = "kPractice_Detail_PPT";
    /**
     * 清除缓存 KUSER_SETTING_CLEARCACHE (只针对点击跳转)
     */
    public static final String KUSER_SETTING_CLEARCACHE = "kUser_Setting_Clearcache";
    /**
     * 清除缓存 KUSER_SETTING_CLEARCACHE_DETERMINE
     */
    public static final String KUSER_SETTING_CLEARCACHE_DETERMINE = "kUser_Setting_Clearcache_Determine";
    /**
     * 清除缓存 KUSER_SETTING_CLEARCACHE_CANCEL
     */
    public static final String KUSER_SETTING_CLEARCACHE_CANCEL = "kUser_Setting_Clearcache_cancel";
    /**
     * 点击退出登录   KUSER_SETTING_EXIT
     */
    public static final String KUSER_SETTING_EXIT = "kUser_Setting_Exit";
    /**
     * 点击协议 KUSER_SETTING_AGREEMENT
     * 预留字段 协议标题
     */
    public static final String KUSER_SETTING_AGREEMENT = "kUser_Setting_Agreement";
    /**
     * 机构注销   KUSER_SETTING_BUGOUT
     */
    public static final String KUSER_SETTING_BUGOUT = "kUser_Setting_BUGOUT";
    /**
     * "UpdatePWD" is capitalised exactly as written. A key that differs only in case counts as a
     * different event.
     */
    public static final String KUSER_SETTING_UPDATEPWD = "kUser_Setting_UpdatePWD";
    /**
     * 黑名单   KUSER_SETTING_BLACKLIST
     */
    public static final String KUSER_SETTING_BLACKLIST = "kUser_Setting_Blacklist";
    /**
     * 进入设置主页 KUSER_SETTING
     * 预留字段 1.手机号码
     */
    public static final String KUSER_SETTING = "kUser_Setting";
    /**
     * 切换私信/评论   KUSER_SETTING_PUSH
     * 1.STATUS 状态
     */
    public static final String KUSER_SETTING_PUSH = "kUser_Setting_Push";

    /**
     * 问题组件练习列表item点击    TRAINING_DETAIL_ACADEMICPROBATION
     * 预留字段 1.nameID（int）--进入的组件id
     * 2.className（NSString）组件名称
     */
    public static final String TRAINING_DETAIL_ACADEMICPROBATION = "Training_Detail_AcademicProbation";

    /**
     * 详情页面底部支付按钮点击 TRAINING_DETAIL_PAY_BALANCEPAY
     * 预留字段
     * 1.trainingId（Int）  ->专辑ID
     * 2.trainingName（NSString）->专辑名称
     */
    public static final String TRAINING_DETAIL_PAY_BALANCEPAY = "Training_Detail_Pay_Balancepay";
    /**
     * 详情页面底部微信支付 TRAINING_DETAIL_PAY_WECHATPAY
     * 预留字段
     * 1.trainingId（Int）  ->专辑ID
     * 2.trainingName（NSString）->专辑名称
     */
    public static final String TRAINING_DETAIL_PAY_WECHATPAY = "Training_Detail_Pay_WeChatpay";
    /**
     * 详情页面底部支付按钮点击 TRAINING_DETAIL_PAY_ALIPAY
     * 预留字段
     * 1.trainingId（Int）  ->专辑ID
     * 2.trainingName（NSString）->专辑名称
     */
    public static final String TRAINING_DETAIL_PAY_ALIPAY = "Training_Detail_Pay_Alipay";
    /**
     * 详情页面底部支付按钮点击 TRAINING_DETAIL_PAY
     * 预留字段
     * 1.trainingId（Int）  ->专辑ID
     * 2.trainingName（NSString）->专辑名称
     */
    public static final String TRAINING_DETAIL_PAY = "Training_Detail_Pay";
    /**
     * 详情页面底部微信分享 TRAINING_DETAIL_SHARE_WECHAT
     * 预留字段
     * 1.trainingId（Int）  ->专辑ID
     * 2.trainingName（NSString）->专辑名称
     */
    public static final String TRAINING_DETAIL_SHARE_WECHAT = "Training_Detail_Share_Wechat";
    /**
     * 详情页面底部朋友圈分享 TRAINING_DETAIL_SHARE_WECHATCIRCLE
     * 预留字段
     * 1.trainingId（Int）  ->专辑ID
     * 2.trainingName（NSString）->专辑名称
     */
    public static final String TRAINING_DETAIL_SHARE_WECHATCIRCLE = "Training_Detail_Share_WechatCircle";
    /**
     * 详情页面底部分享按钮点击 TRAINING_DETAIL_SHARE
     * 预留字段
     * 1.trainingId（Int）  ->专辑ID
     * 2.trainingName（NSString）->专辑名称
     */
    public static final String TRAINING_DETAIL_SHARE = "Training_Detail_Share";
    /**
     * 详情介绍界面点击专辑列表item TRAINING_LISTITEM
     * 预留字段
     * 1.trainingId（Int）  ->专辑ID
     * 2.trainingName（NSString）->专辑名称
     */
    public static final String TRAINING_LISTITEM = "Training_ListItem";
    /**
     * 专辑进入介绍页TRAINING_DETAIL
     * 预留字段
     * 1.trainingId（Int）  ->专辑ID
     * 2.trainingName（NSString）->专辑名称
     */
    public static final String TRAINING_DETAIL = "Training_Detail";
    /**
     * 点击加入购物车 KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String KPRACTICE_PAYDETAILS_JOIN_SHOPPINGCART = "kPractice_PayDetails_Join_ShoppingCart";
    /**
     * 点击稍后缴费按钮 KPRACTICE_PAYDETAILS_JOIN
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String KPRACTICE_PAYDETAILS_JOIN = "kPractice_PayDetails_Join";
    /**
     * 支付意愿医务操作 KPRACTICE_PAYDETAILS_PAY
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String KPRACTICE_PAYDETAILS_PAY = "kPractice_PayDetails_Pay";

    /**
     * 支付意愿积分支付 KPRACTICE_PAYDETAILS_PAY_BALANCEPAY
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String KPRACTICE_PAYDETAILS_PAY_BALANCEPAY = "kPractice_PayDetails_Pay_Balancepay";
    /**
     * 支付意愿微信支付 KPRACTICE_PAYDETAILS_PAY_WECHATPAY
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String KPRACTICE_PAYDETAILS_PAY_WECHATPAY = "kPractice_PayDetails_Pay_WeChatpay";
    /**
     * 支付意愿支付宝支付 KPRACTICE_PAYDETAILS_PAY_ALIPAY
     * 预留字段 1. courseId 课程Id        2.courseName 课程名称（中文）
     */
    public static final String KPRACTICE_PAYDETAILS_PAY_ALIPAY = "kPractice_PayDetails_Pay_Alipay";

    /**
     * 进入课程详情 KPRACTICE_DETAIL
     */
    public static final String KPRACTICE_DETAIL = "kPractice_Detail";

    /**
     * 打赏点赞 KPRACTICE_DETAIL_REWARD
     * 预留字段 1.nameID（int）--资质/视频/练习id
     * 2.className（NSString）--文件名
     */
    public static final String KPRACTICE_DETAIL_REWARD = "kPractice_Detail_reward";

    /**
     * 进行下载 KPRACTICE_DETAIL_DOWNLOAD
     * 预留字段 1.nameID（int）--资质/视频/练习id
     * 2.className（NSString）--文件名
     */
    public static final String KPRACTICE_DETAIL_DOWNLOAD = "kPractice_Detail_download";

    /**
     * 课件查看 KPRACTICE_DETAIL_COURSEWARE
     * 预留字段 1.nameID（int）--资质/视频/练习id
     * 2.className（NSString）--文件名
     */
    public static final String KPRACTICE_DETAIL_COURSEWARE = "kPractice_Detail_Courseware";

    /**
     * 倍速播放KPRACTICE_DETAIL_1_5PLAY
     */
    public static final String KPRACTICE_DETAIL_1_5PLAY = "kPractice_Detail_1_5play";

    /**
     * 倍速播放KPRACTICE_DETAIL_1_25PLAY
     */
    public static final String KPRACTICE_DETAIL_1_25PLAY = "kPractice_Detail_1_25play";

    /**
     * 缓存视频KPRACTICE_DETAIL_PLAYLISTS
     * 预留字段
     */
    public static final String KPRACTICE_DETAIL_PLAYLISTS = "kPractice_Detail_playlists";

    /**
     * 点击缓存后暂停 KPRACTICE_DETAIL_SUSPEND
     */
    public static final String KPRACTICE_DETAIL_SUSPEND = "kPractice_Detail_suspend";

    /**
     * 点击查看其他章节的问题 ->KPRACTICE_DETAIL_ANSWERINGQUESTION
     * 预留字段
     */
    public static final String KPRACTICE_DETAIL_ANSWERINGQUESTION = "kPractice_Detail_AnsweringQuestion";
    /**
     * 点击收藏 ->KPRACTICE_DETAIL_COLLECTION
     * 预留字段
     * 1.nameID（int）--资质/视频/练习id
     * 2.className（NSString）--文件名
     */
    public static final String KPRACTICE_DETAIL_COLLECTION = "kPractice_Detail_Collection";
    /**
     * 点击点赞 ->KPRACTICE_DETAIL_PRAISE
     * 预留字段
     * 1.nameID（int）--资质/视频/练习id
     * 2.className（NSString）--文件名
     */
    public static final String KPRACTICE_DETAIL_PRAISE = "kPractice_Detail_Praise";


    /*点击下载KUSER_DOWNLOAD*/
    public static final String KUSER_DOWNLOAD = "kUser_download";
    /*点击分享朋友圈KPRACTICE_DETAIL_SHARE_WECHATCIRCLE*/
    public static final String KPRACTICE_DETAIL_SHARE_WECHATCIRCLE = "kPractice_Detail_Share_WechatCircle";
    /*点击分享微信KPRACTICE_DETAIL_SHARE_WECHAT*/
    public static final String KPRACTICE_DETAIL_SHARE_WECHAT = "kPractice_Detail_Share_Wechat";
    /*点击分享按钮的"分享"KPRACTICE_DETAIL_SHARE*/
    public static final String KPRACTICE_DETAIL_SHARE = "kPractice_Detail_Share";
    /*点击缴费按钮下的"加入购物车"KUSER_SHOPPINGCART*/
    public static final String KUSER_SHOPPINGCART = "kUser_ShoppingCart";
    /*点击上一个KPRACTICE_DETAIL_PREVIOUS ,预留字段：有无下一个数据*/
    public static final String KPRACTICE_DETAIL_PREVIOUS = "kPractice_Detail_Previous";
    /*点击下一个KPRACTICE_DETAIL_NEXT，预留字段：有无下一个数据*/
    public static final String KPRACTICE_DETAIL_NEXT = "kPractice_Detail_Next";

    /**
     * 点击对应tag的item的查看全部“+”，进入TAG详情
     *      * 预留字段:							字段说明
     *      * 1	tagID				标签类型id
     */
    public static final String KCIRCLE_TOPIC_LISTITEM_PRACTICE_LISTITEM = "kCircle_Topic_ListItem_Practice_ListItem";

    /**
     * 点击tag的item的专辑item，进入实践
     *    * 预留字段:							字段说明
     *    * 1	praciceID			实践id
     */
    public static final String KCIRCLE_TOPIC_LISTITEM_PRACTICE = "kCircle_Topic_ListItem_Practice";

    /*进入课程后KPRACTICE_PAYDETAILS*/
    public static final String KPRACTICE_PAYDETAILS = "kPractice_PayDetails";

    /**
     *弹出确认/马上充值按钮 KUSER_BALANCE
     */
    public static final String KUSER_BALANCE = "kUser_Balance";
    /**
     * 1.nameID（int）--话题id
     * 2.className（NSString）--标签名
     */
    public static final String KCIRCLE_RECOMMEND = "kCircle_Recommend"; //点击推荐tag标签
    /**
     * The field list in the doc comment above (nameID, className) belongs to KCIRCLE_RECOMMEND
     * only. This and the following kCircle_ keys carry no documented fields.
     */
    public static final String KCIRCLE_NEW = "kCircle_New"; //最新推荐
    /**
     * Distinct from KCIRCLE_TOPIC_LISTITEM further down ("kCircle_Topic_ListItem"). That key and
     * the two kCircle_Topic_ListItem_Practice keys extend this prefix, but each full string is its
     * own event.
     */
    public static final String KCIRCLE_TOPIC = "kCircle_Topic"; //点击话题tag标签
    /**
     * Uses the same "kCircle_" prefix as its neighbours, so every circle-page event can be picked
     * out by that prefix. A new circle event should keep it.
     */
    public static final String KCIRCLE_DYNAMIC = "kCircle_Dynamic"; //点击发布动态
    /**
     * Not the same key as KHOMEPAGE_SEARCH ("kHomepage_Search"), even though both comments say
     * "click search". The prefix tells which page the search came from.
     */
    public static final String KCIRCLE_SEARCH = "kCircle_Search"; //点击搜索
    /**
     * Ends the group of circle-tab keys that have no documented extra fields.
     */
    public static final String KCIRCLE_QUESTION = "kCircle_Question"; //点击问题
    /*KCIRCLE_TOPIC_LISTITEM

	kCircle_Topic_ListItem*/
    public static final String KCIRCLE_TOPIC_LISTITEM = "kCircle_Topic_ListItem";
    /**
     * KHOMEPAGE_SEARCH
     * kHomepage_Search
     */
    public static final String KHOMEPAGE_SEARCH = "kHomepage_Search"; //点击搜索
    /**
     * KHOMEPAGE_SEARCH_ERIESCOURSE
     * kHomepage_Search_eriesCourse
     */
    public static final String KHOMEPAGE_SEARCH_ERIESCOURSE = "kHomepage_Search_eriesCourse"; //点击系列课程分类
    /**
     * KHOMEPAGE_SEARCH_TRAINING
     * kHomepage_Search_Training
     */
    public static final String KHOMEPAGE_SEARCH_TRAINING = "kHomepage_Search_Training"; //点击专辑训练分类
    /**
     * KHOMEPAGE_SEARCH_LISTITEM
     * kHomepage_Search_ListItem
     * 1.nameID（int）实践问题id
     * 2.className（NSString）实践问题名称
     */
    public static final String KHOMEPAGE_SEARCH_LISTITEM = "kHomepage_Search_ListItem"; //点击实践问题
    /**
     * KHOMEPAGE_BANNER
     * kHomepage_Banner
     */
    public static final String KHOMEPAGE_BANNER = "kHomepage_Banner"; //点击Banner图
    /**
     * KHOMEPAGE_SERIESCOURSE
     * kHomepage_SeriesCourse
     */
    public static final String KHOMEPAGE_SERIESCOURSE = "kHomepage_SeriesCourse"; //点击系列课程+
    /**
     * KHOMEPAGE_BOUTIQUEQUSETIONALL
     * kHomepage_BoutiqueQusetionAll
     */
    public static final String KHOMEPAGE_BOUTIQUEQUSETIONALL = "kHomepage_BoutiqueQusetionAll"; //点击专辑训练(00/01)+

    /**
     * KDISCOVERY_PLAY
     * kDiscovery_play
     * 1.nameID（int）--资质id
     * 2.className（NSString）--课程名
     */
    public static final String KDISCOVERY_PLAY = "kDiscovery_play";  //发现页轮播图片点击详情

    /**
     * KUSER_MESSAGE
     * kUser_message
     * 1.类型：评论（comment）还是点赞（agree）	type
     * 2.评论或点赞的id pcoID
     * 3.userType (是发起消息还是接受者查看) int
     */
    public static final String KUSER_MESSAGE = "kUser_message";

    /**
     * 通知中心 KUSER_NOTICECENTER
     */
    public static final String KUSER_NOTICECENTER = "kUser_NoticeCenter";
    /**
     * 意见反馈 KUSER_FEEBBACK
     */
    public static final String KUSER_FEEBBACK = "kUser_FeebBack";

    /*个人中心“我的”列表*/
    public static final String KUSER_MYANSWER = "kUser_MYAnswer";
    /**
     * The keys for the "我的" list all start with "kUser_MY" in upper case. Keep that exact prefix
     * when adding an entry, or the new key will not line up with its siblings.
     */
    public static final String KUSER_MYATT = "kUser_MYAtt";
    /**
     * Differs from KPRACTICE_DETAIL_COLLECTION ("kPractice_Detail_Collection"). That key records
     * collecting from a detail page; this one records opening the list.
     */
    public static final String KUSER_MYCOLLECTION = "kUser_MYCollection";
    /**
     * Separate from KUSER_MESSAGE ("kUser_message"), which carries type/pcoID/userType fields. No
     * fields are documented for this key.
     */
    public static final String KUSER_MYCOMMENT = "kUser_MYComment";
    /**
     * One key per list entry. Each entry needs its own value so the entries can be told apart.
     */
    public static final String KUSER_MYFANS = "kUser_MYFans";
    /**
     * "MYQuestion" and "MYWaitAAnswer" (below) are two different keys. Do not merge them.
     */
    public static final String KUSER_MYQUESTION = "kUser_MYQuestion";
    /**
     * The value is spelled "WaitAAnswer" with a doubled A. Any matching against an existing key
     * has to use that exact string.
     */
    public static final String KUSER_MYWAITAANSWER = "kUser_MYWaitAAnswer";

    /*编辑个人资料*/
    public static final String KUSER_EDIT = "kUser_Edit";
    /**
     * The profile-edit keys all start with the prefix of KUSER_EDIT ("kUser_Edit") followed by "_"
     * and the field name. KUSER_EDIT itself has no suffix, so it stays distinct from every
     * per-field key.
     */
    public static final String KUSER_EDIT_ADDRESS = "kUser_Edit_Address";
    /**
     * One key per editable profile field, named after that field. The value says which field was
     * opened; no field value is documented for these events.
     */
    public static final String KUSER_EDIT_BIRTHDAY = "kUser_Edit_Birthday";
    /**
     * Follows the same "kUser_Edit_" plus field-name pattern as the other profile-edit keys.
     */
    public static final String KUSER_EDIT_COMPANY = "kUser_Edit_Company";
    /**
     * Follows the same "kUser_Edit_" plus field-name pattern as the other profile-edit keys.
     */
    public static final String KUSER_EDIT_EDUCATION = "kUser_Edit_Education";
    /**
     * "EntryDate" and "Birthday" above are separate keys even though both are dates.
     */
    public static final String KUSER_EDIT_ENTRYDATE = "kUser_Edit_EntryDate";
    /**
     * Follows the same "kUser_Edit_" plus field-name pattern as the other profile-edit keys.
     */
    public static final String KUSER_EDIT_GENDER = "kUser_Edit_Gender";
    /**
     * Follows the same "kUser_Edit_" plus field-name pattern as the other profile-edit keys.
     */
    public static final String KUSER_EDIT_INDUSTRY = "kUser_Edit_Industry";
    /**
     * The capital N in "NickName" is part of the key.
     */
    public static final String KUSER_EDIT_NICKNAME = "kUser_Edit_NickName";
    /**
     * Follows the same "kUser_Edit_" plus field-name pattern as the other profile-edit keys.
     */
    public static final String KUSER_EDIT_PHOTO = "kUser_Edit_Photo";
    /**
     * Last of the profile-edit keys. A new editable field should get its own "kUser_Edit_" value
     * here, not reuse an existing one.
     */
    public static final String KUSER_EDIT_SIGNATURE = "kUser_Edit_Signature";

}
