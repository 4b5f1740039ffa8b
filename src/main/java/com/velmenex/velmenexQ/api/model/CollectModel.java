package com.velmenex.velmenexQ.api.model;

/**
 * 收藏
 */
public class CollectModel extends BaseModel {

    /**
     * 音频id
     */
    public int id;

    /**
     * 专栏课程id
     */
    public int cid;

    /**
     * 创建时间
     */
    public String create_time;

    /**
     * 标题
     */
    public String title;

    /**
     * 运营者
     */
    public String units;

    /**
     * 用户标记
     */
    public int user_id;

    /**
     * 热点ID
     */
    public int hotspot_id;
    /**
     * 专栏图片
     */
    public String img;
    /**
     * 标志是否在课程表中免费的标志
     */
    public int free_read;

    /**
     * 收藏类型，0为科技和财经，1为场景宝典
     */
    public int type;

    /**
     * 专栏价格
     */
    public int price;
}
