/*
 * Header entry whose constructor sets the title; commentCount stays 0 until assigned.
 */
package com.velmenex.velmenexQ.api.model;

public class StickyHeaderModel {
    public StickyHeaderModel(String title) {
        this.title = title;
    }

    public String title = "";
    public int commentCount;
}
