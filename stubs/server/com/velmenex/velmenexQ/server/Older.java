package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.Reply;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The older generation's paths that its start reaches (the five tabs of its main screen), in the shapes
 * its callers read: the home page's sections in top-level keys, the discovery tips, a type's micro lessons,
 * and the circle's questions, topics and latest answers from the catalogue's small Q&A seed
 * (questions, answers, articles).
 */
class Older {
    private final ApiServer server;
    private final JSONObject data;

    Older(ApiServer server) {
        this.server = server;
        data = server.catalogue;
        server.route("speech/queryHomeData", this::homeData);
        ApiServer.Route speechInfo = server.routeOf("v3/speech/querySpeechInfo");
        server.route("v3/speech/querySpeechInfo", request -> {
            JSONObject speech = (JSONObject) speechInfo.handle(request);
            JSONObject extras = new JSONObject();
            extras.put("resultCollect", speech.getIntValue("resultCollect"));
            return new Reply(speech, extras);
        });
        server.route("v3/discovery/describe", request -> {
            JSONObject describe = new JSONObject();
            describe.put("content", data.getString("discoveryTips"));
            return describe;
        });
        server.route("find/getAudio", request -> {
            request.params.put("typeId", request.param("id"));
            return server.routeOf("v2/speech/queryTypeSpeechData").handle(request);
        });
        server.route("remd/getRecommend", request -> Catalogue.page(recommended(), request));
        server.route("article/queryArticle", request -> Catalogue.page(topicClasses(), request));
        server.route("latest/latestList", request -> Catalogue.page(latest(), request));
    }

    /** The home page as the older HomeFragment reads it: the current home feed's lists under the older keys. */
    private Reply homeData(Request request) {
        JSONObject home = (JSONObject) server.routeOf("v6/speech/queryHomeData").handle(request);
        JSONObject extras = new JSONObject();
        extras.put("resultBanaer", home.get("resultBanner"));
        for (String key : new String[]{"resultLawFirm", "resultCurriculum", "resultSeriesCourse", "courseNote", "seriesCourseNote"}) {
            extras.put(key, home.get(key));
        }
        JSONArray questions = recommended();
        extras.put("resultQuestion", new JSONArray(questions.subList(0, Math.min(3, questions.size()))));
        return new Reply(home.get("resultSpeech"), extras);
    }

    /** Each answered question with its latest answer, the latest first, as QuestionsModel reads it. */
    private JSONArray recommended() {
        JSONArray out = new JSONArray();
        for (Object each : answers()) {
            JSONObject answer = (JSONObject) each;
            JSONObject question = server.find("questions", answer.getIntValue("question_id"), "");
            if (out.stream().anyMatch(item -> ((JSONObject) item).getIntValue("id") == question.getIntValue("id"))) {
                continue;
            }
            JSONObject item = asked(question);
            item.put("question_id", question.getIntValue("id"));
            item.put("aid", answer.getIntValue("id"));
            item.put("user_id", answer.getIntValue("user_id"));
            for (String key : new String[]{"nickname", "sign", "head_img", "content", "create_time"}) {
                item.put(key, answer.getString(key));
            }
            out.add(item);
        }
        return out;
    }

    /** One topic class per micro-lesson type that has topics (articles), with its topics. */
    private JSONArray topicClasses() {
        JSONArray out = new JSONArray();
        for (Object each : data.getJSONArray("speechTypes")) {
            JSONObject type = (JSONObject) each;
            JSONArray topics = new JSONArray();
            for (Object article : data.getJSONArray("articles")) {
                if (((JSONObject) article).getIntValue("typeId") == type.getIntValue("id")) {
                    JSONObject topic = new JSONObject();
                    topic.put("id", ((JSONObject) article).getIntValue("id"));
                    topic.put("art_name", ((JSONObject) article).getString("art_name"));
                    topic.put("art_img", ((JSONObject) article).getString("art_img"));
                    topic.put("status", 0);
                    topics.add(topic);
                }
            }
            if (!topics.isEmpty()) {
                JSONObject topicClass = new JSONObject();
                topicClass.put("typeId", type.getIntValue("id"));
                topicClass.put("name", type.getString("type"));
                topicClass.put("articles", topics);
                out.add(topicClass);
            }
        }
        return out;
    }

    /** Questions asked and answers given, the latest first, as LatestModel reads them (f the asker, h the answerer). */
    private JSONArray latest() {
        JSONArray out = new JSONArray();
        for (Object each : data.getJSONArray("questions")) {
            JSONObject question = (JSONObject) each;
            out.add(event(question, question.getString("create_time")));
        }
        for (Object each : answers()) {
            JSONObject answer = (JSONObject) each;
            JSONObject event = event(server.find("questions", answer.getIntValue("question_id"), ""), answer.getString("create_time"));
            event.put("aid", answer.getIntValue("id"));
            event.put("hid", answer.getIntValue("user_id"));
            event.put("hname", answer.getString("nickname"));
            event.put("himg", answer.getString("head_img"));
            event.put("hsign", answer.getString("sign"));
            event.put("content", answer.getString("content"));
            out.add(event);
        }
        out.sort(Comparator.comparing(item -> ((JSONObject) item).getString("create_time")).reversed());
        return out;
    }

    static JSONObject event(JSONObject question, String time) {
        JSONObject event = new JSONObject();
        event.put("id", question.getIntValue("id"));
        event.put("questions", question.getString("questions"));
        event.put("fid", question.getIntValue("quser_id"));
        event.put("fname", question.getString("qnickname"));
        event.put("fimg", question.getString("qhead_img"));
        event.put("create_time", time);
        event.put("ago", time.substring(0, 10));
        return event;
    }

    /** A question with its asker, under the keys QuestionsModel reads. */
    private static JSONObject asked(JSONObject question) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "questions", "describ", "quser_id", "qnickname", "qsign", "qhead_img"}) {
            item.put(key, question.get(key));
        }
        return item;
    }

    /** The seed's answers, the latest first. */
    private JSONArray answers() {
        JSONArray answers = new JSONArray(new ArrayList<>(data.getJSONArray("answers")));
        answers.sort(Comparator.comparing(item -> ((JSONObject) item).getString("create_time")).reversed());
        return answers;
    }
}
