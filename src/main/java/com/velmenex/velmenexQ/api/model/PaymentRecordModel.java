/*
 * Payment record with id, type code, pay type as text, price, title, units and two time strings.
 */
package com.velmenex.velmenexQ.api.model;

public class PaymentRecordModel extends BaseModel {
    public int id;
    public int type;   // 0 课程 1 语音
    public String pay_type; // 微信0 支付宝1
    /**
     * price and both times default to "" while title and units may be null.
     */
    public String price = "";
    public String title;
    public String units;
    public String create_time = ""; // 交易时间
    public String pay_time = "";
}
