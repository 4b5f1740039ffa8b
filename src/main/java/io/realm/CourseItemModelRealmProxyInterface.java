/*
 * Declares a realmGet$/realmSet$ pair for each of CourseItemModel's 21 fields; every getter
 * returns the same type its setter takes. Four fields are int (cid, id, is_series_course,
 * unReadCount) and the remaining 17 are String.
 */
package io.realm;

public interface CourseItemModelRealmProxyInterface {
    public int realmGet$cid();
    public void realmSet$cid(int value);
    public String realmGet$has_uid();
    public void realmSet$has_uid(String value);
    /**
     * create_time and audio_time are String, not numeric, so any arithmetic on them needs parsing
     * first.
     */
    public String realmGet$create_time();
    public void realmSet$create_time(String value);
    public String realmGet$speech_content();
    public void realmSet$speech_content(String value);
    public String realmGet$audio_time();
    public void realmSet$audio_time(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$summary();
    public void realmSet$summary(String value);
    public String realmGet$course_picture();
    public void realmSet$course_picture(String value);
    public String realmGet$illustration();
    public void realmSet$illustration(String value);
    public String realmGet$team_name();
    public void realmSet$team_name(String value);
    public String realmGet$path();
    public void realmSet$path(String value);
    /**
     * is_series_course is an int rather than a boolean, so callers compare it against a number.
     */
    public int realmGet$is_series_course();
    public void realmSet$is_series_course(int value);
    public String realmGet$audio_url();
    public void realmSet$audio_url(String value);
    /**
     * unReadCount is the only camelCase name here; the rest use underscores or single words.
     */
    public int realmGet$unReadCount();
    public void realmSet$unReadCount(int value);
    public String realmGet$audio_picture();
    public void realmSet$audio_picture(String value);
    public String realmGet$operator();
    public void realmSet$operator(String value);
    public String realmGet$ctitle();
    public void realmSet$ctitle(String value);
    /**
     * The field is spelled course_imges, and accessor names must match it exactly.
     */
    public String realmGet$course_imges();
    public void realmSet$course_imges(String value);
    public String realmGet$team_intro();
    public void realmSet$team_intro(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$theme_intro();
    public void realmSet$theme_intro(String value);
}
