/*
 * Data holder of public fields; price, create_time and pay_time start as empty strings, while the
 * other strings start as null.
 */
package com.velmenex.velmenexQ.business.pay.model;

import com.quavimex.android.bean.BaseBean;

public class PaymentRecordBean extends BaseBean {
    public int id;
    public int objId;
    public int type;
    public String units;
    public String price = "";
    public String pay_type;
    public String create_time = "";
    public String pay_time = "";
    public String title;
}
