/*
 * Answer to a topic question, carrying the question, content and time, an h-prefixed name, image
 * and sign group, and q-prefixed user details.
 */
package com.velmenex.velmenexQ.api.model;

public class TopicQuestionAnswerModel extends BaseModel {
    public int id;
    public int aid;
    public String hname;
    public String himg;
    public String hsign;
    public int hid;
    public String questions;
    public String create_time;
    public String content;
    public int quserId;
    public String qnickname;
    public String qhead_img;
}
