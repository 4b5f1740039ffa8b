package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;
import com.velmenex.velmenexQ.server.ApiServer.Reply;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The older generation's Q&A circle: asking a question under topics, the topics it searches and creates.
 * Questions and topics join the catalogue's seed (questions, articles), so the circle's lists show them.
 */
class OlderCircle {
    private final ApiServer server;
    private final JSONObject data;
    private int nextId = 10000;

    OlderCircle(ApiServer server) {
        this.server = server;
        data = server.catalogue;
        server.route("remd/queryArticles", request -> Catalogue.page(select("articles",
                article -> article.getString("art_name").contains(request.param("artName"))), request));
        server.route("remd/saveArticle", this::saveArticle);
        server.route("remd/queryQuestionAnswer", this::questionAnswer);
        server.route("remd/savaQuestion", this::saveQuestion);
    }

    /** A topic the user names; it is verified (status 1) at once. */
    private synchronized JSONObject saveArticle(Request request) {
        server.accounts.user(request);
        JSONObject article = new JSONObject();
        article.put("id", nextId++);
        article.put("art_name", request.param("artName"));
        article.put("art_img", "");
        article.put("status", 1);
        article.put("create_time", now());
        data.getJSONArray("articles").add(article);
        return article;
    }

    /** Topics and questions that already hold the asked text: the first matching topic, the questions. */
    private Reply questionAnswer(Request request) {
        String text = request.param("question");
        JSONObject found = new JSONObject();
        for (Object each : data.getJSONArray("articles")) {
            if (text.contains(((JSONObject) each).getString("art_name"))) {
                found.put("resultArticle", each);
                break;
            }
        }
        JSONArray questions = new JSONArray();
        for (Object each : select("questions", question -> question.getString("questions").contains(text))) {
            JSONObject question = (JSONObject) ((JSONObject) each).clone();
            question.put("question_id", question.get("id"));
            questions.add(question);
        }
        return new Reply(questions, found);
    }

    /** A question with its description and topics (ids joined by commas), asked by the caller. */
    private synchronized Object saveQuestion(Request request) {
        JSONObject user = server.accounts.user(request);
        String text = request.param("question").trim();
        if (text.isEmpty() || request.param("articles").isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "问题和话题不能为空");
        }
        JSONObject question = new JSONObject();
        question.put("id", nextId++);
        question.put("questions", text);
        question.put("describ", request.param("quizDetail"));
        question.put("articles", request.param("articles"));
        question.put("articleId", Integer.parseInt(request.param("articles").split(",")[0].trim()));
        question.put("create_time", now());
        question.put("quser_id", user.getIntValue("id"));
        question.put("qnickname", user.getString("nickname"));
        question.put("qsign", user.getString("sign"));
        question.put("qhead_img", user.getString("head_img"));
        data.getJSONArray("questions").add(question);
        return question.getIntValue("id");
    }

    private JSONArray select(String list, java.util.function.Predicate<JSONObject> keep) {
        JSONArray out = new JSONArray();
        for (Object each : data.getJSONArray(list)) {
            if (keep.test((JSONObject) each)) {
                out.add(each);
            }
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
