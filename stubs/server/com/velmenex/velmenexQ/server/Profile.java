package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The profile part of the API stand-in: user/updateMyInfo (a multipart form) changes the caller's USER, and
 * its head_img file part is kept and served back on the share host under avatar/.
 */
class Profile {
    /** The form's fields and the USER keys they set. */
    private static final String[][] FIELDS = {
            {"nickname", "nickname"}, {"signature", "sign"}, {"trade", "trade"}, {"company", "company"},
            {"address", "address"}, {"dateOfBirth", "date_of_birth"}, {"entryTime", "entry_time"}, {"education", "education"}};

    private final ApiServer server;
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();   // by file name

    Profile(ApiServer server, HttpServer http) {
        this.server = server;
        server.route("user/updateMyInfo", this::updateMyInfo);
        http.createContext("/avatar/", this::avatar);
    }

    private synchronized Object updateMyInfo(Request request) {
        JSONObject user = server.accounts.user(request);
        for (String[] field : FIELDS) {
            if (request.params.containsKey(field[0])) {
                user.put(field[1], request.param(field[0]));
            }
        }
        if (request.params.containsKey("sex")) {
            user.put("sex", request.intParam("sex", 0));
        }
        byte[] image = request.files.get("head_img");
        if (image != null) {
            // a new name each time, so an image cache never shows the old one
            String name = user.getString("id") + "-" + avatars.size() + (image.length > 0 && image[0] == (byte) 0x89 ? ".png" : ".jpg");
            avatars.put(name, image);
            user.put("head_img", server.shareUrl() + "avatar/" + name);
        }
        return server.accounts.reply(user);
    }

    /** A stored avatar, as it was uploaded. */
    private void avatar(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/avatar/".length());
        byte[] image = avatars.get(name);
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }
}
