/*
 * Adds WeChat sign-in and the routes that bind, change and unbind a phone or a WeChat account, all
 * working through Accounts: it finds the caller with user, checks codes with checkCode and changes
 * a keyed entry only through setPhone and setWechat. threeLogin creates a phone-less type-4 user
 * on a WeChat id's first sign-in and always issues a new token. bindMobile accepts a code issued
 * under flag 7, or under flag 3 if that check fails. Each unbind is refused while the other way to
 * log in is empty.
 */
package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The binding part of the API stand-in: WeChat sign-in (an account with no phone) and binding, changing or
 * unbinding a phone (with an SMS code: flag 7, or 3 from the older generation; 5 to change) or a WeChat account.
 * A user keeps at least one way to log in.
 */
class Binding {
    /** The beforeReg flag of a code for binding a phone. */
    private static final String BIND_PHONE = "7";
    /** The older generation's beforeReg flags for binding and for changing a phone. */
    private static final String OLDER_BIND_PHONE = "3", CHANGE_PHONE = "5";

    private final ApiServer server;

    Binding(ApiServer server) {
        this.server = server;
        server.route("user/threeLogin", this::threeLogin);
        server.route("v6/account/bindingMobile", this::bindMobile);
        server.route("v2/account/unbindingMobile", this::unbindMobile);
        server.route("account/changeMobile", this::changeMobile);
        server.route("v6/account/bindingWechat", this::bindWechat);
        server.route("v2/account/unbindingWechat", this::unbindWechat);
    }

    /** WeChat sign-in: the account of that unionid, made on its first sign-in. */
    private synchronized Object threeLogin(Request request) {
        String uuid = request.param("uuid");
        if (uuid.isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "微信授权失败");
        }
        JSONObject user = server.accounts.wechatUser(uuid);
        if (user == null) {
            user = new JSONObject(true);
            user.put("account", "");
            user.put("phone", "");
            user.put("nickname", request.param("nickname"));
            user.put("head_img", request.param("head_img"));
            user.put("sex", request.intParam("sex", 0));
            user.put("sign", "");
            user.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            user.put("wechat_id", uuid);
            user.put("wechat_name", request.param("nickname"));
            user.put("notice", 0);
            user.put("balance", 0);
            user.put("shoppingCartCount", 0);
            user.put("unReadTotalCount", 0);
            user.put("type", 4);
            user.put("login_type", 4);
            server.accounts.add(user);
        }
        return server.accounts.logIn(user);
    }

    private synchronized Object bindMobile(Request request) {
        JSONObject user = server.accounts.user(request);
        String phone = request.param("mobile").trim();
        if (!user.getString("phone").isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "已绑定手机号");
        }
        if (server.accounts.registered(phone)) {
            throw new ApiError(ApiServer.FAIL, "该手机号已注册");
        }
        try {
            server.accounts.checkCode(phone, BIND_PHONE, request);
        } catch (ApiError e) {
            server.accounts.checkCode(phone, OLDER_BIND_PHONE, request);
        }
        server.accounts.setPhone(user, phone, request.param("password"));
        return new JSONObject();
    }

    /** The older generation's change of the bound phone: the new one, its code and the password it logs in with. */
    private synchronized Object changeMobile(Request request) {
        JSONObject user = server.accounts.user(request);
        String phone = request.param("mobile").trim();
        if (user.getString("phone").isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "未绑定手机号");
        }
        if (server.accounts.registered(phone)) {
            throw new ApiError(ApiServer.FAIL, "该手机号已注册");
        }
        server.accounts.checkCode(phone, CHANGE_PHONE, request);
        server.accounts.setPhone(user, phone, request.param("password"));
        return "";
    }

    private synchronized Object unbindMobile(Request request) {
        JSONObject user = server.accounts.user(request);
        if (user.getString("phone").isEmpty() || !user.getString("phone").equals(request.param("mobile"))) {
            throw new ApiError(ApiServer.FAIL, "未绑定该手机号");
        }
        if (user.getString("wechat_id").isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "手机号是唯一的登录方式，不能解绑");
        }
        server.accounts.setPhone(user, "", null);
        return "";
    }

    private synchronized Object bindWechat(Request request) {
        JSONObject user = server.accounts.user(request);
        String uuid = request.param("uniqueCode");
        if (uuid.isEmpty() || server.accounts.wechatUser(uuid) != null) {
            throw new ApiError(ApiServer.FAIL, "该微信已绑定其他账号");
        }
        server.accounts.setWechat(user, uuid, request.param("wechatNickname"));
        return "";
    }

    private synchronized Object unbindWechat(Request request) {
        JSONObject user = server.accounts.user(request);
        if (user.getString("wechat_id").isEmpty() || !user.getString("wechat_id").equals(request.param("uniqueCode"))) {
            throw new ApiError(ApiServer.FAIL, "未绑定该微信");
        }
        if (user.getString("phone").isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "微信是唯一的登录方式，不能解绑");
        }
        server.accounts.setWechat(user, "", "");
        return "";
    }
}
