/*
 * Spaces items in a two-column grid: the first row gets a top gap of space, every item a bottom
 * gap of space, the outer edges space2 and each inner edge half of space.
 */
package com.quavimex.android.ui.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridViewSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space2;
    private int space;

    public GridViewSpaceItemDecoration(int space, int space2) {
        this.space = space;
        this.space2 = space2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        /************** 条目上方间隔 **************/

        if (itemPosition == 0 || 1 == itemPosition) {

            // Positions 0 and 1 form the first row, so only they get a top gap; later rows are
            // separated by the bottom gap of the row above.
            outRect.top = space;

        }


        /************** 条目左侧或者右侧间隔 **************/

        // 两列之间的间隔各取 space 的一半


        final int previousSpace = space / 2;

        // Even positions are the left column; with space 20 and space2 16, item 2 gets left 16 and
        // right 10, item 3 left 10 and right 16, so the columns sit 20 apart.
        if (itemPosition % 2 == 0) {

            // 左
            outRect.left = space2;
            outRect.right = previousSpace;

        } else {
            // 右
            outRect.left = previousSpace;
            outRect.right = space2;

        }


        /************** 条目底部间隔 **************/

        outRect.bottom = space;

    }

}
