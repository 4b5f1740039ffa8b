/*
 * Question with asker name and image, answer text, status and flag codes, a list of ArticlesModel,
 * attention values and an answer count.
 */
package com.velmenex.velmenexQ.api.model;

import java.util.List;

public class QuestionModel {

    public String head_img;
    public String answer;
    public String questions;
    public String create_time;
    public String nickname;
    public int status;
    public int id;
    public String describ;
    public int user_id;

    public List<ArticlesModel> Articles;
    public int resultAtten;
    public int resultAttention;
    /**
     * isOpen starts true; every other field takes the Java default.
     */
    public boolean isOpen = true;
    public int answerCount;
    public int flag;
}
