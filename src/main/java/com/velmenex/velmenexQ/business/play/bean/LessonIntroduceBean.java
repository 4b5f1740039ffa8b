/*
 * Data holder of public fields with no methods; ints start at 0, booleans at false and strings at
 * null until assigned.
 */
package com.velmenex.velmenexQ.business.play.bean;

import com.quavimex.android.bean.BaseBean;

public class LessonIntroduceBean extends BaseBean {

    public int id;
    public String title;
    public String course_intro;
    public String theme_intro;
    public String fit_people;
    public String need_help;
    /**
     * Held as a string, not a number, so any arithmetic on it needs parsing first.
     */
    public String price;
    public int type;
    public int sort;
    public int is_check;
    public int is_del;
    public int hits;
    public String create_time;
    public String upd_time;
    public String url;
    public String course_picture;
    public String team_name;
    public String team_intro;
    public String units;

    public int is_private;
    public String must_know;
    public String illustration;
    public String yz_url;
    public String latest_push;
    public String lasest_update;
    public boolean isExistFreeRead;
    public int freeReadCount;
    public int is_series_course;
    /**
     * Like isExistFreeRead, a boolean, while the other flag-like fields here are ints.
     */
    public boolean isSubscribe;


}
