package com.velmenex.velmenexQ.api.model;

/**
 * An answer as returned by the server; string fields default to empty so views can bind them
 * without null checks.
 */
public class AnswerModel extends BaseModel {

    /**
     * 答案ID
     */
    public int id;

    /**
     * 该问题ID(Integer)
     */
    public int question_id;

    /**
     * 用户ID(Integer)
     */
    public int user_id;

    /**
     * 回答关联的 达人签名
     */
    public String sign = "";

    /**
     * 内容
     */
    public String content = "";

    /**
     * 被回复的问题
     */
    public String questions = "";

    /**
     * 昵称
     */
    public String nickname = "";

    /**
     * 头像
     */
    public String head_img = "";

    public String discuss_time = "";

    /**
     * 反对
     */
    public String disagree = "";

    /**
     * Status codes are not defined by this class.
     */
    public int status;

    /**
     * 是否操作过赞同
     * 0==没赞过,非0全部为赞过
     */
    public int resultAld;

    /**
     * 是否操作过反对
     * 0==没操作过
     * others==操作过
     */
    public int resultAns;

    /**
     * 是否操作过举报
     * 0==没操作过
     * others==操作过
     */
    public int resultRpt;

    /**
     * 是否添加到精选过
     * 0==未添加过
     * 2和3==添加过
     */
    public int flag;

    /**
     * 该回答所拥有的评论数
     */
    public int resultComcount = 0;

    /**
     * 赞同
     */
    public int agree;

}
