/*
 * Feed item with content, flag, question text, author nickname, image and time, plus int ids.
 */
package com.velmenex.velmenexQ.api.model;

public class DynamicModel extends BaseModel {

    /**
     * String fields default to empty, so a reader gets "" rather than null when nothing sets them.
     */
    public String content = "";
    public String flag = "";
    public int id;
    public int hid;
    public int wid;
    public String questions = "";
    public String nickname = "";
    public String head_img = "";
    public String create_time = "";
}
