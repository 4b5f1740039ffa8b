/*
 * Plain data whose public fields are named after the server's keys; price is a double and days a
 * whole count.
 */
package com.velmenex.velmenexQ.business.vip.bean;

import com.quavimex.android.bean.BaseBean;

/**
 * A membership level on sale: price for days days.
 */
public class VipLevelBean extends BaseBean {
    public int id;
    public String title;
    public double price;
    public int days;
    public String member_desc;
    public String member_image;
}
