/*
 * Data holder extending BaseBean with public fields only; it has no logic, so values stay exactly
 * as assigned.
 */
package com.velmenex.velmenexQ.business.account.bean;

import com.quavimex.android.bean.BaseBean;

public class CollectBean extends BaseBean  {

    public int id;
    public int type;
    public int cid;
    public int user_id;
    public String create_time;
    public String title;
    public int price;
    public String img;
    public int free_read;
    public int hotspot_id;
    public String units;
}
