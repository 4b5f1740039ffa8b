/*
 * Keeps users, passwords and SMS codes in in-memory maps and answers the account routes it
 * registers on the server when constructed. A code from beforeReg is stored under phone + "/" +
 * flag, and checkCode removes it after one correct use, so each code serves one register, findPass
 * or binding call; lastCode keeps the latest code per phone for tests. Users are keyed by phone,
 * or by "wechat/" plus the WeChat id while the phone is empty, so setPhone and setWechat remove
 * and re-add the entry whenever that key may change. user finds the caller by loginToken first,
 * then by userId, and logIn replaces the token, so an older token then gets RELOGIN. Every method
 * that touches the maps synchronizes on the instance.
 */
package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;
import com.velmenex.velmenexQ.server.ApiServer.Reply;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The account part of the API stand-in: registration with SMS codes, login tokens, passwords and the
 * user's profile.
 */
class Accounts {
    /** SMS code purposes (the beforeReg flag): 1 register, 2 find password. */
    private static final String REGISTER = "1", FIND_PASSWORD = "2";

    private final ApiServer server;
    private final Map<String, JSONObject> users = new HashMap<>();      // by key(user); the USER the app reads
    private final Map<String, String> passwords = new HashMap<>();      // by phone; MD5 as sent
    private final Map<String, String> codes = new HashMap<>();          // by phone + "/" + flag
    private final Map<String, String> lastCodes = new HashMap<>();      // by phone
    private final Random random = new Random();
    private int nextId = 2;   // 1 is the id the older app sends while logged out

    Accounts(ApiServer server) {
        this.server = server;
        server.route("user/beforeReg", this::beforeReg);
        server.route("user/register", this::register);
        server.route("user/login", this::login);
        server.route("user/findPass", this::findPass);
        server.route("user/modifyPass", this::modifyPass);
        server.route("v6/user/refresh", request -> reply(user(request)));
    }

    synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /**
     * The user a request comes from: by the loginToken header, else by the userId header or field.
     * A token that is no longer the user's current one answers RELOGIN.
     */
    synchronized JSONObject user(Request request) {
        String token = request.headers.get("logintoken");
        if (token != null && !token.isEmpty()) {
            for (JSONObject user : users.values()) {
                if (token.equals(user.getString("loginToken"))) {
                    return user;
                }
            }
            throw new ApiError(ApiServer.RELOGIN, "您的账号在别处登录，请重新登录");
        }
        String id = request.headers.getOrDefault("userid", "");
        if (id.isEmpty()) {
            id = request.param("userId");
        }
        for (JSONObject user : users.values()) {
            if (!id.isEmpty() && id.equals(user.getString("id"))) {
                return user;
            }
        }
        throw new ApiError(ApiServer.FAIL, "请先登录");
    }

    private synchronized Object beforeReg(Request request) {
        String phone = phone(request);
        String flag = request.param("flag");
        if (REGISTER.equals(flag) && users.containsKey(phone)) {
            throw new ApiError(ApiServer.FAIL, "该手机号已注册");
        }
        if (FIND_PASSWORD.equals(flag) && !users.containsKey(phone)) {
            throw new ApiError(ApiServer.FAIL, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + flag, code);
        lastCodes.put(phone, code);
        System.out.println("SMS code for " + phone + " (flag " + flag + "): " + code);
        return new JSONObject();
    }

    private synchronized Object register(Request request) {
        String phone = phone(request);
        if (users.containsKey(phone)) {
            throw new ApiError(ApiServer.FAIL, "该手机号已注册");
        }
        checkCode(phone, REGISTER, request);
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(nextId++));
        user.put("account", phone);
        user.put("phone", phone);
        user.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.put("head_img", "");
        user.put("sex", 0);
        user.put("sign", "");
        for (String key : new String[]{"trade", "label", "company", "address", "date_of_birth", "education", "entry_time"}) {
            user.put(key, "");
        }
        user.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.put("wechat_id", "");
        user.put("wechat_name", "");
        user.put("notice", 0);
        user.put("balance", 0);
        user.put("shoppingCartCount", 0);
        user.put("unReadTotalCount", 0);
        user.put("type", 1);
        user.put("login_type", 1);
        users.put(phone, user);
        passwords.put(phone, request.param("password"));
        server.library.notice(user.getString("id"), 1, "系统通知", "欢迎加入，免费专区的实务微课登录即可收听");
        return logIn(user);
    }

    private synchronized Object login(Request request) {
        String phone = phone(request);
        JSONObject user = users.get(phone);
        if (user == null) {
            throw new ApiError(ApiServer.FAIL, "该手机号未注册");
        }
        if (!passwords.get(phone).equalsIgnoreCase(request.param("password"))) {
            throw new ApiError(ApiServer.FAIL, "密码错误");
        }
        return logIn(user);
    }

    private synchronized Object findPass(Request request) {
        String phone = phone(request);
        if (!users.containsKey(phone)) {
            throw new ApiError(ApiServer.FAIL, "该手机号未注册");
        }
        checkCode(phone, FIND_PASSWORD, request);
        passwords.put(phone, request.param("newPass"));
        return new JSONObject();
    }

    private synchronized Object modifyPass(Request request) {
        JSONObject user = user(request);
        String phone = user.getString("phone");
        if (!passwords.get(phone).equalsIgnoreCase(request.param("oldPass"))) {
            throw new ApiError(ApiServer.FAIL, "原密码错误");
        }
        passwords.put(phone, request.param("newPass"));
        return "";
    }

    /** A new user (a WeChat account, from Binding), kept under its key. */
    synchronized JSONObject add(JSONObject user) {
        user.put("id", String.valueOf(nextId++));
        users.put(key(user), user);
        return user;
    }

    /** The user with that WeChat id, or null. */
    synchronized JSONObject wechatUser(String wechatId) {
        for (JSONObject user : users.values()) {
            if (wechatId.equals(user.getString("wechat_id"))) {
                return user;
            }
        }
        return null;
    }

    /** The user with that id, or null. */
    synchronized JSONObject byId(String id) {
        for (JSONObject user : users.values()) {
            if (id.equals(user.getString("id"))) {
                return user;
            }
        }
        return null;
    }

    synchronized boolean registered(String phone) {
        return users.containsKey(phone);
    }

    /** Binds a phone (with the password it logs in with) or, with "", unbinds it; the user stays findable. */
    synchronized void setPhone(JSONObject user, String phone, String password) {
        users.remove(key(user));
        passwords.remove(user.getString("phone"));
        user.put("phone", phone);
        user.put("account", phone);
        if (!phone.isEmpty()) {
            passwords.put(phone, password);
        }
        users.put(key(user), user);
    }

    /** Binds a WeChat account or, with "", unbinds it; the user stays findable. */
    synchronized void setWechat(JSONObject user, String wechatId, String name) {
        users.remove(key(user));
        user.put("wechat_id", wechatId);
        user.put("wechat_name", name);
        users.put(key(user), user);
    }

    /** A user is kept by its phone, or by its WeChat id while it has no phone. */
    private static String key(JSONObject user) {
        String phone = user.getString("phone");
        return phone.isEmpty() ? "wechat/" + user.getString("wechat_id") : phone;
    }

    /** A new login token; the user's older tokens stop being valid. */
    Reply logIn(JSONObject user) {
        user.put("loginToken", UUID.randomUUID().toString().replace("-", ""));
        return reply(user);
    }

    /** The USER as result (with its unread notices), with the counts the app reads beside it. */
    Reply reply(JSONObject user) {
        user.put("notice", server.library.unreadNotices(user.getString("id")));
        JSONObject extras = new JSONObject();
        extras.put("myMessageCount", 0);
        extras.put("myCollectAccount", 0);
        extras.put("myUnReadReplyCount", 0);
        return new Reply(user.clone(), extras);
    }

    private static String phone(Request request) {
        String phone = request.param("account").trim();
        if (phone.isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "请输入手机号");
        }
        return phone;
    }

    synchronized void checkCode(String phone, String flag, Request request) {
        String code = codes.get(phone + "/" + flag);
        if (code == null || !code.equals(request.param("valiCode"))) {
            throw new ApiError(ApiServer.FAIL, "验证码错误");
        }
        codes.remove(phone + "/" + flag);
    }
}
