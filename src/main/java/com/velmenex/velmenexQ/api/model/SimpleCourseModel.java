/*
 * Course summary without Realm persistence, sharing most fields with CourseModel and adding team
 * details, url, hits, status and type; price and hits are strings.
 */
package com.velmenex.velmenexQ.api.model;

public class SimpleCourseModel {

    public int id;
    public String create_time;
    public String title;
    public String units;
    public String price;
    public String hits;
    public String team_intro;
    public String team_name;
    public String url;
    public String course_picture;
    public String illustration;
    public String theme_intro;
    public int status;
    public int type;
    public int isSubscribe;   // 是否已经订阅
    public int increasedCourseCount;   // 下一节待更新的课程
}
