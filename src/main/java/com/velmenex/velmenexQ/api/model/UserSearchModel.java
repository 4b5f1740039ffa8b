/*
 * User search hit: sign, nickname and image default to empty, and flag is kept as text.
 */
package com.velmenex.velmenexQ.api.model;

public class UserSearchModel extends BaseModel {

    public int id;
    public String sign = "";
    public String nickname = "";
    public String head_img = "";
    public String flag;   // 是否隐藏  0 未隐藏 1 隐藏
}
