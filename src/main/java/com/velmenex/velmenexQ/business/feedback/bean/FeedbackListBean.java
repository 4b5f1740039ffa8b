/*
 * Holds one sent feedback as public fields; reply starts as an empty string rather than null.
 */
package com.velmenex.velmenexQ.business.feedback.bean;

import com.quavimex.android.bean.BaseBean;

/**
 * One sent feedback with its reply; img_url lists the attached pictures separated by commas.
 */
public class FeedbackListBean extends BaseBean {
    public String create_time;
    public String content;
    public String reply = "";
    public String img_url;
}
