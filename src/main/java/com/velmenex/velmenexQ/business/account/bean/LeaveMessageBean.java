/*
 * Public-field data holder extending BaseBean with no methods of its own; price is a String rather
 * than a number, and isexpand starts false.
 */
package com.velmenex.velmenexQ.business.account.bean;

import com.quavimex.android.bean.BaseBean;

public class LeaveMessageBean extends BaseBean {
    public int id;
    public int free_read;
    public String units;
    public int user_id;
    public int cid;
    public String content;
    public String create_time;
    public String reply_time;
    public String reply_lecturer;
    public String reply;
    public String title;
    public String price;
    public int course_id;
    public int applaudCount;
    /*控制展开收起*/
    public boolean isexpand;

}
