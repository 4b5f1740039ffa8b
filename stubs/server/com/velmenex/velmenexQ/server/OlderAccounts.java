package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.Reply;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The parts of the API stand-in only the older generation asks for, on the same users as Accounts: the app's
 * latest version (with its package to download).
 */
class OlderAccounts {
    /** The version the stand-in offers: newer than the app's. */
    static final String LATEST_VERSION = "9.9.9";

    private final ApiServer server;

    OlderAccounts(ApiServer server) {
        this.server = server;
        server.route("appversion/checkUpdate", this::checkUpdate);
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
}
