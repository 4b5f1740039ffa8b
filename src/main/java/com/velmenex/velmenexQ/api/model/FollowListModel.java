/*
 * Profile row for one followed account: its ids for several login services, phone, account,
 * nickname, image, sex as an int, work and address text, and the follow time.
 */
package com.velmenex.velmenexQ.api.model;

public class FollowListModel extends BaseModel {

    public int id;
    public int aid;
    public String wechat_id;
    public String qq_id;
    public String sina_id;
    public String phone;
    public String account;
    public String nickname;
    public String head_img;
    public int sex;
    public String sign;
    public String company;
    public String trade;
    public String address;
    public String attent_time;
}
