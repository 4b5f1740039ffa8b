/*
 * Plain data holder of public fields, two ints and four strings, with no behavior.
 */
package com.velmenex.velmenexQ.business.main.bean;

import com.quavimex.android.bean.BaseBean;

public class LawFirmBean extends BaseBean {

    public int id;
    public String bg_img;
    public String logo;
    public String lawfirm_name;
    public String lawfirm_intro;
    public int total;
}
