/*
 * Data holder of one int id and two strings, type and spe_img.
 */
package com.velmenex.velmenexQ.business.play.bean;

import com.quavimex.android.bean.BaseBean;

public class MicroLessonTypeBean extends BaseBean{

    public int id;
    public String type;
    public String spe_img;
}
