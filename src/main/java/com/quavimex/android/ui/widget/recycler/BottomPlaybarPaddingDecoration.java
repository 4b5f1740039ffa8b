/*
 * Adds extra space after the last item of a list run by a LinearLayoutManager: below it when
 * vertical, to its right when horizontal. Every other item gets zero offsets. The last index comes
 * from the RecyclerView state's item count and is compared with the view's layout position.
 */
package com.quavimex.android.ui.widget.recycler;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * 为列表最后一项添加底部（水平列表为右侧）间距
 */

public class BottomPlaybarPaddingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel value applied after the last item; the constructor stores it without dp conversion.
     */
    private int paddingBottom;

    public BottomPlaybarPaddingDecoration(Context context,int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    private Paint dividerPaint = new Paint();

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // With 10 items lastPosition is 9; with none it is -1, which no real position matches.
        int lastPosition = state.getItemCount() - 1;
        int pos = parent.getChildLayoutPosition(view);

        Log.e("0000","0000---->"+pos);
        Log.e("0000","0000state.getItemCount()---->"+state.getItemCount());
        Log.e("0000","0000getTargetScrollPosition---->"+state.getTargetScrollPosition());
        Log.e("0000","0000state---->"+state.toString());

        // Without a layout position there is nothing to compare, so the offsets stay as super set
        // them; the same happens for layout managers that are not linear.
        if (pos != RecyclerView.NO_POSITION) {

            // GridLayoutManager extends LinearLayoutManager and passes this check too, but only
            // the single last position gets the padding.
            if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    if (pos == lastPosition) {
                        // With paddingBottom 120, item 9 of 10 gets 120px of space below it.
                        outRect.set(0, 0, 0, paddingBottom);
                    } else
                        outRect.set(0, 0, 0, 0);
                } else {//水平的
                    if (pos == lastPosition) {
                        outRect.set(0, 0, paddingBottom, 0);
                    } else
                        outRect.set(0, 0, 0, 0);
                }

            }

        }
    }

}
