package com.velmenex.velmenexQ.api.model;

/**
 * 回复收藏
 */
public class CollectAnswerModel extends BaseModel {

    /**
     * 收藏回复id
     */
    public int id;

    /**
     * 回复id
     */
    public int answer_id;


    /**
     * 问题id
     */
    public int question_id;

    /**
     * 问题
     */
    public String questions;

    /**
     * 回复内容
     */
    public String content;
}
