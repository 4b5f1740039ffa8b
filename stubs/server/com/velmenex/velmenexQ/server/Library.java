package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The listening part of the API stand-in: favourites (type 3 a speech by id, 7 a lesson by cid), lesson
 * messages with applause, notices, finished listens, reward amounts and courseware sent by e-mail.
 */
class Library {
    private final ApiServer server;
    private final Map<String, String> favourites = new LinkedHashMap<>();  // userId/type/cid → when collected
    private final List<JSONObject> messages = new ArrayList<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<JSONObject> listens = new ArrayList<>();
    private final List<JSONObject> emails = new ArrayList<>();
    private int nextMessage = 1;

    Library(ApiServer server) {
        this.server = server;
        server.route("collect/collect", request -> favourite(request, true));
        server.route("collect/delCollect", request -> favourite(request, false));
        server.route("v3/collect/getCollectCourseContent", request -> collected(request, 7));
        server.route("v6/collect/getCollect", request -> collected(request, 3));
        server.route("v3/message/getMyMessageList", this::myMessages);
        server.route("user/getNotice", this::noticeTypes);
        server.route("user/getNoticeTypeInfo", this::readNotices);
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
            return favourites.containsKey(user(request) + "/" + type + "/" + cid);
        } catch (ApiError anonymous) {
            return false;
        }
    }

    /** How many users keep it as a favourite. */
    synchronized int favouriteCount(int type, int cid) {
        return (int) favourites.keySet().stream().filter(key -> key.endsWith("/" + type + "/" + cid)).count();
    }

    /** The ids a user keeps as favourites of one type, newest first. */
    synchronized List<Integer> favourites(String userId, int type) {
        List<Integer> ids = new ArrayList<>();
        String prefix = userId + "/" + type + "/";
        favourites.keySet().forEach(key -> {
            if (key.startsWith(prefix)) {
                ids.add(0, Integer.parseInt(key.substring(prefix.length())));
            }
        });
        return ids;
    }

    private synchronized Object favourite(Request request, boolean add) {
        String key = user(request) + "/" + request.param("type") + "/" + request.intParam("cid", 0);
        if (add ? favourites.putIfAbsent(key, now()) != null : favourites.remove(key) == null) {
            throw new ApiError(ApiServer.FAIL, add ? "已收藏" : "未收藏");
        }
        return new JSONObject();
    }

    /** The user's favourites of one type, newest first, paged, as COLLECT beans. */
    private synchronized Object collected(Request request, int type) {
        String user = user(request);
        String prefix = user + "/" + type + "/";
        JSONArray out = new JSONArray();
        favourites.forEach((key, time) -> {
            if (key.startsWith(prefix)) {
                int cid = Integer.parseInt(key.substring(prefix.length()));
                JSONObject item = type == 3 ? server.find("speeches", cid, "") : server.find("lessons", cid, "cid", "");
                JSONObject bean = new JSONObject();
                bean.put("id", cid);
                bean.put("type", type);
                bean.put("cid", cid);
                bean.put("hotspot_id", cid);
                bean.put("user_id", user);
                bean.put("create_time", time);
                bean.put("title", item.getString(type == 3 ? "title" : "ctitle"));
                bean.put("free_read", item.getIntValue("free_read"));
                out.add(0, bean);
            }
        });
        return Catalogue.page(out, request);
    }

    /** The user's lesson messages, newest first, paged. */
    private synchronized Object myMessages(Request request) {
        String user = user(request);
        JSONArray out = new JSONArray();
        for (JSONObject message : messages) {
            if (message.getString("user_id").equals(user)) {
                out.add(0, message);
            }
        }
        return Catalogue.page(out, request);
    }

    /** Leaves an unread notice of that type (typeId 1 system) for a user. */
    synchronized void notice(String userId, int typeId, String type, String content) {
        JSONObject notice = new JSONObject();
        notice.put("id", notices.size() + 1);
        notice.put("userId", userId);
        notice.put("typeId", typeId);
        notice.put("type", type);
        notice.put("operson", type);
        notice.put("content", content);
        notice.put("create_time", now());
        notice.put("status", 0);
        notices.add(notice);
    }

    /** How many of a user's notices are unread (the Mine badge). */
    synchronized int unreadNotices(String userId) {
        return (int) notices.stream().filter(n -> n.getString("userId").equals(userId) && n.getIntValue("status") == 0).count();
    }

    /** One NOTICE per type the user has: its latest content and time, and how many are unread. */
    private synchronized Object noticeTypes(Request request) {
        String user = user(request);
        Map<Integer, JSONObject> types = new LinkedHashMap<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JSONObject notice = notices.get(i);
            if (notice.getString("userId").equals(user)) {
                JSONObject type = types.computeIfAbsent(notice.getIntValue("typeId"), id -> {
                    JSONObject latest = new JSONObject();
                    latest.put("typeId", id);
                    latest.put("type", notice.getString("type"));
                    latest.put("content", notice.getString("content"));
                    latest.put("create_time", notice.getString("create_time"));
                    return latest;
                });
                type.put("count", type.getIntValue("count") + (notice.getIntValue("status") == 0 ? 1 : 0));
            }
        }
        return Catalogue.page(new JSONArray(new ArrayList<>(types.values())), request);
    }

    /** A page of the user's notices of one type, newest first, as they were; the page is then marked read. */
    private synchronized Object readNotices(Request request) {
        String user = user(request);
        int type = request.intParam("type", 0);
        JSONArray mine = new JSONArray();
        for (JSONObject notice : notices) {
            if (notice.getString("userId").equals(user) && notice.getIntValue("typeId") == type) {
                mine.add(0, notice);
            }
        }
        JSONArray page = new JSONArray();
        for (Object notice : Catalogue.page(mine, request)) {
            page.add(((JSONObject) notice).clone());
            ((JSONObject) notice).put("status", 1);
        }
        return page;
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
        message.put("create_time", now());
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

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String user(Request request) {
        return server.accounts.user(request).getString("id");
    }
}
