/*
 * Plain data for one fan: id, nickname, image and sign, with no defaults.
 */
package com.velmenex.velmenexQ.api.model;

public class FansModel extends BaseModel {

    public int id;
    public String nickname;
    public String head_img;
    public String sign;
}
