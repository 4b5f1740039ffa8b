package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The help and feedback part of the API stand-in: each user's feedback with its pictures, which the share
 * host serves back (feedback/{id}/{n}), and the contact phone each user last left.
 */
class Feedback {
    private final ApiServer server;
    private final List<JSONObject> feedback = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();   // by path on the share host
    private final Map<String, String> contacts = new HashMap<>(); // by user id

    Feedback(ApiServer server) {
        this.server = server;
        server.route("v6/feedback/getContactPhone", this::contactPhone);
        server.route("v6/feedback/addFeedBack", this::add);
        server.route("v6/feedback/feedbackList", this::list);
        server.http.createContext("/feedback/", this::image);
    }

    /** The contact phone the caller left last; empty for a new user or one logged out. */
    private synchronized Object contactPhone(Request request) {
        JSONObject result = new JSONObject();
        try {
            result.put("contactPhone", contacts.getOrDefault(server.accounts.user(request).getString("id"), ""));
        } catch (ApiError anonymous) {
            result.put("contactPhone", "");
        }
        return result;
    }

    private synchronized Object add(Request request) {
        String user = server.accounts.user(request).getString("id");
        String content = request.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "请描述您遇到的问题或建议");
        }
        int id = feedback.size() + 1;
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < request.intParam("imgCount", 0); i++) {
            byte[] image = request.files.get("feedbackImg" + i);
            if (image != null) {
                String path = "feedback/" + id + "/" + i;
                images.put(path, image);
                urls.add(server.shareUrl() + path);
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("userId", user);
        item.put("content", content);
        item.put("contact", request.param("contact"));
        item.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        item.put("reply", "");
        item.put("img_url", String.join(",", urls));
        feedback.add(item);
        contacts.put(user, request.param("contact"));
        return "感谢您的反馈，我们会尽快处理并回复您";
    }

    /** The caller's feedback, newest first, paged, as FEEDBACK beans. */
    private synchronized Object list(Request request) {
        String user = server.accounts.user(request).getString("id");
        JSONArray out = new JSONArray();
        for (JSONObject item : feedback) {
            if (item.getString("userId").equals(user)) {
                out.add(0, item);
            }
        }
        return Catalogue.page(out, request);
    }

    /** A feedback picture as it was sent. */
    private void image(HttpExchange exchange) throws IOException {
        byte[] image;
        synchronized (this) {
            image = images.get(exchange.getRequestURI().getPath().substring(1));
        }
        if (image == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }
}
