/*
 * Public-field data holder extending BaseBean whose fields carry no logic beyond the count
 * initializer.
 */
package com.velmenex.velmenexQ.business.account.bean;

import com.quavimex.android.bean.BaseBean;

public class NoticeBean extends BaseBean {

    public String type;
    public int typeId;
    public String content;
    public String create_time;
    public int count = 0;//消息数量默认0
}
