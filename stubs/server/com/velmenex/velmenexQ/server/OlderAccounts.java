package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.Reply;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import com.alibaba.fastjson.JSONArray;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parts of the API stand-in only the older generation asks for, on the same users as Accounts: the app's
 * latest version (with its package to download) and each user's black list.
 */
class OlderAccounts {
    /** The version the stand-in offers: newer than the app's. */
    static final String LATEST_VERSION = "3.0";

    private final ApiServer server;
    private final Map<String, List<JSONObject>> blackLists = new HashMap<>();    // by user id; {hid, create_time}

    OlderAccounts(ApiServer server) {
        this.server = server;
        server.route("appversion/checkUpdate", this::checkUpdate);
        server.route("user/getBlackList", this::blackList);
        server.route("user/addBlackList", this::addBlackList);
        server.route("user/removeBlackList", this::removeBlackList);
        server.http.createContext("/share/apk/", exchange -> {
            byte[] body = "stand-in package".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The latest version, at the top level beside result. */
    private Object checkUpdate(Request request) {
        JSONObject version = new JSONObject(true);
        version.put("version_num", LATEST_VERSION);
        version.put("title", "发现新版本 " + LATEST_VERSION);
        version.put("content", "修复了一些问题");
        version.put("url", server.url() + "apk/update.apk");
        JSONObject extras = new JSONObject();
        extras.put("appVersion", version);
        return new Reply("", extras);
    }

    /** A page of the user's black list, newest first, at the top level as blackList.list. */
    private synchronized Object blackList(Request request) {
        List<JSONObject> blocked = blackLists(request);
        int size = request.intParam("pageSize", 10), from = (request.intParam("pageNum", 1) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = blocked.size() - 1 - from; i >= 0 && list.size() < size; i--) {
            JSONObject entry = blocked.get(i);
            JSONObject other = server.accounts.byId(entry.getString("hid"));
            JSONObject row = new JSONObject(true);
            row.put("hid", entry.getIntValue("hid"));
            row.put("hname", other.getString("nickname"));
            row.put("himg", other.getString("head_img"));
            row.put("create_time", entry.getString("create_time"));
            list.add(row);
        }
        JSONObject page = new JSONObject();
        page.put("list", list);
        JSONObject extras = new JSONObject();
        extras.put("blackList", page);
        return new Reply("", extras);
    }

    private synchronized Object addBlackList(Request request) {
        List<JSONObject> blocked = blackLists(request);
        String hisId = request.param("hisId");
        if (server.accounts.byId(hisId) == null) {
            throw new ApiError(ApiServer.FAIL, "用户不存在");
        }
        if (blocked.stream().noneMatch(entry -> hisId.equals(entry.getString("hid")))) {
            JSONObject entry = new JSONObject();
            entry.put("hid", hisId);
            entry.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            blocked.add(entry);
        }
        return "";
    }

    private synchronized Object removeBlackList(Request request) {
        String hisId = request.param("hisId");
        blackLists(request).removeIf(entry -> hisId.equals(entry.getString("hid")));
        return "";
    }

    /** Whether the user has the other on their black list. */
    synchronized boolean blocks(String userId, String hisId) {
        return blackLists.getOrDefault(userId, new ArrayList<>()).stream().anyMatch(entry -> hisId.equals(entry.getString("hid")));
    }

    private List<JSONObject> blackLists(Request request) {
        return blackLists.computeIfAbsent(server.accounts.user(request).getString("id"), id -> new ArrayList<>());
    }
}
