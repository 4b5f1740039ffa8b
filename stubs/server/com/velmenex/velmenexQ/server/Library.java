package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The listening part of the API stand-in: favourites (type 3 a speech by id, 7 a lesson by cid), lesson
 * messages with applause, finished listens, reward amounts and courseware sent by e-mail.
 */
class Library {
    private final ApiServer server;
    private final Set<String> favourites = new HashSet<>();        // userId/type/cid
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> listens = new ArrayList<>();
    private final List<JSONObject> emails = new ArrayList<>();
    private int nextMessage = 1;

    Library(ApiServer server) {
        this.server = server;
        server.route("collect/collect", request -> favourite(request, true));
        server.route("collect/delCollect", request -> favourite(request, false));
        server.route("v7/award/awardEnd", request -> record(listens, request, "type", "courseId"));
        server.route("v3/reward/listRewardAmount", request -> server.catalogue.getJSONArray("rewards"));
        server.route("v2/message/addMessage", this::addMessage);
        server.route("v2/message/addApplaud", request -> applaud(request, 1));
        server.route("v2/message/cancelMessage", request -> applaud(request, -1));
        server.route("v2/message/delMessage", this::delMessage);
        server.route("v3/email/sendEmail", request -> {
            if (!request.param("emailAddress").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(ApiServer.FAIL, "邮箱地址不正确");
            }
            record(emails, request, "id", "type", "emailAddress");
            return "资料已发送到您的邮箱";
        });
    }

    /** Whether the request's user keeps that speech (type 3) or lesson (type 7) as a favourite. */
    synchronized boolean isFavourite(Request request, int type, int cid) {
        try {
            return favourites.contains(user(request) + "/" + type + "/" + cid);
        } catch (ApiError anonymous) {
            return false;
        }
    }

    /** How many users keep it as a favourite. */
    synchronized int favouriteCount(int type, int cid) {
        return (int) favourites.stream().filter(key -> key.endsWith("/" + type + "/" + cid)).count();
    }

    private synchronized Object favourite(Request request, boolean add) {
        String key = user(request) + "/" + request.param("type") + "/" + request.intParam("cid", 0);
        if (add ? !favourites.add(key) : !favourites.remove(key)) {
            throw new ApiError(ApiServer.FAIL, add ? "已收藏" : "未收藏");
        }
        return new JSONObject();
    }

    private synchronized Object addMessage(Request request) {
        String text = request.param("message").trim();
        if (text.isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "留言内容不能为空");
        }
        JSONObject lesson = server.find("lessons", request.intParam("cId", 0), "cid", "课时不存在");
        JSONObject message = new JSONObject();
        message.put("id", nextMessage++);
        message.put("user_id", user(request));
        message.put("cid", lesson.getIntValue("cid"));
        message.put("course_id", lesson.getIntValue("cid"));
        message.put("title", lesson.getString("ctitle"));
        message.put("content", text);
        message.put("applaudCount", 0);
        message.put("reply_lecturer", "");
        message.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        messages.add(message);
        return String.valueOf(message.getIntValue("id"));
    }

    private synchronized Object applaud(Request request, int change) {
        JSONObject message = message(request.intParam("id", 0));
        message.put("applaudCount", Math.max(0, message.getIntValue("applaudCount") + change));
        return new JSONObject();
    }

    private synchronized Object delMessage(Request request) {
        JSONObject message = message(request.intParam("mId", 0));
        if (!message.getString("user_id").equals(user(request))) {
            throw new ApiError(ApiServer.FAIL, "只能删除自己的留言");
        }
        messages.remove(message);
        return new JSONObject();
    }

    private JSONObject message(int id) {
        for (JSONObject message : messages) {
            if (message.getIntValue("id") == id) {
                return message;
            }
        }
        throw new ApiError(ApiServer.FAIL, "留言不存在");
    }

    /** Records a request's values; a listen may come from a user who is not logged in. */
    private synchronized Object record(List<JSONObject> into, Request request, String... keys) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("userId", user(request));
        } catch (ApiError anonymous) {
            entry.put("userId", "");
        }
        for (String key : keys) {
            entry.put(key, request.param(key));
        }
        into.add(entry);
        return "";
    }

    private String user(Request request) {
        return server.accounts.user(request).getString("id");
    }
}
