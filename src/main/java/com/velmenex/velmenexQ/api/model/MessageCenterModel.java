/*
 * Row per message type: type id and name, latest content, time and a count defaulting to 0.
 */
package com.velmenex.velmenexQ.api.model;

public class MessageCenterModel extends BaseModel {
    public int typeId;
    public int count = 0;
    public String content;
    public String type;
    public String create_time;
}
