/*
 * Search result model holding a searched title and the list of answers filed under it.
 */
package com.velmenex.velmenexQ.api.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 沉淀的回复数据模型
 */
public class AnswerSearchModel extends BaseModel {

    /**
     * 回复类目id
     */
    public int id;

    /**
     * 搜索的标题
     */
    public String questions = "";

    /**
     * 答案
     */
    public List<Answer> answers;

    /**
     * Parses JSON array text into Answer objects with fastjson, matching keys to Answer's public
     * fields by name.
     */
    public void setAnswers(String answers) {
        this.answers = JSON.parseArray(answers, Answer.class);
    }

    /**
     * 答案实体类
     */
    public static class Answer {

        /**
         * 答案id
         */
        public int id;

        /**
         * 问题
         */
        public String questions = "";

        /**
         * 答案
         */
        public String content = "";

        /**
         * 回复有用数
         */
        public int agree;
    }
}
