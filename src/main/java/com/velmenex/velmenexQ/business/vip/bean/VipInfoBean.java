/*
 * Plain data whose public fields are named after the server's keys; start_time and end_time stay
 * as text, so any date comparison must parse them first.
 */
package com.velmenex.velmenexQ.business.vip.bean;

import com.quavimex.android.bean.BaseBean;

/**
 * The user's membership: status 1 is a member; the times are "yyyy-MM-dd HH:mm:ss" text;
 * memberTypeId is the VipLevelBean id bought.
 */
public class VipInfoBean extends BaseBean {
    public int id;
    public int status;
    public String start_time;
    public String end_time;
    public int memberTypeId;
    public String title;
    public String icon;
    public String msg;
}
