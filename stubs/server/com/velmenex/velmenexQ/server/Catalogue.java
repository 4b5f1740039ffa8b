package com.velmenex.velmenexQ.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The catalogue part of the API stand-in: banners, courses, micro lessons (speeches) and law firms,
 * read from catalogue.json.
 */
class Catalogue {
    private final JSONObject data;

    Catalogue(ApiServer server) {
        data = server.catalogue;
        server.route("v6/speech/queryHomeData", request -> homeData());
    }

    /** The home feed: banners, then one section per kind, in the keys HomeFragment reads. */
    private JSONObject homeData() {
        JSONArray speeches = data.getJSONArray("speeches");
        JSONObject home = new JSONObject(true);
        home.put("resultBanner", data.getJSONArray("banners"));
        JSONObject recommend = new JSONObject();
        recommend.put("type", 0);
        recommend.put("speechs", first(speeches, 3));
        home.put("recommendCourse", recommend);
        JSONArray free = new JSONArray();
        for (Object speech : speeches) {
            if (((JSONObject) speech).getIntValue("free") == 1) {
                free.add(speech);
            }
        }
        home.put("resultFreeSpeech", free);
        home.put("resultCurriculum", courses(0));
        home.put("courseNote", data.getString("courseNote"));
        home.put("resultSeriesCourse", courses(1));
        home.put("seriesCourseNote", data.getString("seriesCourseNote"));
        home.put("resultSpeech", first(speeches, 6));
        home.put("resultLawFirm", data.getJSONArray("lawFirms"));
        return home;
    }

    /** Courses of one kind: 1 series, 0 training. */
    private JSONArray courses(int series) {
        JSONArray out = new JSONArray();
        for (Object course : data.getJSONArray("courses")) {
            if (((JSONObject) course).getIntValue("is_series_course") == series) {
                out.add(course);
            }
        }
        return out;
    }

    private static JSONArray first(JSONArray list, int count) {
        return new JSONArray(list.subList(0, Math.min(count, list.size())));
    }
}
