package com.velmenex.velmenexQ.api.model;

/**
 * 筛选类目文章列表模型
 */
public class ArticlesModel extends BaseModel {

    /**
     * 专栏文章id
     */
    public int id;

    /**
     * 文章id
     */
    public int aid;

    /**
     * 问题id
     */
    public int question_id;

    /**
     * 创建时间
     */
    public String create_time;

    /**
     * 是否添加到精选过
     * 2或者3==添加过
     */
    public String flag;

    /**
     * 状态
     * 0=未屏蔽
     * 1=已屏蔽
     */
    public int status;

    /**
     * 文章图片
     */
    public String art_img;

    /**
     * 文章摘录
     */
    public String art_name;

    /**
     * 文章摘要
     */
    public String count;

    /**
     * 处理图片显示
     */
    public int pusher;

    /**
     * 检查是否选中
     */
    public boolean ischeck;
}
