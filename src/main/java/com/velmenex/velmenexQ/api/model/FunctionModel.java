/*
 * One function entry: a title, an int resource id and an unread count.
 */
package com.velmenex.velmenexQ.api.model;

public class FunctionModel {

    /**
     * The only constructor sets all three fields, so unread's initial 0 is always overwritten by
     * the value passed in.
     */
    public FunctionModel(String title, int resid, int unread) {
        this.title = title;
        this.resid = resid;
        this.unread = unread;
    }

    public String title;
    public int resid;
    public int unread = 0;
}
