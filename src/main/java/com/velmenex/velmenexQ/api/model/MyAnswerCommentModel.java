/*
 * Comment record linked to an answer by aid and to a question by question_id, with two time
 * strings and a type code whose values are noted below.
 */
package com.velmenex.velmenexQ.api.model;

public class MyAnswerCommentModel extends BaseModel  {

    public int id;
    public int aid;
    public String content;
    public int type;   //0 回复，1其他人对我的评论进行评论，2他人对我评论进行回复
    public int status;
    public int question_id;
    public String com_time;
    public String create_time;
    public String nickname;
    public String head_img;  // 评论人的信息
    public String acontent;   //被评论的回答内容
    public int user_id;
}
