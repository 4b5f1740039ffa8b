/*
 * Reward item with an id, title and price kept as a string.
 */
package com.velmenex.velmenexQ.api.model;

public class RewardModel extends BaseModel {

    public int id;
    public String title;
    public String price;
}
