/*
 * Copies user fields from a server JSON response into a UserDataUtil and then saves them through
 * that object. Most fields come from the nested "result" object, and a few counts come from the
 * top level of the response. Each field is copied only when its key is present, so missing keys
 * leave the previous values untouched. After copying, the manager is initialised with the context
 * and written out in full.
 */
package com.velmenex.velmenexQ.app.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.api.util.UserDataUtil;

public class ParseUserDataUtil {
	/**
	 * Does nothing when either the manager or the response is null. When "result" is absent, no
	 * field is copied, but the manager is still initialised and saved.
	 */
	public static void parseUserData(Context context,UserDataUtil userInfoManager,JSONObject responseObject){
		if (userInfoManager!=null&&responseObject!=null) {
			if (responseObject.containsKey("result")) {
				JSONObject resultObject=responseObject.getJSONObject("result");
				if (resultObject.containsKey("loginToken")) {
					userInfoManager.setLoginToken(resultObject.getString("loginToken"));
				}
				if (resultObject.containsKey("shoppingCartCount")) {
					// getIntValue turns a JSON null into 0, while the getInteger calls below pass
					// the boxed value as it is.
					userInfoManager.setShoppingCartCount(resultObject.getIntValue("shoppingCartCount"));
				}
				if (resultObject.containsKey("myQuesNewCount")) {
					userInfoManager.setMyQuesNewCount(resultObject.getIntValue("myQuesNewCount"));
				}
			     if (resultObject.containsKey("ansCollCount")) {
		          	 userInfoManager.setAnsCollCount(resultObject.getIntValue("ansCollCount"));

			         }
			 if (resultObject.containsKey("ansShareCount")) {
		          	 userInfoManager.setAnsShareCount(resultObject.getIntValue("ansShareCount"));
			         }
			 if (resultObject.containsKey("answerAgree")) {
				 userInfoManager.setAnswerAgree(resultObject.getIntValue("answerAgree"));
			 }
				if (resultObject.containsKey("ansCount")) {
					userInfoManager.setAnsCount(resultObject.getIntValue("ansCount"));
				}
				if (resultObject.containsKey("phone")) {
				userInfoManager.setPhone(resultObject.getString("phone"));
				}
				if (resultObject.containsKey("sex")) {
					userInfoManager.setSex(resultObject.getIntValue("sex"));
				}
				if (resultObject.containsKey("nickname")) {
					userInfoManager.setNickname(resultObject.getString("nickname"));
				}
				if (resultObject.containsKey("trade")) {
					userInfoManager.setTrade(resultObject.getString("trade"));
				}
				if (resultObject.containsKey("label")) {
					userInfoManager.setLabel((resultObject.getString("label")));
				}
				if (resultObject.containsKey("wechat_id")) {
					userInfoManager.setWechat_id(resultObject.getString("wechat_id"));
				}
				if (resultObject.containsKey("sina_id")) {
					userInfoManager.setSina_id(resultObject.getString("sina_id"));
				}
				if (resultObject.containsKey("qq_id")) {
					userInfoManager.setQq_id(resultObject.getString("qq_id"));
				}
				if (resultObject.containsKey("id")) {
					userInfoManager.setId(resultObject.getString("id"));
				}
				if (resultObject.containsKey("sign")) {
					userInfoManager.setSign(resultObject.getString("sign"));
				}
				if (resultObject.containsKey("flag")) {
					userInfoManager.setFlag(resultObject.getString("flag"));
				}
				if (resultObject.containsKey("address")) {
					userInfoManager.setAddress(resultObject.getString("address"));
				}
				if (resultObject.containsKey("company")) {
					userInfoManager.setCompany(resultObject.getString("company"));
				}
				if (resultObject.containsKey("create_time")) {
					userInfoManager.setCreate_time(resultObject.getString("create_time"));
				}
				if (resultObject.containsKey("head_img")) {
					userInfoManager.setHead_img(resultObject.getString("head_img"));
				}
				if (resultObject.containsKey("account")) {
					userInfoManager.setAccount(resultObject.getString("account"));
				}
				if (resultObject.containsKey("notice")) {
					userInfoManager.setNotice(resultObject.getIntValue("notice"));
				}
				if (resultObject.containsKey("balance")) {
					// Stored as the decimal text of a double, so 12.5 becomes "12.5" and 10
					// becomes "10.0".
					userInfoManager.setBalance(resultObject.getDoubleValue("balance")+"");
				}
				if (resultObject.containsKey("date_of_birth")) {
					userInfoManager.setDate_of_birth(resultObject.getString("date_of_birth"));
				}
				if (resultObject.containsKey("education")) {
					userInfoManager.setEducation(resultObject.getString("education"));
				}
				if (resultObject.containsKey("entry_time")) {
					userInfoManager.setEntry_time(resultObject.getString("entry_time"));
				}
				if (resultObject.containsKey("unReadTotalCount")) {
					userInfoManager.setUnReadTotalCount(resultObject.getInteger("unReadTotalCount"));
				}
				if (resultObject.containsKey("login_type")) {
					userInfoManager.setLoginType(resultObject.getInteger("login_type"));
				}
				if (resultObject.containsKey("alertContent")) {
					userInfoManager.setAlertContent(resultObject.getString("alertContent"));
				}
				if (resultObject.containsKey("alertTitle")) {
					userInfoManager.setAlertTitle(resultObject.getString("alertTitle"));
				}
				if (resultObject.containsKey("isShowAlert")) {
					userInfoManager.setIsShowAlert(resultObject.getString("isShowAlert"));
				}
				if (resultObject.containsKey("isYouzan")) {
					userInfoManager.setIsYouzan(resultObject.getInteger("isYouzan"));
				}
				// These counts are read from the top-level response, not from "result", but only
				// when "result" is also present, because they sit inside that branch.
				if (responseObject.containsKey("myReplyCount")) {
					userInfoManager.setMyReplyCount(responseObject.getInteger("myReplyCount"));
				}
				if (responseObject.containsKey("myWaitAnsCountBy")) {
					userInfoManager.setMyWaitAnsCountBy(responseObject.getIntValue("myWaitAnsCountBy"));
				}
				if (responseObject.containsKey("myMessageCount")) {
					userInfoManager.setMyMessageCount(responseObject.getInteger("myMessageCount"));
				}
				if (responseObject.containsKey("myFunsCount")) {
					userInfoManager.setMyFunsCount(responseObject.getIntValue("myFunsCount"));
				}
				if (responseObject.containsKey("myWaitAnsCount")) {
					userInfoManager.setMyWaitAnsCount(responseObject.getIntValue("myWaitAnsCount"));
				}
				if (responseObject.containsKey("myCommentCount")) {
					userInfoManager.setMyCommentCount(responseObject.getInteger("myCommentCount"));
				}
				if (responseObject.containsKey("myQuesCount")) {
					userInfoManager.setMyQuesCount(responseObject.getIntValue("myQuesCount"));
				}
			}
			//存缓存
			try {
				// init must run before updatePreferAll. Any exception from either call is printed
				// and swallowed, so the caller cannot tell whether saving failed.
				userInfoManager.init(context);
				userInfoManager.updatePreferAll();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
}
