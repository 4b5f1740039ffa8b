/*
 * Mutable data for one tag: its id, its text, and the colours, sizes and flags a TagView reads to
 * draw it. Defaults are set, so only changes need setting.
 */
package com.velmenex.velmenexQ.base.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One tag of a TagView. Unselected, its text and border take layoutBorderColor on layoutColor;
 * selected, its text takes layoutColorPress on a fill of layoutBorderColor.
 */
public class Tag {

    public int id;
    public String text;
    /**
     * Text size in pixels.
     */
    public float tagTextSize = 28;
    public int layoutColor = Color.TRANSPARENT;
    public int layoutColorPress = Color.WHITE;
    public int layoutBorderColor = Color.DKGRAY;
    public float layoutBorderSize = 0;
    public float radius = 0;
    public boolean isSelect;
    public boolean isBold;
    public boolean isDeletable;
    /**
     * When set, used as the background in place of the colours, radius and border.
     */
    public Drawable background;

    /**
     * Sets only the text; all styling keeps its defaults.
     */
    public Tag(String text) {
        this.text = text;
    }

    /**
     * Sets the text, colours and size at once. The fill stays transparent, border width and radius
     * stay 0, and the tag is not selected, bold or deletable.
     */
    public Tag(int id, String text, int layoutBorderColor, int layoutColorPress, float tagTextSize) {
        this.id = id;
        this.text = text;
        this.layoutBorderColor = layoutBorderColor;
        this.layoutColorPress = layoutColorPress;
        this.tagTextSize = tagTextSize;
    }
}
