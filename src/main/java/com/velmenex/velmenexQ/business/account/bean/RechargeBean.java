/*
 * Data holder extending BaseBean, filled through its constructor; charge_sum is a boxed Float, so
 * it can be null where a float could not.
 */
package com.velmenex.velmenexQ.business.account.bean;

import com.quavimex.android.bean.BaseBean;

public class RechargeBean extends BaseBean {
    public int id;
    public Float charge_sum;
    public String create_time;

    public RechargeBean( int id,Float charge_sum, String create_time) {
        this.id = id;
        this.charge_sum = charge_sum;
        this.create_time = create_time;
    }
}
