/*
 * Question with q-prefixed name, image and sign, a second name, image and sign group, content,
 * articles and a speech id.
 */
package com.velmenex.velmenexQ.api.model;

import java.util.List;

public class QuestionsModel extends BaseModel {

    public String content;
    public String create_time;
    public int aid;
    public String qnickname;
    public int question_id;
    public String describ;
    public int flag;
    public String qhead_img;
    public int user_id;
    public String qsign;
    public int status;
    public String nickname;
    public String sign;
    public String head_img;
    public String questions;
    public boolean showAll;
    public int speechId;

    public List<ArticlesModel> articles ;

    /**
     * Stores a quserId value into quser_id, so the camel-case setter and the field name lead to
     * the same place.
     */
    public void setQuserId(int quserId) {
        this.quser_id = quserId;
    }

    /**
     * An id passed here becomes question_id, because the class has no id field of its own.
     */
    public void setId(int id) {
        this.question_id = id;
    }

    public int quser_id;
}
