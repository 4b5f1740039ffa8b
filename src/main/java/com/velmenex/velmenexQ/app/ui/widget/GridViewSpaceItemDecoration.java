/*
 * Passes the single space value as both arguments of the library decoration's constructor.
 */
package com.velmenex.velmenexQ.app.ui.widget;

/**
 * Two-column grid spacing with the same space between the columns and on the outer edges.
 */
public class GridViewSpaceItemDecoration extends com.quavimex.android.ui.widget.recycler.GridViewSpaceItemDecoration {

    public GridViewSpaceItemDecoration(int space) {
        super(space, space);
    }
}
