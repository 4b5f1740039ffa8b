/*
 * Plain data holder of an int id and title and price strings.
 */
package com.velmenex.velmenexQ.business.play.bean;

import com.quavimex.android.bean.BaseBean;

public class RewardBean extends BaseBean {


    public int id;
    public String title;
    public String price;


}
