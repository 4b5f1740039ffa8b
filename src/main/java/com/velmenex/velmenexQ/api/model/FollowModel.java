/*
 * Follow entry combining an f-prefixed id, image and name, a question with content, flag and time,
 * and an h-prefixed name, image and sign group.
 */
package com.velmenex.velmenexQ.api.model;

public class FollowModel extends BaseModel {


    /**
     * Ids and counts start at 0 and describ at "", so unset values read as zero or empty.
     */
    public int id = 0;
    public int fid = 0;
    public String fimg;
    public String fname;
    public int status = 0;
    public String describ = "";

    public String content;
    public String questions;
    public String flag;
    public String create_time;
    public String hname;
    public String himg;
    public String hsign;
    public int hid= 0;
    public int count= 0;
    public int aid= 0;
    public int user_id;

}
