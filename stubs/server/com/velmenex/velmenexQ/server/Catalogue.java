package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.function.Predicate;

/**
 * The catalogue part of the API stand-in: banners, courses, micro lessons (speeches) and law firms,
 * read from catalogue.json. Speeches with unlock 0 are the free samples.
 */
class Catalogue {
    private final JSONObject data;
    private final ApiServer server;

    Catalogue(ApiServer server) {
        this.server = server;
        data = server.catalogue;
        route("v6/speech/queryHomeData", request -> homeData());
        route("v6/speech/queryFreeSpeech", request -> page(select("speeches", s -> s.getIntValue("unlock") == 0), request));
        route("v2/speech/querySpeechData", this::speechData);
        route("v3/speech/getSpeechType", request -> data.getJSONArray("speechTypes"));
        route("v3/speech/querySpeechInfo", request -> server.find("speeches", request.intParam("id", 0), "微课不存在"));
        route("v6/course/queryCourseList", request -> page(courses(0), request));
        route("v6/course/querySeriesCourseList", request -> page(courses(1), request));
        route("course/queryCourseInfo", request -> courseInfo(request, request.intParam("id", 0)));
        route("course/getFreeRead", request -> page(lessons(request.intParam("id", 0), true), request));
        route("course/courseContentPage", request -> page(lessons(request.intParam("id", 0), false), request));
        route("v3/course/getCourseContentInfo", request -> lesson(request.intParam("id", 0)));
        route("course/getCourseUrl", this::lessonPage);
        route("userPay/purchaseSpeechList", request -> page(bought(request, false), request));
        route("v4/userPay/purchaseSeriesCourseList", request -> purchases(request, courses(request, 1)));
        route("v4/userPay/purchaseCourseList", request -> purchases(request, courses(request, 0)));
        route("v6/userPay/purchaseAllList", request -> {
            JSONArray all = bought(request, false);
            all.forEach(speech -> ((JSONObject) speech).put("courseType", 0));
            for (Object course : bought(request, true)) {
                ((JSONObject) course).put("courseType", 1);
                all.add(course);
            }
            return purchases(request, all);
        });
        route("v4/lawFirm/list", request -> page(lawFirms(), request));
        route("v4/lawFirm/get", request -> lawFirm(request.intParam("id", 0)));
        route("v4/lawFirm/getSpeechList", request -> page(lawFirm(request.intParam("id", 0)).getJSONArray("resultSpeechList"), request));
        route("v4/lawFirm/getSeriesCourseList", request -> page(lawFirm(request.intParam("id", 0)).getJSONArray("resultSeriesCourseList"), request));
        route("v4/lawFirm/getCurriculumList", request -> page(lawFirm(request.intParam("id", 0)).getJSONArray("resultCurriculumList"), request));
        route("v2/speech/queryTypeSpeechData", request -> page(select("speeches", s -> s.getIntValue("typeId") == request.intParam("typeId", 0)), request));
        route("v3/course/queryCourseData", request -> page(select("courses", c -> c.getIntValue("is_series_course") == request.intParam("isSeries", 0)
                && c.getString("title").contains(request.param("param"))), request));
        route("v3/discovery/querySpeechType", request -> discoverCards());
        route("v6/search/hotSearch", request -> hotSearch());
        route("v7/member/getMemberLevel", request -> data.getJSONArray("vipLevels"));
    }

    private void route(String path, ApiServer.Route route) {
        server.route(path, request -> mine(route.handle(request), request));
    }

    /**
     * A result as the request's user sees it: audio and slide addresses on this server; speeches with buyStatus, joinCart
     * and favourites, lessons with favourites, courses with isSubscribe.
     */
    private Object mine(Object value, ApiServer.Request request) {
        if (value instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object item : (JSONArray) value) {
                out.add(mine(item, request));
            }
            return out;
        }
        if (!(value instanceof JSONObject)) {
            return value;
        }
        JSONObject out = new JSONObject(true);
        ((JSONObject) value).forEach((key, item) -> out.put(key, mine(item, request)));
        for (String audio : new String[]{"speech_url", "audio_url"}) {
            if (out.getString(audio) != null && out.getString(audio).startsWith("audio/")) {
                out.put(audio, server.url() + out.getString(audio));
            }
        }
        if (out.getString("speech_images") != null) {
            out.put("speech_images", out.getString("speech_images").replace("\"ppt/", "\"" + server.url() + "ppt/"));
        }
        if (out.containsKey("speech_url")) {
            out.put("buyStatus", server.commerce.owns(request, false, out.getIntValue("id")) ? 1 : 0);
            out.put("joinCart", server.commerce.inCart(request, out.getIntValue("id")) ? 1 : 0);
            out.put("resultCollect", server.library.isFavourite(request, 3, out.getIntValue("id")) ? 1 : 0);
            out.put("count", server.library.favouriteCount(3, out.getIntValue("id")));
        } else if (out.containsKey("audio_url")) {
            out.put("resultCollect", server.library.isFavourite(request, 7, out.getIntValue("cid")) ? 1 : 0);
            out.put("collectCount", server.library.favouriteCount(7, out.getIntValue("cid")));
        } else if (out.containsKey("is_series_course") && !out.containsKey("isSubscribe")) {
            out.put("isSubscribe", server.commerce.owns(request, true, out.getIntValue("id")) ? 1 : 0);
        }
        return out;
    }

    /** The home feed: banners, then one section per kind, in the keys HomeFragment reads. */
    private JSONObject homeData() {
        JSONObject home = new JSONObject(true);
        home.put("resultBanner", data.getJSONArray("banners"));
        JSONObject recommend = data.getJSONObject("recommend");
        int type = recommend.getIntValue("type");
        JSONArray picked = new JSONArray();
        for (Object id : recommend.getJSONArray("ids")) {
            picked.add(server.find(type == 0 ? "speeches" : "courses", (Integer) id, ""));
        }
        JSONObject recommendCourse = new JSONObject();
        recommendCourse.put("type", type);
        recommendCourse.put(type == 0 ? "speechs" : type == 1 ? "seriesCourses" : "courses", picked);
        home.put("recommendCourse", recommendCourse);
        JSONArray free = select("speeches", s -> s.getIntValue("unlock") == 0);
        home.put("resultFreeSpeech", new JSONArray(free.subList(0, Math.min(3, free.size()))));
        home.put("resultCurriculum", courses(0));
        home.put("courseNote", data.getString("courseNote"));
        home.put("resultSeriesCourse", courses(1));
        home.put("seriesCourseNote", data.getString("seriesCourseNote"));
        JSONArray newest = select("speeches", s -> s.getIntValue("unlock") != 0);
        newest.sort(Comparator.comparing(s -> ((JSONObject) s).getString("create_time")).reversed());
        home.put("resultSpeech", new JSONArray(newest.subList(0, Math.min(4, newest.size()))));
        home.put("resultLawFirm", lawFirms());
        return home;
    }

    /** Speeches whose title holds the keyword, by sort: 0 newest, 1 hottest, otherwise recommended (catalogue order). */
    private JSONArray speechData(ApiServer.Request request) {
        String keyword = request.param("param");
        JSONArray speeches = select("speeches", s -> s.getString("title").contains(keyword));
        int sort = request.intParam("sort", 2);
        if (sort == 0) {
            speeches.sort(Comparator.comparing(s -> ((JSONObject) s).getString("create_time")).reversed());
        } else if (sort == 1) {
            speeches.sort(Comparator.comparingInt(s -> -((JSONObject) s).getIntValue("hits")));
        }
        return page(speeches, request);
    }

    /** A course with its lesson count and whether a lesson can be read for free. */
    private JSONObject courseInfo(ApiServer.Request request, int id) {
        JSONObject course = (JSONObject) server.find("courses", id, "课程不存在").clone();
        JSONArray lessons = select("lessons", l -> l.getIntValue("courseId") == id);
        course.put("units", String.valueOf(lessons.size()));
        course.put("isExistFreeRead", lessons.stream().anyMatch(l -> ((JSONObject) l).getIntValue("free_read") == 1));
        course.put("isSubscribe", server.commerce.owns(request, true, id));
        return course;
    }

    /** A course's lessons (only those free to read when freeOnly) as the app reads them: id is the course's, cid the lesson's. */
    private JSONArray lessons(int courseId, boolean freeOnly) {
        JSONObject course = server.find("courses", courseId, "课程不存在");
        JSONArray out = new JSONArray();
        for (Object each : select("lessons", l -> l.getIntValue("courseId") == courseId && (!freeOnly || l.getIntValue("free_read") == 1))) {
            JSONObject lesson = (JSONObject) ((JSONObject) each).clone();
            lesson.put("id", courseId);
            lesson.put("title", course.getString("title"));
            lesson.put("audio_picture", course.getString("illustration"));
            lesson.put("course_picture", course.getString("course_picture"));
            lesson.put("team_name", course.getString("team_name"));
            lesson.put("operator", course.getString("operator"));
            lesson.put("is_series_course", course.getIntValue("is_series_course"));
            lesson.put("create_time", course.getString("create_time"));
            lesson.put("content", lesson.getString("ctitle"));
            lesson.put("audio_url", "audio/lesson/" + lesson.getIntValue("cid") + ".wav");
            out.add(lesson);
        }
        return out;
    }

    /** One lesson (by its cid) as the app reads it. */
    private JSONObject lesson(int cid) {
        JSONObject lesson = server.find("lessons", cid, "cid", "课时不存在");
        for (Object item : lessons(lesson.getIntValue("courseId"), false)) {
            if (((JSONObject) item).getIntValue("cid") == cid) {
                return (JSONObject) item;
            }
        }
        return lesson;
    }

    /**
     * The address of a lesson's web page: type 0 a free try-read page, 1 the bought lesson, 2 its courseware;
     * all but a free lesson's try-read need the course bought (or a membership).
     */
    private String lessonPage(ApiServer.Request request) {
        JSONObject lesson = lesson(request.intParam("cid", 0));
        boolean free = request.intParam("type", 0) == 0 && lesson.getIntValue("free_read") == 1;
        if (!free && !server.commerce.owns(request, true, lesson.getIntValue("id")) && !server.commerce.member(request)) {
            throw new ApiServer.ApiError(ApiServer.FAIL, "请先购买该课程");
        }
        return server.url() + "h5/lesson?cid=" + lesson.getIntValue("cid") + "&type=" + request.param("type");
    }

    /** What the request's user bought: speeches, or courses; copies, latest first. */
    private JSONArray bought(ApiServer.Request request, boolean course) {
        JSONArray out = new JSONArray();
        for (int id : server.commerce.bought(request, course)) {
            out.add(server.find(course ? "courses" : "speeches", id, "").clone());
        }
        return out;
    }

    private JSONArray courses(ApiServer.Request request, int series) {
        JSONArray out = new JSONArray();
        for (Object course : bought(request, true)) {
            if (((JSONObject) course).getIntValue("is_series_course") == series) {
                out.add(course);
            }
        }
        return out;
    }

    /** A page of purchases as the Purchased tab reads them. */
    private static JSONObject purchases(ApiServer.Request request, JSONArray list) {
        JSONObject out = new JSONObject();
        out.put("purchaseList", page(list, request));
        out.put("unReadTotalCount", 0);
        return out;
    }

    /** Law firms with their course count (speeches and courses of the firm). */
    private JSONArray lawFirms() {
        JSONArray out = new JSONArray();
        for (Object item : data.getJSONArray("lawFirms")) {
            JSONObject firm = (JSONObject) ((JSONObject) item).clone();
            int id = firm.getIntValue("id");
            firm.put("total", select("speeches", s -> s.getIntValue("firmId") == id).size()
                    + select("courses", c -> c.getIntValue("firmId") == id).size());
            out.add(firm);
        }
        return out;
    }

    /** One firm's speeches, series courses and training courses. */
    private JSONObject lawFirm(int id) {
        server.find("lawFirms", id, "律所不存在");
        JSONObject firm = new JSONObject();
        firm.put("resultSpeechList", select("speeches", s -> s.getIntValue("firmId") == id));
        firm.put("resultSeriesCourseList", select("courses", c -> c.getIntValue("firmId") == id && c.getIntValue("is_series_course") == 1));
        firm.put("resultCurriculumList", select("courses", c -> c.getIntValue("firmId") == id && c.getIntValue("is_series_course") == 0));
        return firm;
    }

    /** One card per micro-lesson type with that type's speeches. */
    private JSONArray discoverCards() {
        JSONArray out = new JSONArray();
        for (Object item : data.getJSONArray("speechTypes")) {
            JSONObject card = (JSONObject) ((JSONObject) item).clone();
            card.put("speechs", select("speeches", s -> s.getIntValue("typeId") == card.getIntValue("id")));
            out.add(card);
        }
        return out;
    }

    private JSONArray hotSearch() {
        JSONArray out = new JSONArray();
        for (Object word : data.getJSONArray("hotWords")) {
            JSONObject item = new JSONObject();
            item.put("title", word);
            out.add(item);
        }
        return out;
    }

    /** Courses of one kind: 1 series, 0 training. */
    private JSONArray courses(int series) {
        return select("courses", c -> c.getIntValue("is_series_course") == series);
    }

    private JSONArray select(String list, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (Object item : data.getJSONArray(list)) {
            if (test.test((JSONObject) item)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The pageNum-th page (from 1) of pageSize items. */
    static JSONArray page(JSONArray list, ApiServer.Request request) {
        int size = Math.max(1, request.intParam("pageSize", 20));
        int from = Math.max(0, (request.intParam("pageNum", 1) - 1) * size);
        return new JSONArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }
}
