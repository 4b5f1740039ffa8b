package com.velmenex.velmenexQ.api.model;

/**
 * 专栏介绍
 */
public class CourseIntroduceModel extends BaseModel {

    /**
     * 专栏介绍ID
     */
    public int id;

    /**
     * 专栏课程id
     */
    public int cid;

    /**
     * 团队名称
     */
    public String team_name;

    /**
     * 讲师团队信息
     */
    public String team_intro;

    /**
     * 课程主图
     */
    public String course_picture;

    /**
     * 本门课
     */
    public String ctitle;

    /**
     * 专栏标题
     */
    public String title;

    /**
     * 课程详情
     */
    public String illustration;

    /**
     * 更新节数
     */
    public String units;

    /**
     * 课程价格
     */
    public String price;

    /**
     * 是否订阅
     */
    public boolean isSubscribe;

    /**
     * 课程主题简介
     */
    public String theme_intro;

    /**
     * 适合的人群
     */
    public String fit_people;

    /**
     * 需要的预备知识介绍
     */
    public String need_help;

    /**
     * 课程更新到
     */
    public String latest_push;

    /**
     * 课程会触动列表信息
     */
    public String must_know;

    /**
     * 是否是丛书目录
     */
    public int is_series_course;

    /**
     * 是否存在可以免费阅读
     */
    public boolean isExistFreeRead;

    /**
     * 最近更新
     */
    public String lasest_update;

}
