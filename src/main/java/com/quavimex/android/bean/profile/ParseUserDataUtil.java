/*
 * Merges user profile fields from a server JSON response into the shared UserBean and then
 * persists it. Only keys present inside the "result" object are written, so absent keys keep their
 * earlier values. Three message counters are read from the top-level object instead, and only when
 * "result" exists.
 */
package com.quavimex.android.bean.profile;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quavimex.android.app.UserDataManager;

public class ParseUserDataUtil {
    public static void parseUserData(Context context,JSONObject object) {
        UserDataManager manager = UserDataManager.getInstance();
        // A null response returns before the bean or storage is touched.
        if (object == null){
            return;
        }
        // Fields merge into the loaded profile, or into a newly created empty bean when none was
        // stored.
        UserBean userBean = manager.getUserData();
        if (object.containsKey("result")) {
            JSONObject data=object.getJSONObject("result");
            // Each field is guarded by containsKey, so a key with a JSON null value still reaches
            // its setter.
            if (data.containsKey("loginToken")) {
                userBean.setLoginToken(data.getString("loginToken"));
            }
            if (data.containsKey("shoppingCartCount")) {
                // getIntValue turns a null or missing value into 0, so "shoppingCartCount": null
                // stores 0.
                userBean.setShoppingCartCount(data.getIntValue("shoppingCartCount"));
            }
            if (data.containsKey("phone")) {
                userBean.setPhone(data.getString("phone"));
            }
            if (data.containsKey("sex")) {
                userBean.setSex(data.getIntValue("sex"));
            }
            if (data.containsKey("nickname")) {
                userBean.setNickname(data.getString("nickname"));
            }
            if (data.containsKey("trade")) {
                userBean.setTrade(data.getString("trade"));
            }
            if (data.containsKey("label")) {
                userBean.setLabel(data.getString("label"));
            }
            if (data.containsKey("wechat_id")) {
                userBean.setWechat_id(data.getString("wechat_id"));
            }
            if (data.containsKey("wechat_name")) {
                userBean.setWechat_name(data.getString("wechat_name"));
            }
            if (data.containsKey("id")) {
                userBean.setId(data.getString("id"));
            }
            if (data.containsKey("sign")) {
                userBean.setSign(data.getString("sign"));
            }
            if (data.containsKey("address")) {
                userBean.setAddress(data.getString("address"));
            }
            if (data.containsKey("company")) {
                userBean.setCompany(data.getString("company"));
            }
            if (data.containsKey("create_time")) {
                userBean.setCreate_time(data.getString("create_time"));
            }
            if (data.containsKey("head_img")) {
                userBean.setHead_img(data.getString("head_img"));
            }
            if (data.containsKey("account")) {
                userBean.setAccount(data.getString("account"));
            }
            if (data.containsKey("notice")) {
                userBean.setNotice(data.getIntValue("notice"));
            }
            if (data.containsKey("balance")) {
                // The value is read as a double and turned into text, so 12 becomes "12.0", 3.5
                // becomes "3.5" and null becomes "0.0".
                userBean.setBalance(data.getDoubleValue("balance") + "");
            }
            if (data.containsKey("date_of_birth")) {
                userBean.setDate_of_birth(data.getString("date_of_birth"));
            }
            if (data.containsKey("education")) {
                userBean.setEducation(data.getString("education"));
            }
            if (data.containsKey("entry_time")) {
                userBean.setEntry_time(data.getString("entry_time"));
            }
            if (data.containsKey("unReadTotalCount")) {
                // Unlike getIntValue above, getInteger returns null for a JSON null rather than 0.
                userBean.setUnReadTotalCount(data.getInteger("unReadTotalCount"));
            }
            if (data.containsKey("type")) {
                userBean.setType(data.getIntValue("type"));
            }
            if (data.containsKey("login_type")) {
                userBean.setLoginType(data.getInteger("login_type"));
            }
            if (data.containsKey("alertContent")) {
                userBean.setAlertContent(data.getString("alertContent"));
            }
            if (data.containsKey("alertTitle")) {
                userBean.setAlertTitle(data.getString("alertTitle"));
            }
            if (data.containsKey("isShowAlert")) {
                // getString returns the value's text form, so a JSON boolean true is stored as
                // "true".
                userBean.setIsShowAlert(data.getString("isShowAlert"));
            }
            if (data.containsKey("isYouzan")) {
                userBean.setIsYouzan(data.getInteger("isYouzan"));
            }
            // These counters are looked up on the outer object, not on "result". Because the
            // checks sit inside the "result" branch, they are ignored when "result" is absent.
            if (object.containsKey("myMessageCount")) {
                userBean.setMyMessageCount(object.getInteger("myMessageCount"));
            }
            if (object.containsKey("myCollectAccount")) {
                userBean.setMyCollectAccount(object.getInteger("myCollectAccount"));
            }
            if (object.containsKey("myUnReadReplyCount")) {
                userBean.setMyUnReadReplyCount(object.getInteger("myUnReadReplyCount"));
            }
        }
        // Runs even when "result" was missing. In that case it rewrites the current bean
        // unchanged, which may be a freshly created empty one.
        manager.update();
    }
}
