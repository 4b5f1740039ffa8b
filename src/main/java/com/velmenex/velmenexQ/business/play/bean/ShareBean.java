/*
 * Holds four share strings, all set through its single constructor. With no no-argument
 * constructor, code that builds it must pass all four values, any of which may be null.
 */
package com.velmenex.velmenexQ.business.play.bean;

import com.quavimex.android.bean.BaseBean;

public class ShareBean extends BaseBean {




    public ShareBean(String shareUrl, String shareTitle,String shareContent,String shareImageUrl) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImageUrl = shareImageUrl;
    }

    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String shareImageUrl;

}
