/*
 * Recent entry with content and an "ago" text, the same f- and h-prefixed name and image groups as
 * FollowModel, and ids and count defaulting to 0.
 */
package com.velmenex.velmenexQ.api.model;

public class LatestModel extends BaseModel{
    public String ago;
    public String content;
    public String fimg;
    public String fname;
    public int aid = 0;
    public String hname;
    public String himg;
    public String hsign;
    public int fid = 0;
    public String questions;
    public int count = 0;
    public int hid= 0;
    public int id = 0;
}
