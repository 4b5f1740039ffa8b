/*
 * Subclasses supply the direction-specific behaviour through the abstract methods, while this base
 * holds the direction, the menu view and the result object they share. The open and close methods
 * receive the OverScroller and the current distance from the caller rather than owning any scroll
 * state.
 */
package com.quavimex.android.ui.widget.swipemenu.swiper;

import android.view.View;
import android.widget.OverScroller;

/**
 * Geometry of one swipe menu: which way it opens (direction 1 or -1), when it counts as open, how
 * to animate it open or closed, and how a drag offset is clamped (checkXY fills the shared
 * Checker).
 */
public abstract class Swiper {
    /**
     * Stored as given; the constructor does not check that the value is one of these two.
     */
    public static final int BEGIN_DIRECTION = 1;
    public static final int END_DIRECTION = -1;

    private final int direction;
    private final View menuView;
    /**
     * Made once per Swiper and final, so filling it reuses one object instead of allocating a
     * result on every call.
     */
    protected final Checker mChecker = new Checker();

    public Swiper(int direction, View menuView) {
        this.direction = direction;
        this.menuView = menuView;
    }

    public abstract boolean isMenuOpen(int currentAccumulatedDistance);

    public abstract boolean isMenuOpenNotEqual(int currentAccumulatedDistance);

    public abstract void autoOpenMenu(OverScroller scroller, int currentAccumulatedDistance, int duration);

    public abstract void autoCloseMenu(OverScroller scroller, int currentAccumulatedDistance, int duration);

    public abstract Checker checkXY(int x, int y);

    public abstract boolean isClickOnContentView(View parent, float upXY);

    public int getDirection() {
        return direction;
    }

    public View getMenuView() {
        return menuView;
    }

    /**
     * Both sizes are read from the view each time, so they are 0 before the menu has been laid
     * out.
     */
    public int getMenuWidth() {
        return menuView.getWidth();
    }

    public int getMenuHeight() {
        return menuView.getHeight();
    }

    /**
     * Result of checkXY: the clamped offset and whether the swiper should be reset.
     */
    public static final class Checker {
        public int x;
        public int y;
        public boolean shouldResetSwiper;
    }
}
