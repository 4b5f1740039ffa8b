/*
 * Holds one url string, which stays empty rather than null when the no-argument constructor is
 * used.
 */
package com.velmenex.velmenexQ.business.play.bean;

import com.quavimex.android.bean.BaseBean;

public class PPTBean extends BaseBean{
    public String url = "";
    public PPTBean() {
    };
    public PPTBean(String url) {
        this.url = url;
    }
}
