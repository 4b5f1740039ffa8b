/*
 * User profile with login ids, phone and account, personal details, counters for questions,
 * attention, collections, fans and answers, and blacklist and hide flags.
 */
package com.velmenex.velmenexQ.api.model;

public class UserDetailModel extends BaseModel {


    public int id;
    public String qq_id;
    public String sina_id;
    /**
     * phone, nickname, head_img and hflag default to "" while the other strings may be null.
     */
    public String phone = "";
    public int hisQues;
    public String account;
    public int hisAttention;
    public String nickname = "";
    public String head_img = "";
    public String hflag = "";
    public int hisCollect;
    public int sex;
    public String sign;
    public String company;
    public int hisFuns;
    public String trade;
    public String address;
    public int hisAnswer;
    public String create_time;
    public String wechat_id;
    public String label;
    /**
     * isBlack is text while flag is an int, so each must be compared with its own type.
     */
    public String isBlack;   //1黑名单  0 不是黑名单
    public int flag;   //0显示  1隐藏
}
