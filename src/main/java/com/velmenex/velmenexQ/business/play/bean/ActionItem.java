/*
 * Holder of three public fields, viewId, iconRes and title, filled by its only constructor and
 * still writable afterwards.
 */
package com.velmenex.velmenexQ.business.play.bean;

public class ActionItem {
    public int viewId;
    public int iconRes;
    public String title;


    public ActionItem(int viewId, int iconRes, String title) {
        this.viewId = viewId;
        this.iconRes = iconRes;
        this.title = title;
    }
}
