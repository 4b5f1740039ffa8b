/*
 * Picks the API and share base addresses once, when the class loads, and builds share-link
 * templates from them next to fixed flags, patterns and keys. The static block chooses the pair
 * for devModel, then lets the app.api.url system property replace the API address. The templates
 * declared after that block copy the results, so their values are settled at class load and later
 * changes to the static fields do not reach them. getShareUrl fills a template's %s slots.
 */
package com.velmenex.velmenexQ.app;

import com.orhanobut.logger.Logger;

/**
 * 常量配置
 */
public class Constants {

	/**
	 * 服务环境模式
	 */
	private static final int RELEASE = 2;

	private static final int RELEASE_FANG = 3;

	private static final int DEBUG_APPDEV = 1;

    private static final int DEBUG_3_6 = 0;
	
	/**
	 * With RELEASE, the static block uses RELEASE_SERVER_ADDRESS_URL and RELEASE_SHARE_URL; any
	 * value the switch does not list falls back to that same pair.
	 */
	private static final int devModel = RELEASE;

	/**
	 * 配置服务地址
	 */
	public static final String RELEASE_SERVER_ADDRESS_URL = "https://api.sharesite.example/share/";
	
	public static final String RELEASE_SHARE_URL = "https://www.sharesite.example/";
	
	public static final String RELEASE_SHARE_URL_FANG  = "https://www.sharesite.example/";

	public static final String DEV_APPDEV_SERVER_ADDRESS_URL = "https://apidev.sharesite.example/share/";

	public static final String DEV_APPDEV_SERVER_ADDRESS_URL_FANG = "http://api.sharesite.example:4030/share/";

    public static final String DEV_3_6_SERVER_ADDRESS_URL = "http://192.168.3.6:9090/share/";
	
	
	public static final String DEV_APP_SHARE_URL ="http://dev.sharesite.example/";

    public static final String DEV_3_6_SHARE_URL = "http://192.168.3.6/";

    public static String  SERVER_ADDRESS_URL;

    public static String  SERVER_SHARE_ADDRESS_URL;
	
	static{
		// Every case sets both fields. DEBUG_APPDEV and DEBUG_3_6 keep RELEASE_SHARE_URL and
		// change only the API address.
		switch (devModel) {
		case RELEASE:
			SERVER_ADDRESS_URL = RELEASE_SERVER_ADDRESS_URL;
			SERVER_SHARE_ADDRESS_URL = RELEASE_SHARE_URL;
			break;
		case DEBUG_APPDEV:
			SERVER_SHARE_ADDRESS_URL = RELEASE_SHARE_URL;
			SERVER_ADDRESS_URL = DEV_APPDEV_SERVER_ADDRESS_URL;
			break;
		case RELEASE_FANG:
			SERVER_SHARE_ADDRESS_URL = RELEASE_SHARE_URL_FANG;
			SERVER_ADDRESS_URL = DEV_APPDEV_SERVER_ADDRESS_URL_FANG;
			break;
        case DEBUG_3_6:
            SERVER_SHARE_ADDRESS_URL = RELEASE_SHARE_URL;
            SERVER_ADDRESS_URL = DEV_3_6_SERVER_ADDRESS_URL;
            break;
		default:
			SERVER_SHARE_ADDRESS_URL = RELEASE_SHARE_URL;
			SERVER_ADDRESS_URL = RELEASE_SERVER_ADDRESS_URL;
			break;
		}
		// The app.api.url setting points the API at another server, such as the local stand-in.
		SERVER_ADDRESS_URL = System.getProperty("app.api.url", SERVER_ADDRESS_URL);
	}
	/**
	 * Built from RELEASE_SHARE_URL directly, so devModel and the system property have no effect on
	 * it.
	 */
	public static final String BUGOUT_URL = RELEASE_SHARE_URL.concat("help/what_is_bugShake.html");

	/**
	 * Static initializers run in the order they are written, so these templates must stay below
	 * the static block. Above it, SERVER_SHARE_ADDRESS_URL and SERVER_ADDRESS_URL would still be
	 * null, and calling concat on them would throw NullPointerException during class loading.
	 */
	public static final String SPEECHCONTENT_URL = SERVER_SHARE_ADDRESS_URL.concat("speech/%s/kejian");

	
	/**
	 * 分享logo
	 */
	public static final String LOGO_URL = SERVER_ADDRESS_URL.concat("static/img/logo_share@2x.png");
	/**
	 * 打开用户
	 */
	public static final String shareUserFormat = SERVER_SHARE_ADDRESS_URL.concat("users/%s");
	/**
	 * 分享问题
	 */
	public static final String shareQuestionUrl = SERVER_SHARE_ADDRESS_URL.concat("questions/%s?pageNum=1&pagesize=10");
	/**
	 * 分享回答
	 */
	public static final String shareAnswerUrl = SERVER_SHARE_ADDRESS_URL.concat("questions/%s/answers/%s?pageNum=1&pagesize=10");
	/**
	 * 分享排行榜
	 */
	public static final String shareRankOrganizationUrl = SERVER_SHARE_ADDRESS_URL.concat("rank?type=%s");
	/**
	 * 分享语音
	 */
	public static final String shareVoiceUrl = SERVER_SHARE_ADDRESS_URL.concat("speech/%s");
	/**
	 * 打开机构
	 */
	public static final String shareOrganizationUrl = SERVER_SHARE_ADDRESS_URL.concat("companies/%s?type=%s");


	/**
	 * Each %s is filled in order by getShareUrl; shareCourseTryReadUrl, like shareAnswerUrl and
	 * shareOrganizationUrl, needs two arguments.
	 */
	public static final String shareStaffUrl = SERVER_SHARE_ADDRESS_URL.concat("staff/%s");
	public static final String shareCourseUrl = SERVER_SHARE_ADDRESS_URL.concat("course/%s");
	public static final String shareCourseTryReadUrl = SERVER_SHARE_ADDRESS_URL.concat("course/%s/content/%s");


	/**
	 * 微信APP_ID
	 */
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	
	public static final int REQUEST_CODE = 0x63;
	/**
	 * 小米应用id
	 */
	public static final String MIPUSH_APP_ID="YOUR_MIPUSH_APP_ID";

	/**
	 * 小米应用key
	 */

	public static final String MIPUSH_APP_KEY="YOUR_MIPUSH_APP_KEY";
	
	/****以下为正则匹配****/
	
	/**
	 * 匹配6位验证码
	 */
	public static final String code_regex = "^\\d{6}$";
	/**
	 * 匹配手机号
	 */
	public static final String mobile_regex = "^(0|86|17951)?(13[0-9]|15[0-9]|16[0-9]|18[0-9]|19[0-9]|17[0-9]|14[0-9])[0-9]{8}$";
	/**
	 * 匹配密码(6-16任意字母或数字)
	 * 匹配字母不区分大小写 
	 */
	public static final String password_regex = "^[0-9A-Za-z]{6,16}$";
	/**
	 * 匹配机构名称(60个字符以内)
	 */
	public static final String company_regex = "^([\\u4e00-\\u9fa5]{1,60})|[a-zA-Z]{1,60}|[\\u4E00-\\u9FA5A-Za-z]{1,60}$";
	/**
	 * 匹配行业长度
	 */
	public static final String trade_regex = "^([\\u4e00-\\u9fa5]{1,10})|[a-zA-Z]{1,10}|[\\u4E00-\\u9FA5A-Za-z]{1,10}$";
	/**
	 * 匹配用户昵称(38个字符以内)
	 */
	public static final String nickname_regex = "^([\\u4e00-\\u9fa5]{1,38})|[a-zA-Z_0-9]{1,38}|[\\u4E00-\\u9FA5A-Za-z0-9_]{1,38}$";
	
	/**
	 * Needs a first digit from 1 to 9 followed by 4 to 16 digits, so 5 to 17 digits in all:
	 * "10000" matches, while "01234" and "1234" do not.
	 */
	public static final String qq_regex = "^[1-9]\\d{4,16}$";
	
	/**
	 * 控制布局适配的宽度偏移
	 */
	public static final float LAYOUT_WIDTH_OFFSET = 2F;

	// 用户性别 1，男 2，女
	public static final int MALE = 1;
	public static final int FEMALE = 2;
	
	/**
	 * 最大分页大小
	 */
	public static final int MAX_PAGESIZE = 10;
	
	/**
	 * Realm数据库名称常量额
	 */
	public static final String REALM_NAME = "wtlive.realm";
	
	/**
	 * 播放速度
	 */
	public static final String WTPLAYERSPEED = "WTPlayerSpeed";
	
	/////// 验证码类别
	/**
	 * 注册
	 */
	public static final int REGISTER_CODE_FLAG = 1;
	/**
	 * 找回密码
	 */
	public static final int FINDPASSWORD_CODE_FLAG = 2;
	/**
	 * 绑定
	 */
	public static final int BINDPHONE_CODE_FLAG = 3;
	/**
	 * 验证手机号是否存在
	 */
	public static final int VALIPHONE_CODE_FLAG = 4;

	/**
	 * 更换手机
	 */
	public static final int CHANGEPHONE_CODE_FLAG = 5;

	/**
	 * 解绑定
	 */
	public static final int UNBINDPHONE_CODE_FLAG = 6;
	
	/**********私用于类间数据交换的字段***片段与片段或其它 *********/

	public static final String INTENT_EXTRA_INT_KEY = "intent_extra_int_key";

	public static final String INTENT_EXTRA_INT_KEY_2 = "intent_extra_int_key_2";

	public static final String INTENT_EXTRA_STRING_KEY = "intent_extra_string_key";

	public static final String INTENT_EXTRA_STRING_KEY_2 = "intent_extra_string_key_2";

	public static final String INTENT_EXTRA_SERIALIZABLE_KEY = "intent_extra_serializable_key";

	public static final String INTENT_EXTRA_BOOLEAN_KEY = "intent_extra_boolean_key";

	/////控制表，更改缓存版本///////////////
	/**
	 * 默认的realm版本
	 */
	public static final int REALM_VERSION = 6;

	//////////// 支付方式///////////////
    /**
     * 微信支付
     */
    public static final int PAYTYPE_WECHAT = 1;
    
    /**
     * 支付宝支付
     */
    public static final int PAYTYPE_ALIPAY = 2;
    
    /****************** 服务协议地址******************************************/
	/**
	 * 服务协议页面
	 */
	public static final String agreementUrl = "https://www.sharesite.example/agreement.html";

	/**
	 * 按格式拼接分享地址
	 */
	public static final String getShareUrl(String urlFormat,Object ... parms) {
		// Uses String.format, so parms must give at least as many values as the template has %s
		// slots, or MissingFormatArgumentException is thrown; extra values are ignored. For
		// shareAnswerUrl with "12" and "34", the result ends in
		// questions/12/answers/34?pageNum=1&pagesize=10.
		String url = String.format(urlFormat,parms);
		Logger.d("getShareUrl%s",url);

		return url;
	}
}
