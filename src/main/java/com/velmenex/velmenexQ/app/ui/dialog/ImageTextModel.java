/*
 * Row data for dialog option lists. A res of 0 means no icon, and text is a string resource id.
 */
package com.velmenex.velmenexQ.app.ui.dialog;

public class ImageTextModel {
    public int id;
    public int res;
    public int text;

    public ImageTextModel() {
    }

    public ImageTextModel(int id, int res, int text) {
        this.id = id;
        this.res = res;
        this.text = text;
    }
}
