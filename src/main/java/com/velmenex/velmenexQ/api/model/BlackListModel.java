package com.velmenex.velmenexQ.api.model;

/**
 * 黑名单
 */
public class BlackListModel extends BaseModel {

    /**
     * 用户id
     */
    public int hid;

    /**
     * 创建时间
     */
    public String create_time;

    /**
     * 名字
     */
    public String hname;

    /**
     * 用户头像
     */
    public String himg;
}
