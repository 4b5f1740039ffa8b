/*
 * Fields are public and hold no logic. hits, price and create_time are kept as text, while
 * isSubscribe and increasedCourseCount are int flags compared by value.
 */
package com.velmenex.velmenexQ.api.bean;

import com.quavimex.android.bean.BaseBean;

/**
 * A series course or training course as the course lists return it. isSubscribe 0 means not
 * bought; increasedCourseCount 1 marks a course with new chapters since last opened.
 */
public class LessonsBean extends BaseBean {
    public int id;
    public String title;
    public String team_name;
    public String theme_intro;
    public String course_picture;
    public String illustration;
    public String hits;
    public String create_time;
    public String price;
    public int isSubscribe;
    public int increasedCourseCount;
}
