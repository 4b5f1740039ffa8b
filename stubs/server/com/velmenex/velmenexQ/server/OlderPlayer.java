package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;
import com.velmenex.velmenexQ.server.ApiServer.Reply;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The older player's applause, per user: question/applaud and question/cancelAgree with type 4 name a
 * micro lesson (answerId / id), type 5 a course lesson; other types stay answers. The lesson details
 * carry the user's applause and the count.
 */
class OlderPlayer {
    private final ApiServer server;
    private final Set<String> applause = new LinkedHashSet<>();   // userId/type/id

    OlderPlayer(ApiServer server) {
        this.server = server;
        wrapApplause("question/applaud", "answerId", true);
        wrapApplause("question/cancelAgree", "id", false);
        ApiServer.Route speech = server.routeOf("v3/speech/querySpeechInfo");
        server.route("v3/speech/querySpeechInfo", request -> {
            Reply reply = (Reply) speech.handle(request);
            JSONObject model = (JSONObject) reply.result;
            mark(model, request, 4, model.getIntValue("id"), "applauds");
            reply.extras.put("resultApplaud", model.getIntValue("resultApplaud"));
            return reply;
        });
        ApiServer.Route lesson = server.routeOf("v3/course/getCourseContentInfo");
        server.route("v3/course/getCourseContentInfo", request -> {
            JSONObject model = (JSONObject) lesson.handle(request);
            return mark(model, request, 5, model.getIntValue("cid"), "applaudCount");
        });
    }

    private void wrapApplause(String path, String idKey, boolean on) {
        ApiServer.Route answers = server.routeOf(path);
        server.route(path, request -> {
            int type = request.intParam("type", 0);
            if (type != 4 && type != 5) {
                return answers.handle(request);
            }
            int id = request.intParam(idKey, 0);
            if (type == 4) {
                server.find("speeches", id, "微课不存在");
            } else {
                server.find("lessons", id, "cid", "课时不存在");
            }
            String key = server.accounts.user(request).getString("id") + "/" + type + "/" + id;
            synchronized (this) {
                if (on ? !applause.add(key) : !applause.remove(key)) {
                    throw new ApiError(ApiServer.FAIL, on ? "已鼓掌" : "未鼓掌");
                }
            }
            return null;
        });
    }

    /** Puts the request's user's applause (resultApplaud) and how many applaud it (under countKey) into the model. */
    private synchronized JSONObject mark(JSONObject model, Request request, int type, int id, String countKey) {
        String user;
        try {
            user = server.accounts.user(request).getString("id");
        } catch (ApiError anonymous) {
            user = "";
        }
        model.put("resultApplaud", applause.contains(user + "/" + type + "/" + id) ? 1 : 0);
        model.put(countKey, (int) applause.stream().filter(key -> key.endsWith("/" + type + "/" + id)).count());
        return model;
    }
}
