package com.smrv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for SwipeMenuRecyclerView's SwipeHorizontalMenuLayout (not served here): only the members
 * this app calls. Both generations' list rows share layout_swiplayout, so this is the app's own swipe
 * row (com.quavimex.android.ui.widget.swipemenu.SwipeHorizontalMenuLayout): content in
 * smContentView, a menu in smMenuViewRight revealed by a drag to the left. Turning swiping off also
 * closes an open menu.
 */
public class SwipeHorizontalMenuLayout extends com.quavimex.android.ui.widget.swipemenu.SwipeHorizontalMenuLayout {

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSwipeEnable(boolean swipeEnable) {
        super.setSwipeEnable(swipeEnable);
        if (!swipeEnable) {
            smoothCloseMenu();
        }
    }
}
