package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.velmenexQ.server.ApiServer.ApiError;
import com.velmenex.velmenexQ.server.ApiServer.Reply;
import com.velmenex.velmenexQ.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older generation's Q&A circle: asking a question under topics, the topics it searches and creates,
 * answers, their comments and applause, and follows. Questions, answers and topics join the catalogue's
 * seed (questions, answers, articles), so the circle's lists show them.
 */
class OlderCircle {
    private final ApiServer server;
    private final JSONObject data;
    private int nextId = 10000;
    /** Comments on answers, in the order written. */
    private final List<JSONObject> comments = new ArrayList<>();
    /** Applause as "userId:answerId". */
    private final Set<String> applause = ConcurrentHashMap.newKeySet();
    /** Follows as "userId:type:id" (type 0 question, 1 user, 3 topic). */
    private final Set<String> follows = ConcurrentHashMap.newKeySet();
    /** Invitations to answer as "questionId:userId". */
    private final Set<String> invites = ConcurrentHashMap.newKeySet();
    /** Answers to their questions users set aside from their updates, as "userId:answerId". */
    private final Set<String> seen = ConcurrentHashMap.newKeySet();
    /** Reports as "userId:objId". */
    private final Set<String> reports = ConcurrentHashMap.newKeySet();

    OlderCircle(ApiServer server) {
        this.server = server;
        data = server.catalogue;
        server.route("remd/queryArticles", request -> Catalogue.page(select("articles",
                article -> article.getString("art_name").contains(request.param("artName"))), request));
        server.route("remd/saveArticle", this::saveArticle);
        server.route("remd/queryQuestionAnswer", this::questionAnswer);
        server.route("remd/savaQuestion", this::saveQuestion);
        server.route("speech/saveQuestion", this::saveQuestion);
        server.route("speech/querySpeechQuestion", request -> {
            JSONArray asked = new JSONArray();
            for (Object each : select("questions", question -> question.getIntValue("speechId") == request.intParam("speechId", -1))) {
                JSONObject question = listed((JSONObject) each);
                for (Object answer : select("answers", answer -> answer.getIntValue("question_id") == question.getIntValue("id"))) {
                    for (String key : new String[]{"user_id", "nickname", "sign", "head_img", "content"}) {
                        question.put(key, ((JSONObject) answer).get(key));
                    }
                    question.put("aid", ((JSONObject) answer).get("id"));
                }
                asked.add(0, question);
            }
            JSONObject extras = extras("resultQuestionCount", asked.size());
            extras.put("resultSize", asked.size());
            return new Reply(Catalogue.page(asked, request), extras);
        });
        server.route("question/answerQuestion", this::questionDetail);
        server.route("question/addAnswer", this::addAnswer);
        server.route("question/getComment", this::answerDetail);
        server.route("question/applaud", request -> applaud(request, request.intParam("answerId", 0), true));
        server.route("question/cancelAgree", request -> applaud(request, request.intParam("id", 0), false));
        server.route("question/saveComment", this::saveComment);
        server.route("commentReply/saveCommentReply", this::saveReply);
        server.route("commentReply/delComment", this::deleteComment);
        server.route("question/delAnswer", request -> remove("answers", "id", request.intParam("answerId", 0), "user_id", request));
        server.route("question/delQuestion", request -> remove("questions", "id", request.intParam("questionId", 0), "quser_id", request));
        server.route("search/attentOther", request -> follow(request, request.intParam("hisId", 0), true));
        server.route("user/cancelAtt", request -> follow(request, request.intParam("aid", 0), false));
        server.route("search/getInfo", this::info);
        server.route("latest/trend", this::trends);
        // the questions a user follows, each with its latest answer
        server.route("latest/myAttentionList", request -> {
            JSONArray followed = new JSONArray();
            for (Object each : select("questions", question -> follows.contains(request.param("userId") + ":0:" + question.getIntValue("id")))) {
                JSONObject question = (JSONObject) each;
                JSONObject item = Older.event(question, question.getString("create_time"));
                item.put("describ", question.get("describ"));
                followed.add(0, latestAnswer(item, question));
            }
            return Catalogue.page(followed, request);
        });
        // the "his" lists name their subject in userId
        server.route("user/myFuns", request -> {
            JSONObject fans = new JSONObject();
            fans.put("list", Catalogue.page(fans(request.param("userId")), request));
            return new Reply(null, extras("myFuns", fans));
        });
        server.route("user/myAttention", request -> {
            boolean users = "1".equals(request.param("flag"));
            JSONArray followed = new JSONArray();
            for (String key : follows) {
                String[] parts = key.split(":");
                if (parts[0].equals(request.param("userId")) && parts[1].equals(users ? "1" : "3")) {
                    JSONObject item = users ? person(parts[2]) : (JSONObject) server.find("articles", Integer.parseInt(parts[2]), "").clone();
                    item.put("aid", Integer.parseInt(parts[2]));
                    followed.add(item);
                }
            }
            return new Reply(null, extras(users ? "myAttentUsers" : "myAttentArticles", Catalogue.page(followed, request)));
        });
        server.route("user/myReply", request -> {
            JSONArray replies = new JSONArray();
            for (Object each : select("answers", answer -> answer.getString("user_id").equals(request.param("userId")))) {
                JSONObject answer = answer((JSONObject) each);
                answer.put("aid", answer.get("question_id"));
                replies.add(0, answer);
            }
            return new Reply(null, extras("myReply", Catalogue.page(replies, request)));
        });
        server.route("question/queryQuestion", request -> {
            JSONArray asked = new JSONArray();
            for (Object each : select("questions", question -> question.getString("quser_id").equals(request.param("userId")))) {
                asked.add(0, listed((JSONObject) each));
            }
            return Catalogue.page(asked, request);
        });
        // the user's questions others answered since the user last set them aside, each with its latest such answer
        server.route("question/getUpdQuestion", request -> {
            String id = request.param("userId");
            JSONArray updated = new JSONArray();
            for (Object each : select("questions", question -> question.getString("quser_id").equals(id))) {
                JSONObject question = (JSONObject) each;
                for (Object answer : select("answers", answer -> answer.getIntValue("question_id") == question.getIntValue("id")
                        && !answer.getString("user_id").equals(id) && !seen.contains(id + ":" + answer.getString("id")))) {
                    JSONObject item = listed(question);
                    for (String key : new String[]{"user_id", "nickname", "sign", "head_img", "content"}) {
                        item.put(key, ((JSONObject) answer).get(key));
                    }
                    item.put("aid", ((JSONObject) answer).get("id"));
                    updated.removeIf(row -> ((JSONObject) row).getIntValue("id") == question.getIntValue("id"));
                    updated.add(0, item);
                }
            }
            return Catalogue.page(updated, request);
        });
        server.route("question/delUpdQuestion", request -> {
            String id = server.accounts.user(request).getString("id");
            for (Object answer : select("answers", answer -> answer.getIntValue("question_id") == request.intParam("questionId", 0))) {
                seen.add(id + ":" + ((JSONObject) answer).getString("id"));
            }
            return null;
        });
        server.route("question/queryQuestionId", request -> {
            JSONObject question = own(request);
            return new Reply(listed(question), extras("resultArticles", topics(question)));
        });
        server.route("remd/savaUpdQuestion", this::updateQuestion);
        // the answers a user collected (type 6 favourites), newest first
        server.route("collect/getCollectAnswer", request -> {
            JSONArray collected = new JSONArray();
            for (int id : server.library.favourites(request.param("userId"), 6)) {
                JSONArray found = select("answers", answer -> answer.getIntValue("id") == id);
                if (!found.isEmpty()) {
                    JSONObject answer = answer((JSONObject) found.get(0));
                    JSONObject item = new JSONObject();
                    item.put("id", id);
                    item.put("answer_id", id);
                    item.put("question_id", answer.get("question_id"));
                    item.put("questions", answer.get("questions"));
                    item.put("content", answer.get("content"));
                    collected.add(item);
                }
            }
            return Catalogue.page(collected, request);
        });
        server.route("search/getArtDetails", this::topic);
        server.route("search/searchSubstance", this::searchSubstance);
        server.route("question/queryInviteUsers", this::inviteUsers);
        server.route("question/inviteAnswer", request -> {
            server.accounts.user(request);
            server.find("questions", request.intParam("questionId", 0), "问题不存在");
            invites.add(request.intParam("questionId", 0) + ":" + request.param("hisId"));
            return null;
        });
        server.route("question/queryInviteAnswers", request -> {
            String id = server.accounts.user(request).getString("id");
            JSONArray waiting = new JSONArray();
            for (Object each : select("questions", question -> invites.contains(question.getString("id") + ":" + id)
                    && select("answers", answer -> answer.getIntValue("question_id") == question.getIntValue("id")
                    && answer.getString("user_id").equals(id)).isEmpty())) {
                waiting.add(0, listed((JSONObject) each));
            }
            return Catalogue.page(waiting, request);
        });
        server.route("question/delInviteAnswers", request -> {
            String id = server.accounts.user(request).getString("id");
            if (!invites.remove(request.intParam("questionId", 0) + ":" + id)) {
                throw new ApiError(ApiServer.FAIL, "没有这条邀请");
            }
            return null;
        });
        server.route("question/addReport", request -> {
            String id = server.accounts.user(request).getString("id");
            if (request.param("content").trim().isEmpty()) {
                throw new ApiError(ApiServer.FAIL, "举报内容不能为空");
            }
            reports.add(id + ":" + request.intParam("objId", 0));
            return null;
        });
        server.route("search/searchUser", request -> {
            String text = request.param("content").trim();
            JSONArray users = new JSONArray();
            for (String id : people()) {
                JSONObject person = person(id);
                if (!text.isEmpty() && person.getString("nickname").contains(text)) {
                    person.put("flag", "0");
                    users.add(person);
                }
            }
            return new Reply(null, extras("user", Catalogue.page(users, request)));
        });
        // the boutique questions are the recommended ones
        server.route("topQuestion/queryTopQuestion", request -> server.routeOf("remd/getRecommend").handle(request));
        server.route("article/queryArticleAll", request -> {
            JSONObject caller = caller(request);
            JSONArray topics = new JSONArray();
            for (Object each : select("articles", article -> article.getIntValue("typeId") == request.intParam("type", -1))) {
                JSONObject topic = (JSONObject) ((JSONObject) each).clone();
                topic.put("attent", caller != null && follows(caller, 3, topic.getIntValue("id")) ? "1" : "");
                topics.add(topic);
            }
            return Catalogue.page(topics, request);
        });
        server.route("article/getArticleSpeech", request -> {
            JSONObject topic = server.find("articles", request.intParam("id", 0), "话题不存在");
            return Catalogue.page(select("speeches", speech -> topic.containsKey("typeId") && speech.getIntValue("typeId") == topic.getIntValue("typeId")), request);
        });
    }

    /** The first topic named in the text and the questions holding it, each with its answers. */
    private Reply searchSubstance(Request request) {
        String text = request.param("content").trim();
        JSONObject extras = new JSONObject();
        for (Object each : data.getJSONArray("articles")) {
            String name = ((JSONObject) each).getString("art_name");
            if (!text.isEmpty() && (name.contains(text) || text.contains(name))) {
                extras.put("article", each);
                break;
            }
        }
        JSONArray found = new JSONArray();
        for (Object each : select("questions", question -> !text.isEmpty() && question.getString("questions").contains(text))) {
            JSONObject question = (JSONObject) each;
            JSONArray answers = new JSONArray();
            for (Object answer : select("answers", answer -> answer.getIntValue("question_id") == question.getIntValue("id"))) {
                answers.add(answer((JSONObject) answer));
            }
            JSONObject item = new JSONObject();
            item.put("id", question.get("id"));
            item.put("questions", question.get("questions"));
            item.put("answers", answers.toJSONString());
            found.add(item);
        }
        extras.put("ques", Catalogue.page(found, request));
        return new Reply(null, extras);
    }

    /** The ids of everyone who asked or answered, in the seed or since. */
    private List<String> people() {
        List<String> ids = new ArrayList<>();
        for (Object each : data.getJSONArray("questions")) {
            String id = ((JSONObject) each).getString("quser_id");
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        for (Object each : data.getJSONArray("answers")) {
            String id = ((JSONObject) each).getString("user_id");
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Who may be asked to answer a question: everyone but its asker, its answerers and the caller; flag 1 once invited. */
    private JSONArray inviteUsers(Request request) {
        String caller = server.accounts.user(request).getString("id");
        JSONObject question = server.find("questions", request.intParam("questionId", 0), "问题不存在");
        JSONArray users = new JSONArray();
        for (String id : people()) {
            if (!id.equals(caller) && !id.equals(question.getString("quser_id")) && select("answers", answer -> answer.getIntValue("question_id") == question.getIntValue("id")
                    && answer.getString("user_id").equals(id)).isEmpty()) {
                JSONObject person = person(id);
                person.put("flag", invites.contains(question.getString("id") + ":" + id) ? "1" : "");
                users.add(person);
            }
        }
        return Catalogue.page(users, request);
    }

    /** A topic with its follower count, whether the caller follows it, and its questions with their latest answer. */
    private Reply topic(Request request) {
        JSONObject caller = caller(request);
        JSONObject topic = (JSONObject) server.find("articles", request.intParam("aid", 0), "话题不存在").clone();
        int id = topic.getIntValue("id");
        topic.put("count", String.valueOf(followers(3, id)));
        JSONArray questions = new JSONArray();
        for (Object each : select("questions", question -> ("," + question.getString("articles") + ",").contains("," + id + ",")
                || question.getIntValue("articleId") == id)) {
            JSONObject question = (JSONObject) each;
            JSONObject item = new JSONObject();
            item.put("id", question.get("id"));
            item.put("questions", question.get("questions"));
            item.put("create_time", question.get("create_time"));
            item.put("quserId", question.get("quser_id"));
            item.put("qnickname", question.get("qnickname"));
            item.put("qhead_img", question.get("qhead_img"));
            questions.add(0, latestAnswer(item, question));
        }
        JSONObject extras = extras("article", topic);
        extras.put("flag", caller != null && follows(caller, 3, id) ? "1" : "0");
        extras.put("question", Catalogue.page(questions, request));
        return new Reply(null, extras);
    }

    /** The item with its question's latest answer and answerer (aid, h...), if it has one. */
    private JSONObject latestAnswer(JSONObject item, JSONObject question) {
        for (Object answer : select("answers", answer -> answer.getIntValue("question_id") == question.getIntValue("id"))) {
            JSONObject latest = (JSONObject) answer;
            item.put("aid", latest.get("id"));
            item.put("hid", latest.get("user_id"));
            item.put("hname", latest.get("nickname"));
            item.put("himg", latest.get("head_img"));
            item.put("hsign", latest.get("sign"));
            item.put("content", latest.get("content"));
        }
        return item;
    }

    /** What the caller's follows did, the latest first: questions of followed users and topics, answers of followed users. */
    private Reply trends(Request request) {
        String id = server.accounts.user(request).getString("id");
        JSONArray trends = new JSONArray();
        for (Object each : data.getJSONArray("questions")) {
            JSONObject question = (JSONObject) each;
            if (!question.getString("quser_id").equals(id) && (follows.contains(id + ":1:" + question.getString("quser_id"))
                    || topics(question).stream().anyMatch(topic -> follows.contains(id + ":3:" + ((JSONObject) topic).getIntValue("id"))))) {
                trends.add(trend(question, question.getString("quser_id"), question.getString("qnickname"), question.getString("qhead_img"),
                        " 提出了问题", question.getString("create_time")));
            }
        }
        for (Object each : data.getJSONArray("answers")) {
            JSONObject answer = (JSONObject) each;
            if (follows.contains(id + ":1:" + answer.getString("user_id"))) {
                JSONObject item = trend(server.find("questions", answer.getIntValue("question_id"), ""), answer.getString("user_id"),
                        answer.getString("nickname"), answer.getString("head_img"), " 回答了问题", answer.getString("create_time"));
                item.put("wid", answer.get("id"));
                item.put("content", answer.get("content"));
                trends.add(item);
            }
        }
        trends.sort(java.util.Comparator.comparing(item -> ((JSONObject) item).getString("create_time")).reversed());
        return new Reply(new JSONArray(), extras("trends", Catalogue.page(trends, request)));
    }

    /** One trend as DynamicModel reads it: the question, who did it (hid) and what (flag). */
    private static JSONObject trend(JSONObject question, String who, String nickname, String headImg, String flag, String time) {
        JSONObject item = new JSONObject();
        item.put("id", question.get("id"));
        item.put("questions", question.get("questions"));
        item.put("hid", Integer.parseInt(who));
        item.put("nickname", nickname);
        item.put("head_img", headImg);
        item.put("flag", flag);
        item.put("create_time", time);
        return item;
    }

    /** Follows (type 0 question, 1 user, 3 topic) by the caller. */
    private synchronized Object follow(Request request, int id, boolean on) {
        JSONObject user = server.accounts.user(request);
        String key = user.getString("id") + ":" + request.intParam("type", 0) + ":" + id;
        if (on ? !follows.add(key) : !follows.remove(key)) {
            throw new ApiError(ApiServer.FAIL, on ? "已关注" : "未关注");
        }
        return null;
    }

    /** A user's page: who they are, their counts, whether the caller follows them. */
    private Reply info(Request request) {
        String his = request.param("hisId");
        JSONObject caller = caller(request);
        JSONObject extras = extras("user", person(his));
        extras.put("hisFuns", fans(his).size());
        extras.put("hisAttention", follows.stream().filter(key -> key.startsWith(his + ":1:")).count());
        extras.put("hisAnswer", select("answers", answer -> answer.getString("user_id").equals(his)).size());
        extras.put("hisQues", select("questions", question -> question.getString("quser_id").equals(his)).size());
        extras.put("hisCollect", 0);
        extras.put("flag", caller != null && follows.contains(caller.getString("id") + ":1:" + his) ? "1" : "0");
        extras.put("isBlack", caller != null && server.olderAccounts.blocks(caller.getString("id"), his) ? "1" : "0");
        return new Reply(null, extras);
    }

    private JSONArray fans(String id) {
        JSONArray fans = new JSONArray();
        for (String key : follows) {
            if (key.endsWith(":1:" + id)) {
                fans.add(person(key.split(":")[0]));
            }
        }
        return fans;
    }

    /** A user by id: an account, else one of the seed's askers and answerers. */
    private JSONObject person(String id) {
        JSONObject person = new JSONObject();
        person.put("id", Integer.parseInt(id));
        Map<String, String> params = new HashMap<>();
        params.put("userId", id);
        JSONObject account = null;
        try {
            account = server.accounts.user(new Request(params, new HashMap<>()));
        } catch (ApiError unknown) {
            for (Object each : data.getJSONArray("answers")) {
                if (((JSONObject) each).getString("user_id").equals(id)) {
                    account = (JSONObject) each;
                }
            }
            for (Object each : data.getJSONArray("questions")) {
                JSONObject question = (JSONObject) each;
                if (question.getString("quser_id").equals(id)) {
                    account = new JSONObject();
                    account.put("nickname", question.get("qnickname"));
                    account.put("sign", question.get("qsign"));
                    account.put("head_img", question.get("qhead_img"));
                }
            }
            if (account == null) {
                throw new ApiError(ApiServer.FAIL, "用户不存在");
            }
        }
        for (String key : new String[]{"nickname", "sign", "head_img", "sex", "trade", "address", "company"}) {
            person.put(key, account.get(key));
        }
        return person;
    }

    private static JSONObject extras(String key, Object value) {
        JSONObject extras = new JSONObject();
        extras.put(key, value);
        return extras;
    }

    /** A question with its topics and a page of its answers; whether the caller follows it or answered it. */
    private Reply questionDetail(Request request) {
        JSONObject caller = caller(request);
        JSONObject question = server.find("questions", request.intParam("questionId", 0), "问题不存在");
        JSONObject detail = new JSONObject();
        detail.put("id", question.get("id"));
        detail.put("questions", question.get("questions"));
        detail.put("describ", question.get("describ"));
        detail.put("create_time", question.get("create_time"));
        detail.put("user_id", question.get("quser_id"));
        detail.put("nickname", question.get("qnickname"));
        detail.put("head_img", question.get("qhead_img"));
        JSONArray answers = select("answers", answer -> answer.getIntValue("question_id") == question.getIntValue("id"));
        JSONArray shown = new JSONArray();
        String mine = "";
        for (Object each : answers) {
            JSONObject answer = answer((JSONObject) each);
            shown.add(answer);
            if (caller != null && answer.getString("user_id").equals(caller.getString("id"))) {
                mine = answer.getString("id");
            }
        }
        JSONObject extras = new JSONObject();
        extras.put("resultQuestion", detail);
        extras.put("resultAtten", caller != null && follows(caller, 0, question.getIntValue("id")) ? 1 : 0);
        extras.put("resultAttention", followers(0, question.getIntValue("id")));
        extras.put("answer", mine);
        extras.put("answerCount", answers.size());
        extras.put("resultArt", topics(question));
        return new Reply(Catalogue.page(shown, request), extras);
    }

    /** A question as QuestionsModel reads it in a list: its id also as question_id, its topics as a list. */
    private JSONObject listed(JSONObject stored) {
        JSONObject question = (JSONObject) stored.clone();
        question.put("question_id", stored.get("id"));
        question.put("articles", topics(stored));
        return question;
    }

    /** The topics a question holds (ids joined by commas in articles, or the seed's one articleId). */
    private JSONArray topics(JSONObject question) {
        return select("articles", article -> ("," + question.getString("articles") + ",").contains("," + article.getIntValue("id") + ",")
                || article.getIntValue("id") == question.getIntValue("articleId"));
    }

    /** The caller's answer to a question (5 characters at least). */
    private synchronized Object addAnswer(Request request) {
        JSONObject user = server.accounts.user(request);
        JSONObject question = server.find("questions", request.intParam("questionId", 0), "问题不存在");
        String content = request.param("content").trim();
        if (content.length() < 5) {
            throw new ApiError(ApiServer.FAIL, "回答内容不能少于5个字");
        }
        JSONObject answer = new JSONObject();
        answer.put("id", nextId++);
        answer.put("question_id", question.getIntValue("id"));
        answer.put("user_id", user.getIntValue("id"));
        answer.put("nickname", user.getString("nickname"));
        answer.put("sign", user.getString("sign"));
        answer.put("head_img", user.getString("head_img"));
        answer.put("content", content);
        answer.put("create_time", now());
        data.getJSONArray("answers").add(answer);
        return answer.getIntValue("id");
    }

    /** An answer with its question, applause and a page of its comments. */
    private Reply answerDetail(Request request) {
        JSONObject caller = caller(request);
        int id = request.intParam("answerId", 0);
        JSONObject answer = answer(server.find("answers", id, "回答不存在"));
        JSONArray comments = new JSONArray();
        for (JSONObject comment : this.comments) {
            if (comment.getIntValue("obj_id") == id) {
                comments.add(0, comment);
            }
        }
        JSONObject extras = new JSONObject();
        extras.put("resultAnswer", answer);
        extras.put("resultAld", caller != null && applause.contains(caller.getString("id") + ":" + id) ? 1 : 0);
        extras.put("resultRpt", caller != null && reports.contains(caller.getString("id") + ":" + id) ? 1 : 0);
        answer.put("resultAns", caller != null && server.library.favourites(caller.getString("id"), 6).contains(id) ? 1 : 0);
        extras.put("resultComCount", comments.size());
        return new Reply(Catalogue.page(comments, request), extras);
    }

    private synchronized Object applaud(Request request, int answerId, boolean on) {
        JSONObject user = server.accounts.user(request);
        server.find("answers", answerId, "回答不存在");
        String key = user.getString("id") + ":" + answerId;
        if (on ? !applause.add(key) : !applause.remove(key)) {
            throw new ApiError(ApiServer.FAIL, on ? "已鼓掌" : "未鼓掌");
        }
        return null;
    }

    /** A comment on an answer (objId); its id goes back in resultCommentId. */
    private synchronized Reply saveComment(Request request) {
        JSONObject user = server.accounts.user(request);
        String content = request.param("commentInfo").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "评论内容不能为空");
        }
        int answerId = request.intParam("objId", 0);
        server.find("answers", answerId, "回答不存在");
        JSONObject comment = new JSONObject();
        comment.put("id", nextId++);
        comment.put("obj_id", answerId);
        comment.put("type", request.param("type"));
        comment.put("content", content);
        comment.put("user_id", user.getIntValue("id"));
        comment.put("nickname", user.getString("nickname"));
        comment.put("head_img", user.getString("head_img"));
        comment.put("create_time", now());
        comment.put("CommentReply", "[]");
        comments.add(comment);
        JSONObject extras = new JSONObject();
        extras.put("resultCommentId", comment.getIntValue("id"));
        return new Reply(null, extras);
    }

    /** A reply under a comment, kept in the comment's CommentReply list; its id goes back in resultComReplyId. */
    private synchronized Reply saveReply(Request request) {
        JSONObject user = server.accounts.user(request);
        String content = request.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "回复内容不能为空");
        }
        JSONObject comment = comment(request.intParam("commentId", 0));
        JSONObject reply = new JSONObject();
        reply.put("id", nextId++);
        reply.put("commentId", comment.getIntValue("id"));
        reply.put("content", content);
        reply.put("user_id", user.getIntValue("id"));
        reply.put("hnickname", user.getString("nickname"));
        reply.put("reply_user_id", request.intParam("replyUserId", 0));
        reply.put("nickname", person(request.param("replyUserId")).getString("nickname"));
        reply.put("parent_id", request.intParam("parent_id", 0));
        JSONArray replies = JSONArray.parseArray(comment.getString("CommentReply"));
        replies.add(0, reply);
        comment.put("CommentReply", replies.toJSONString());
        return new Reply(null, extras("resultComReplyId", reply.getIntValue("id")));
    }

    /** The caller's own comment (type 0) or reply (type 1). */
    private synchronized Object deleteComment(Request request) {
        String caller = server.accounts.user(request).getString("id");
        int id = request.intParam("id", 0);
        for (JSONObject comment : comments) {
            if ("0".equals(request.param("type")) && comment.getIntValue("id") == id && comment.getString("user_id").equals(caller)) {
                comments.remove(comment);
                return null;
            }
            JSONArray replies = JSONArray.parseArray(comment.getString("CommentReply"));
            if ("1".equals(request.param("type")) && replies.removeIf(reply -> ((JSONObject) reply).getIntValue("id") == id
                    && ((JSONObject) reply).getString("user_id").equals(caller))) {
                comment.put("CommentReply", replies.toJSONString());
                return null;
            }
        }
        throw new ApiError(ApiServer.FAIL, "评论不存在");
    }

    private JSONObject comment(int id) {
        for (JSONObject comment : comments) {
            if (comment.getIntValue("id") == id) {
                return comment;
            }
        }
        throw new ApiError(ApiServer.FAIL, "评论不存在");
    }

    /** The caller's own question or answer, removed. */
    private synchronized Object remove(String list, String key, int id, String owner, Request request) {
        String caller = server.accounts.user(request).getString("id");
        JSONObject item = server.find(list, id, key, "内容不存在");
        if (!item.getString(owner).equals(caller)) {
            throw new ApiError(ApiServer.FAIL, "只能删除自己的内容");
        }
        data.getJSONArray(list).remove(item);
        return null;
    }

    /** An answer as AnswerModel reads it: with its question's text and its applause count. */
    private JSONObject answer(JSONObject stored) {
        JSONObject answer = (JSONObject) stored.clone();
        answer.put("questions", server.find("questions", stored.getIntValue("question_id"), "").getString("questions"));
        answer.put("agree", applause.stream().filter(key -> key.endsWith(":" + stored.getIntValue("id"))).count());
        return answer;
    }

    private boolean follows(JSONObject user, int type, int id) {
        return follows.contains(user.getString("id") + ":" + type + ":" + id);
    }

    private long followers(int type, int id) {
        return follows.stream().filter(key -> key.endsWith(":" + type + ":" + id)).count();
    }

    /** The logged-in caller, or null for a reader who is not logged in. */
    private JSONObject caller(Request request) {
        try {
            return server.accounts.user(request);
        } catch (ApiError notLoggedIn) {
            return null;
        }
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
            questions.add(listed((JSONObject) each));
        }
        return new Reply(questions, found);
    }

    /** The caller's own question (questionId). */
    private JSONObject own(Request request) {
        String caller = server.accounts.user(request).getString("id");
        JSONObject question = server.find("questions", request.intParam("questionId", 0), "问题不存在");
        if (!question.getString("quser_id").equals(caller)) {
            throw new ApiError(ApiServer.FAIL, "只能编辑自己的问题");
        }
        return question;
    }

    /** The caller's question with its new text, description and topics. */
    private synchronized Object updateQuestion(Request request) {
        JSONObject question = own(request);
        String text = request.param("question").trim();
        if (text.isEmpty() || request.param("articles").isEmpty()) {
            throw new ApiError(ApiServer.FAIL, "问题和话题不能为空");
        }
        question.put("questions", text);
        question.put("describ", request.param("quizDetail"));
        question.put("articles", request.param("articles"));
        question.put("articleId", Integer.parseInt(request.param("articles").split(",")[0].trim()));
        return null;
    }

    /** A question with its description and topics (ids joined by commas) or its micro lesson (speechId), asked by the caller. */
    private synchronized Object saveQuestion(Request request) {
        JSONObject user = server.accounts.user(request);
        String text = request.param("question").trim();
        int speechId = request.intParam("speechId", 0);
        if (text.isEmpty() || (request.param("articles").isEmpty() && speechId == 0)) {
            throw new ApiError(ApiServer.FAIL, "问题和话题不能为空");
        }
        JSONObject question = new JSONObject();
        question.put("id", nextId++);
        question.put("questions", text);
        question.put("describ", request.param("quizDetail"));
        question.put("articles", request.param("articles"));
        question.put("articleId", request.param("articles").isEmpty() ? 0 : Integer.parseInt(request.param("articles").split(",")[0].trim()));
        question.put("speechId", speechId);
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
