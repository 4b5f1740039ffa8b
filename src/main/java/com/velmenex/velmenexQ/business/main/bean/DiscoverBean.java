/*
 * Data holder pairing an id and two strings with a list of PlayMicroLessonBean items; the list
 * starts null.
 */
package com.velmenex.velmenexQ.business.main.bean;

import com.quavimex.android.bean.BaseBean;
import com.velmenex.velmenexQ.business.play.bean.PlayMicroLessonBean;

import java.util.List;

public class DiscoverBean extends BaseBean {
    public int id;
    public String type;
    public String spe_img;

    public List<PlayMicroLessonBean> speechs;
}
