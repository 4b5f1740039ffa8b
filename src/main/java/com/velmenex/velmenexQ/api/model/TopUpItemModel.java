/*
 * Top-up option pairing a double money amount with a price string, both set by the constructor.
 */
package com.velmenex.velmenexQ.api.model;

public class TopUpItemModel {
    public TopUpItemModel(double money, String price) {
        this.money = money;
        this.price = price;
    }

    public double money;
    public String price;
}
