/*
 * Message left on a course, with content, a reply with its lecturer and time, an applaud count and
 * course price and units.
 */
package com.velmenex.velmenexQ.api.model;

public class LeaveMessageModel extends BaseModel {
    public int id;
    public int user_id;
    public int cid;
    public int course_id;
    public String title;
    public String content;
    public String create_time;
    public String reply;
    public String reply_lecturer;
    public String reply_time;
    public int applaudCount;
    public int free_read;
    public String price;
    public String units;
    /**
     * isexpand starts false and is the one boolean here, holding whether this entry is shown
     * expanded.
     */
    public boolean isexpand;
}
