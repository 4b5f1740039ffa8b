/*
 * Plain data holder extending BaseBean, with public mutable fields and no methods; every int field
 * starts at zero.
 */
package com.velmenex.velmenexQ.business.main.bean;

import com.quavimex.android.bean.BaseBean;

public class BannerBean extends BaseBean {

    public int id;
    public String title;
    public String rmd_img;
    public String url;
    public String share_title;
    public String share_desc;
    public int type;
    public String create_time;
    public int code;



}
