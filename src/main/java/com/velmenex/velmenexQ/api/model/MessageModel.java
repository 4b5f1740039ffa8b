/*
 * One message with its sender text, content, time and an int status.
 */
package com.velmenex.velmenexQ.api.model;

public class MessageModel extends BaseModel {
    public int id;
    public String operson;
    public String content;
    public String create_time;
    public int status;

    //status 0 未读  1 已读
}
