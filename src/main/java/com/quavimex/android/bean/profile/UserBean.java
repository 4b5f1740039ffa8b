/*
 * Holds the signed-in user's profile, login token, counters and settings flags as a plain bean.
 * fastjson reads and writes it only through the accessor pairs, and the Serializable parent lets a
 * whole UserBean ride in an Intent. Login state is never stored: isLogin works it out from
 * loginToken on every call and is left out of the JSON. The boxed counters and loginType start at
 * 0. sex, type, notice and shoppingCartCount are primitives that read 0 when never set.
 */
package com.quavimex.android.bean.profile;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavimex.android.bean.BaseBean;

/**
 * The signed-in user as stored by UserDataManager (fastjson through getters and setters). Counters
 * filled from getInteger may be set to null by ParseUserDataUtil.
 */
public class UserBean extends BaseBean {
    /**
     * Starts as an empty string rather than null, so getId returns a non-null value unless setId
     * is given null.
     */
    private String id = "";
    /**
     * Null on a fresh bean, which makes isLogin false; setting any non-empty token is what signs
     * the user in.
     */
    private String loginToken;
    private String account;
    private String phone;
    private String nickname;
    private String sign;
    private String head_img;
    private int sex;
    private int type;
    /**
     * Boxed and starting at 0, but setLoginType(null) is accepted, so getLoginType may return
     * null.
     */
    private Integer loginType = 0;
    /**
     * Kept as text starting at "0", so the bean itself does no parsing or rounding of the amount.
     */
    private String balance = "0";
    private int shoppingCartCount;
    /**
     * The boxed counters start at 0 instead of null. Unboxing one into an int while it holds null
     * throws NullPointerException, so read them through a null check.
     */
    private Integer myMessageCount = 0;
    private Integer myCollectAccount = 0;
    private Integer myUnReadReplyCount = 0;
    private Integer unReadTotalCount = 0;
    private int notice;
    private String wechat_id;
    private String wechat_name;
    /**
     * Defaults to false, so a bean built without this field reads as not disabled.
     */
    private boolean disablePush;
    private String trade;
    private String label;
    private String address;
    private String company;
    private String create_time;
    private String date_of_birth;
    private String education;
    private String entry_time;
    private String alertTitle;
    private String alertContent;
    private String isShowAlert;
    /**
     * Boxed like the counters and starting at 0; the getter can still return null after
     * setIsYouzan(null).
     */
    private Integer isYouzan = 0;

    /**
     * Signed in once the server has handed out a login token.
     */
    @JSONField(serialize = false)
    public boolean isLogin() {
        // TextUtils.isEmpty treats null and "" alike, so a token cleared to either value reads as
        // signed out.
        return !TextUtils.isEmpty(loginToken);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getLoginToken() { return loginToken; }
    public void setLoginToken(String loginToken) { this.loginToken = loginToken; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getHead_img() { return head_img; }
    public void setHead_img(String head_img) { this.head_img = head_img; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Integer getLoginType() { return loginType; }
    public void setLoginType(Integer loginType) { this.loginType = loginType; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public int getShoppingCartCount() { return shoppingCartCount; }
    public void setShoppingCartCount(int shoppingCartCount) { this.shoppingCartCount = shoppingCartCount; }
    public Integer getMyMessageCount() { return myMessageCount; }
    public void setMyMessageCount(Integer myMessageCount) { this.myMessageCount = myMessageCount; }
    public Integer getMyCollectAccount() { return myCollectAccount; }
    public void setMyCollectAccount(Integer myCollectAccount) { this.myCollectAccount = myCollectAccount; }
    public Integer getMyUnReadReplyCount() { return myUnReadReplyCount; }
    public void setMyUnReadReplyCount(Integer myUnReadReplyCount) { this.myUnReadReplyCount = myUnReadReplyCount; }
    public Integer getUnReadTotalCount() { return unReadTotalCount; }
    public void setUnReadTotalCount(Integer unReadTotalCount) { this.unReadTotalCount = unReadTotalCount; }
    public int getNotice() { return notice; }
    public void setNotice(int notice) { this.notice = notice; }
    public String getWechat_id() { return wechat_id; }
    public void setWechat_id(String wechat_id) { this.wechat_id = wechat_id; }
    public String getWechat_name() { return wechat_name; }
    public void setWechat_name(String wechat_name) { this.wechat_name = wechat_name; }
    public boolean isDisablePush() { return disablePush; }
    /** Same as isDisablePush; gives Kotlin callers the property name disablePush. */
    public boolean getDisablePush() { return disablePush; }
    /**
     * Both isDisablePush and getDisablePush read this one field, so this single setter keeps them
     * in step.
     */
    public void setDisablePush(boolean disablePush) { this.disablePush = disablePush; }
    public String getTrade() { return trade; }
    public void setTrade(String trade) { this.trade = trade; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getDate_of_birth() { return date_of_birth; }
    public void setDate_of_birth(String date_of_birth) { this.date_of_birth = date_of_birth; }
    public String getEducation() { return education; }
    public void setEducation(String education) { this.education = education; }
    public String getEntry_time() { return entry_time; }
    public void setEntry_time(String entry_time) { this.entry_time = entry_time; }
    public String getAlertTitle() { return alertTitle; }
    public void setAlertTitle(String alertTitle) { this.alertTitle = alertTitle; }
    public String getAlertContent() { return alertContent; }
    public void setAlertContent(String alertContent) { this.alertContent = alertContent; }
    public String getIsShowAlert() { return isShowAlert; }
    public void setIsShowAlert(String isShowAlert) { this.isShowAlert = isShowAlert; }
    public Integer getIsYouzan() { return isYouzan; }
    public void setIsYouzan(Integer isYouzan) { this.isYouzan = isYouzan; }
}
