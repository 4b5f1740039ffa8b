/*
 * Public-field data holder extending BaseBean, with no methods or validation of its own.
 */
package com.velmenex.velmenexQ.business.account.bean;

import com.quavimex.android.bean.BaseBean;

public class MessageDetailBean extends BaseBean {
    public int id;
    public String operson;
    public String content;
    public String create_time;
    public int  status;
}
