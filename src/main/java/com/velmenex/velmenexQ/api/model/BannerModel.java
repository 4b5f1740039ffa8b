package com.velmenex.velmenexQ.api.model;

/**
 * banner
 */
public class BannerModel extends BaseModel {

    /**
     * id标记
     */
    public int id;

    /**
     * 图片地址
     */
    public String rmd_img;

    /**
     * 跳转地址
     */
    public String url;

    /**
     * 标题
     */
    public String title;

    /**
     * 跳转类型
     */
    public int type;

    /**
     * 平台code
     */
    public int code;

    /**
     * 分享标题
     */
    public String share_title;

    /**
     * 分享描述
     */
    public String share_desc;

    /**
     * 创建时间
     */
    public String create_time;
}
