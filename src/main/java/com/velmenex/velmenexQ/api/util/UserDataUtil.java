/*
 * Holds the current user's profile fields, unread and activity counters and alert settings in one
 * shared object, and mirrors them to SharedPreferences through SharedPreferencesUtils. getInstance
 * creates the shared object lazily, and the constructor calls init with the application context so
 * the preferences helper exists before any save or load. updatePrefer changes a single field by
 * name through reflection. updatePreferAll writes the whole object, loadFromPref reads it back,
 * and clearPref wipes both the stored copy and the values held in memory. Plain setters change
 * memory only; nothing is stored until one of the save methods runs.
 */
package com.velmenex.velmenexQ.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.velmenex.velmenexQ.app.WTApplication;
import com.velmenex.velmenexQ.app.util.FieldUtils;
import com.velmenex.velmenexQ.app.util.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class UserDataUtil
{	
	/**
	 * Shared instance that getInstance returns. getmInstance returns it without creating one, so
	 * it is null before the first getInstance call unless setmInstance has replaced it.
	 */
	private static UserDataUtil mInstance;
	public int isYouzan;
	
	private int myFunsCount=0; //my的关注字段
	
	private int myWaitAnsCount=0;//我的待答字段
	
	private int myQuesCount=0;//我的提问字段
	
	private int myWaitAnsCountBy=0;//别人问我待答
	
	private int myQuesNewCount=0;//我的问题动态
	
	private int ansCollCount=0;
	
	private int ansShareCount=0;//分享数
	
	private int answerAgree=0;//我的回答被赞数

	private int ansCount=0;

	private int notice = 0; //我的公告
	
	/**
	 * myMessageCount, myCommentCount and myReplyCount are changed only through their own setters;
	 * nothing in this class adds them into unReadTotalCount, which is set on its own.
	 */
	public int myMessageCount;
	
	public int myCommentCount;
	
	public int myReplyCount;
	
	/**
	 * 未读消息总数
	 */
	public int unReadTotalCount;

	private int shoppingCartCount = 0; //购物车信息

	
	/**
	 * 登陆方式
	 */
	public int loginType;

	
	public static UserDataUtil getmInstance() {
		return mInstance;
	}

	public static void setmInstance(UserDataUtil mInstance) {
		UserDataUtil.mInstance = mInstance;
	}

	/**
	 * Each key string here equals the name of a declared field (wechat_id, lasttiptime,
	 * disableTip, myWaitAnsCount and so on), so it can be passed to updatePrefer, which finds the
	 * field with getDeclaredField. Renaming a field without its constant makes that lookup throw
	 * NoSuchFieldException.
	 */
	public static final String WECHAT_ID = "wechat_id";
	
    public static final String LASTTIPTIME = "lasttiptime";

	public static final String DISABLETIP ="disableTip";
	
	public static final String BALANCE ="balance";

	public static final String DISABLEPUSH ="disablePush";
	
	public static final String LOGINTOKEN ="loginToken";
	
	public static final String MYWAITANSCOUNT ="myWaitAnsCount";
	
	public static final String MYQUESNEWCOUNT = "myQuesNewCount";
	
	public static final String ANSCOUNT = "ansCount";
	
	public static final String SHOPPINGCARTCOUNT = "shoppingCartCount";

	public static final String MYWAITANSCOUNTBY = "myWaitAnsCountBy";
	private String phone = "";
	private String nickname= "";
	private String trade= "";
	private String label= "";
	private String wechat_id= "";
	private String sina_id= "";
	private String qq_id= "";
	/**
	 * Starts empty, so a new instance (a fresh install, or after clearPref) is logged out until
	 * setId gives it the user's id.
	 */
	private String id= "";
	private String sign= "";
	private String flag= "";
	private String address= "";
	private String company= "";
	private String create_time= "";
	private String head_img= "";
	private int sex;
	/**
	 * Unlike the private string fields above, these start as null rather than empty until they are
	 * set or loaded.
	 */
	public String date_of_birth;
	public String entry_time;
	public String education;
	private String account= "";
	private String balance= "";
	/**
	 * Created once by init; updatePrefer, updatePreferAll, loadFromPref and clearPref all call
	 * through it and would throw NullPointerException if it were null.
	 */
	private SharedPreferencesUtils preferencesUtils;
	public long lasttiptime=0;
	
	/**
	 * Builds the preferences helper from whatever context WTApplication.getInstance returns at the
	 * moment this object is created.
	 */
	public UserDataUtil() {
	
		init(WTApplication.getInstance());
	}
    
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static UserDataUtil getInstance ( ) {
    	
    	if ( mInstance == null ) {
    		mInstance = new UserDataUtil();
    	}
    	return mInstance;
    }
    
    /**
     * Creates the helper only when none exists yet, so later calls with a different context keep
     * the first helper.
     */
    public void init ( Context context ) {
    	
    	if ( preferencesUtils == null ) {
    		preferencesUtils = new SharedPreferencesUtils ( context );
    	}
    	
    }
    
    /**
     * The name must match a field declared in this class itself, because getDeclaredField ignores
     * superclass fields. The value is passed on in its toString form: updatePrefer(ANSCOUNT, 5)
     * hands "5" to FieldUtils to set ansCount, then saveOne stores ansCount. A null value throws
     * NullPointerException before anything changes.
     */
    public void updatePrefer ( String field , Object value ) throws Exception {
    	
    	Field temp = getClass().getDeclaredField(field);
    	
    	// The field is set before saveOne, which is given this object and the field, so the new
    	// value is already present when it is stored.
    	FieldUtils.setValueToFiled ( temp , this , value.toString());
    	
    	preferencesUtils.saveOne ( this , temp );
    	
    }
   
    /**
     * Writes every field in one call, which persists changes that setters or public fields made in
     * memory only.
     */
    public void updatePreferAll ( ) throws Exception {
    	
    	preferencesUtils.save ( this );
    }
    
    /**
     * Refills this object from the stored preferences; until it runs, a new instance holds only
     * the defaults declared in this class.
     */
    public void loadFromPref () throws Exception {

		preferencesUtils.getObjectFromSp(getClass(), this);

	}
    
    /**
     * Clears the stored copy first. It then walks every field declared in this class and resets
     * each one that is not final through FieldUtils.setDefValueToFiled. Final fields, such as the
     * key constants, are skipped and keep their values.
     */
    public void clearPref ( ) throws Exception {
    	preferencesUtils.clear(this);
    	Field [] fields = getClass().getDeclaredFields();
    	
    	for (Field field : fields) {
    		if ( !Modifier.isFinal( field.getModifiers() ) ) {
           	 FieldUtils.setDefValueToFiled(field, this);
            }
    	}
    	
    	
    }

       
    /**
     * Reads the field directly, so the "1" fallback in getId never counts as being logged in.
     */
    public boolean isLogin ( ) {
    	
    	return !TextUtils.isEmpty(id);
    }
  
    


    public int getMyFunsCount() {
		return myFunsCount;
	}

	public void setMyFunsCount(int myFunsCount) {
		this.myFunsCount = myFunsCount;
	}

	public int getMyWaitAnsCount() {
		return myWaitAnsCount;
	}

	public void setMyWaitAnsCount(int myWaitAnsCount) {
		this.myWaitAnsCount = myWaitAnsCount;
	}

	public int getMyQuesCount() {
		return myQuesCount;
	}

	public void setMyQuesCount(int myQuesCount) {
		this.myQuesCount = myQuesCount;
	}

	public int getMyWaitAnsCountBy() {
		return myWaitAnsCountBy;
	}

	public void setMyWaitAnsCountBy(int myWaitAnsCountBy) {
		this.myWaitAnsCountBy = myWaitAnsCountBy;
	}

	public int getMyQuesNewCount() {
		return myQuesNewCount;
	}

	public void setMyQuesNewCount(int myQuesNewCount) {
		this.myQuesNewCount = myQuesNewCount;
	}

		public int getAnsCollCount() {
		return ansCollCount;
	}

	public void setAnsCollCount(int ansCollCount) {
		this.ansCollCount = ansCollCount;
	}

	public int getAnsShareCount() {
		return ansShareCount;
	}

	public void setAnsShareCount(int ansShareCount) {
		this.ansShareCount = ansShareCount;
	}
	


	public int getAnswerAgree() {
		return answerAgree;
	}

	public void setAnswerAgree(int answerAgree) {
		this.answerAgree = answerAgree;
	}

	public int getAnsCount() {
		return ansCount;
	}

	public void setAnsCount(int ansCount) {
		this.ansCount = ansCount;
	}

	public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public String getSina_id() {
        return sina_id;
    }

    public void setSina_id(String sina_id) {
        this.sina_id = sina_id;
    }

    public String getQq_id() {
        return qq_id;
    }

    public void setQq_id(String qq_id) {
        this.qq_id = qq_id;
    }

    /**
     * Never returns an empty id: when id is null or empty it gives "1". Callers cannot use this to
     * detect a logged-out user; isLogin is the check for that.
     */
    public String getId() {
		if (TextUtils.isEmpty(id)){
			return "1";
		}
        return id;
    }
	
	/**
	 * Treats null and empty strings alike. StringEquals(null, "") and StringEquals("", "") are
	 * true, and StringEquals("a", null) is false. In every other case the result is
	 * obj.equals(obj1).
	 */
	public static boolean StringEquals(String obj,String obj1)
	{
		if(TextUtils.isEmpty(obj)&&TextUtils.isEmpty(obj1))
		{
			return true;
		}
		return obj != null && obj.equals(obj1);
	}
    
    public void setId(String id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getLasttiptime() {
		return lasttiptime;
	}

	public boolean isDisableTip() {
		return disableTip;
	}

	
	public int getNotice() {
		return notice;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setDisableTip(boolean disableTip) {
		this.disableTip = disableTip;
	}

	public void setLasttiptime(long lasttiptime) {
		this.lasttiptime = lasttiptime;
	}

	public boolean isDisablePush() {
		return disablePush;
	}

	public void setDisablePush(boolean disablePush) {
		this.disablePush = disablePush;
	}

	/**
	 * These public fields can be set without their setters; either way nothing is stored until
	 * updatePrefer or updatePreferAll runs.
	 */
	public boolean disableTip;
	
	public boolean disablePush;
	
	public String loginToken;
  
    public SharedPreferencesUtils getPreferencesUtils() {
		return preferencesUtils;
	}

	public void setPreferencesUtils(SharedPreferencesUtils preferencesUtils) {
		this.preferencesUtils = preferencesUtils;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getDate_of_birth() {
		return date_of_birth;
	}

	public void setDate_of_birth(String date_of_birth) {
		this.date_of_birth = date_of_birth;
	}

	public String getEntry_time() {
		return entry_time;
	}

	public void setEntry_time(String entry_time) {
		this.entry_time = entry_time;
	}

	public int getIsYouzan() {
		return isYouzan;
	}

	public void setIsYouzan(int isYouzan) {
		this.isYouzan = isYouzan;
	}

	public int getUnReadTotalCount()
	{
		return unReadTotalCount;
	}

	public void setUnReadTotalCount(int unReadTotalCount)
	{
		this.unReadTotalCount = unReadTotalCount;
	}

	public int getShoppingCartCount()
	{
		return shoppingCartCount;
	}

	public void setShoppingCartCount(int shoppingCartCount)
	{
		this.shoppingCartCount = shoppingCartCount;
	}


	
	public int getLoginType()
	{
		return loginType;
	}

	public void setLoginType(int loginType)
	{
		this.loginType = loginType;
	}



	/**
	 * Read by ActivitysManager.showYouZanTip, which shows the dialog only when isShowAlert is
	 * exactly the string "true" and alertContent is not empty.
	 */
	public String alertContent;
	
	public String alertTitle;
	
	public String isShowAlert;

	public String getAlertContent() {
		return alertContent;
	}

	public void setAlertContent(String alertContent) {
		this.alertContent = alertContent;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;
	}

	public String getIsShowAlert() {
		return isShowAlert;
	}

	public void setIsShowAlert(String isShowAlert) {
		this.isShowAlert = isShowAlert;
	}

	public int getMyCommentCount()
	{
		return myCommentCount;
	}

	public void setMyCommentCount(int myCommentCount)
	{
		this.myCommentCount = myCommentCount;
	}

	public int getMyMessageCount()
	{
		return myMessageCount;
	}

	public void setMyMessageCount(int myMessageCount)
	{
		this.myMessageCount = myMessageCount;
	}

	public int getMyReplyCount()
	{
		return myReplyCount;
	}

	public void setMyReplyCount(int myReplyCount)
	{
		this.myReplyCount = myReplyCount;
	}


	public String getLoginToken()
	{
		return loginToken;
	}

	public void setLoginToken(String loginToken)
	{
		this.loginToken = loginToken;
	}



}
