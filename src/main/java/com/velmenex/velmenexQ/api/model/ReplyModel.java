/*
 * Reply with ids, content, question text and an int agree value.
 */
package com.velmenex.velmenexQ.api.model;

public class ReplyModel extends BaseModel {

    public int agree;
    public int aid;
    public String content;
    public int id;
    public String questions;
}
